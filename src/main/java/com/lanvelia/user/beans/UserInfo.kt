/*
 * Pairs a User with two token strings and a new-user flag.
 */
package com.lanvelia.user.beans

data class UserInfo(
    val token: String,
    val user: User,
    val Utoken: String,
    val isNewUser: Boolean
)
