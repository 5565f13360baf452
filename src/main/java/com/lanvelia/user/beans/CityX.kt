/*
 * Holds one immutable city record: two latitude-longitude pairs as doubles, name and pinyin
 * strings, plus several untyped Any fields.
 */
package com.lanvelia.user.beans

data class CityX(
    val createAccount: Any,
    val createTime: Any,
    val gisBd09Lat: Double,
    val gisBd09Lng: Double,
    val gisGcj02Lat: Double,
    val gisGcj02Lng: Double,
    val id: String,
    val modifyAccount: Any,
    val modifyTime: Any,
    val name: String,
    val orderid: Any,
    val pinYin: String,
    val status: Double,
    val stubGroupCnt: Any
)
