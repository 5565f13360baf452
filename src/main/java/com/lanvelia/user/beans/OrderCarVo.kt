/*
 * Vehicle and driver strings plus a Long driverId, compared by value as a data class.
 */
package com.lanvelia.user.beans

data class OrderCarVo(
    val carNum: String,
    val carType: String,
    val drivier: String,
    val phone: String,
    val driverId: Long
)
