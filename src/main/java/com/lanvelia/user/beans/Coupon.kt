package com.lanvelia.user.beans

import java.io.Serializable

/**
 * Serializable so the chosen coupon can go back in the result intent. expiryTime is epoch ms.
 * The selection flag is one field, checked; isChecked reads the same field.
 */
data class Coupon(
    val id: Int,
    val title: String,
    val describe: String,
    val money: Double,
    val expiryTime: Long
) : Serializable {
    var checked: Boolean = false
    val isChecked: Boolean
        get() = checked
}
