/*
 * Immutable record of one station on a line: name, address, coordinates, line id and sort order,
 * plus creation and update audit fields.
 */
package com.lanvelia.user.beans

data class PersonalStationBean(
    val address: String,    //分站地址
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Long,
    val status: Int,
    val lat: Double,    //分站纬度
    val lineId: Int,        //线路id
    val lon: Double,        //分站经度
    val name: String,       //分站名称
    val sort: Int,          //排序
    val updatedTime: String,
    val updatedUser: Int
)
