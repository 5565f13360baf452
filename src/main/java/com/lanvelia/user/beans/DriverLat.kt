package com.lanvelia.user.beans

/**
 * The driver's last uploaded position.
 */
data class DriverLat(
    val lat: Double,
    val lon: Double
)
