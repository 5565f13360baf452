/*
 * Price data: three amounts kept as strings, two prices as Double values.
 */
package com.lanvelia.user.beans

data class DataPrice(
    val clmamt: String,
    val clmmedamt: String,
    val premium: String,
    val ticketPrice: Double,
    val personalPrice: Double
)
