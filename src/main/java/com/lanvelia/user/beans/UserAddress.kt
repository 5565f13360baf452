/*
 * Holds one address record with every field read-only, so use copy() to get a changed version.
 */
package com.lanvelia.user.beans

/**
 * State, city and district each have an Int field and a separate name field, and nothing here
 * keeps the two consistent.
 */
data class UserAddress(
    val addressType: Int,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val isDefault: Boolean,
    val receiverAddress: String,
    val receiverCity: Int,
    val receiverCityName: String,
    val receiverDistrict: Int,
    val receiverDistrictName: String,
    val receiverMobile: String,
    val receiverName: String,
    val receiverPhone: String,
    val receiverState: Int,
    val receiverStateName: String,
    val userId: Int
)
