/*
 * Immutable response carrying a result code, message, order id, payment price and pay flag.
 */
package com.lanvelia.user.beans

data class CreateBusResponseBean(
    val code: String,
    val msg: String,
    val orderId: String,
    val payPrice: Double,
    val toPay: Boolean
)
