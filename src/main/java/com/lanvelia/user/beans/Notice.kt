/*
 * An immutable notice record that can be written whole through Java serialization.
 */
package com.lanvelia.user.beans

import java.io.Serializable

data class Notice(
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Long,
    val noticeContent: String,
    val noticeTitle: String,
    val noticeType: Int,
    val status: Int
) : Serializable
