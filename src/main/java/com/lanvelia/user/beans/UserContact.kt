/*
 * Immutable contact record linked to a user by userId, holding identity-card details and a default
 * flag; Serializable for Java serialization.
 */
package com.lanvelia.user.beans

import java.io.Serializable

data class UserContact(
    val cardBackImg: String,
    val cardFrontImg: String,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Long,
    val idCardNo: String,
    val identityType: Int,
    val isDefault: Boolean,
    val name: String,
    val phone: String,
    val userId: Int
): Serializable
