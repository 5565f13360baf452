/*
 * Immutable product record whose generated equality compares all six fields.
 */
package com.lanvelia.user.beans

data class Commodity(
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val productCategory: String,
    val productType: Int
)
