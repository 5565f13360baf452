/*
 * Carries pickup and send flags, each with its own price, as one value.
 */
package com.lanvelia.user.beans

data class BusPickupBean(
    val isPice: Boolean,
    val isSend: Boolean,
    val pickPrice: Double,
    val sendPrice: Double
)
