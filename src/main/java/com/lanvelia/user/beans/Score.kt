/*
 * Record of a user's points total and wallet balance, with creation audit fields.
 */
package com.lanvelia.user.beans

data class Score(
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val userId: Int,
    val userIntegral: Int,
    //余额
    val wallet: Double
)
