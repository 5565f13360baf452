package com.lanvelia.user.beans

/**
 * One invited user; createTime is epoch ms.
 */
data class InviteRecord(
    val imgUrl: String,
    val nickName: String,
    val phone: String,
    val createTime: Long
)
