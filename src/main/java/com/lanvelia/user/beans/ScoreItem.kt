/*
 * Immutable record of one integral change for a user, with its type, creator and time.
 */
package com.lanvelia.user.beans

data class ScoreItem(
    val changeIntegral: Int,
    val changeType: Int,
    val changeTypeDesc: String,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val userId: Int
)
