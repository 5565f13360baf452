package com.lanvelia.user.beans

import java.io.Serializable

/**
 * 消息
 */
data class Message(
        val content: String,//消息主体
        val createdTime: String,
        val createdUser: Int,
        val createdUserName: String,
        val enabled: Boolean,
        val id: Int,
        val link:String,//链接地址，通常是URL
        val messageType: Int,
        val messageTypeDesc: String,
        val status: Int,//状态
        val statusDesc: String,//状态说明
        val title: String,
        val updatedTime: String,
        val userId: Int

) : Serializable
