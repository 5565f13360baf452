/*
 * Holds stations, start time, pickup, send and phone as strings, with peopleNum the only Int.
 */
package com.lanvelia.user.beans

data class OrderDetailsVo(
        val downStation: String,
        val endStation: String,
        val peopleNum: Int,
        val pickup: String,
        val send: String,
        val startStation: String,
        val startTime: String,
        val upStation: String ,
        val phone: String
)
