/*
 * Holds one station record: coordinates, contact person, picture URL and audit fields.
 */
package com.lanvelia.user.beans

/**
 * Equality compares all fifteen properties, not just id.
 */
data class TicketStation(
    val address: String,
    val cityId: Int,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val lat: Double,
    val lineId: Int,
    val lon: Double,
    val picUrl: String,
    val principalName: String,
    val principalPhone: String,
    val stationName: String,
    val updatedTime: String,
    val updatedUser: Int
)
