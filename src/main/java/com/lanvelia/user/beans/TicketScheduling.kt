/*
 * Immutable ticket schedule for one shift, car and flight date, with total and remaining ticket
 * counts.
 */
package com.lanvelia.user.beans

data class TicketScheduling(
    val carId: Int,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val flightDate: String,
    val id: Int,
    val shiftId: Int,
    val status: Int,
    val ticketRestNum: Int,
    val ticketTotalNum: Int
)
