/*
 * Describes a city by id, name and pinyin, with a nested CityX list and two coordinate pairs
 * labelled BD-09 and GCJ-02.
 */
package com.lanvelia.user.beans

data class City(
    val  cityList: List<com.lanvelia.user.beans.CityX>,
    val gisBd09Lat: Double,
    val gisBd09Lng: Double,
    val gisGcj02Lat: Double,
    val gisGcj02Lng: Double,
    val id: String,
    val name: String,
    val pinYin: String
)
