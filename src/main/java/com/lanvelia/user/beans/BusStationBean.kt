/*
 * Immutable record linking one station to a ticket scheduling, holding the nested objects beside
 * their ids and a price.
 */
package com.lanvelia.user.beans

data class BusStationBean(
    val createdTime: String,
    val createdUser: Int,
    val departureTime: String,
    val enabled: Boolean,
    val id: Int,
    val status: Int,
    val schedulingId: Int,
    val sort: Int,
    val ticketScheduling: TicketScheduling,
    val ticketStation: TicketStation,
    val ticketStationId: Int,
    val toUpperStationPrice: Double
)
