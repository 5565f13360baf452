/*
 * Holds one named entry with its city list, a pinYin string, and two lat/lng pairs under gisBd09
 * and gisGcj02 names.
 */
package com.lanvelia.user.beans

data class AllsiteItem(
    val cityList: List<City>,
    val gisBd09Lat: Double,
    val gisBd09Lng: Double,
    val gisGcj02Lat: Double,
    val gisGcj02Lng: Double,
    val id: String,
    val name: String,
    val pinYin: String
)
