/*
 * An order result with code, msg and orderId, payPrice as a Double, and a toPay flag.
 */
package com.lanvelia.user.beans

data class OrderBean(
    val code: String,
    val msg: String,
    val orderId: String,
    val payPrice: Double,
    val toPay: Boolean
)
