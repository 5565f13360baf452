/*
 * Immutable record of one car entry: identifiers, creation details, enabled flag, image URL,
 * price, seat count and status code.
 */
package com.lanvelia.user.beans

data class CarListBean(
    val  carId: Int,
    val modelId: Long,
    val companyId: Int,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val imgUrl: String,
    val plateNumAndModelName: String,
    val price: Double,
    val seatNum: Int,
    val status: Int
)
