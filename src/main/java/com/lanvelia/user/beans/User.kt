/*
 * Holds one user record; every field is read-only except phone, which can be reassigned after
 * construction.
 */
package com.lanvelia.user.beans

data class User(
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val headImg: String,
    val id: Int,
    val nickName: String,
    var phone: String,
    val recommendUuid: String,
    val registerSource: Int,
    val sex: Int,
    val status: Int,
    val userName: String
)
