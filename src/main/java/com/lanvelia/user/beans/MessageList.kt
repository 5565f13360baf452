package com.lanvelia.user.beans

import java.util.ArrayList

/**
 * 消息
 */
data class MessageList(
        val currentPage: Int,
        val pageSize: Int,
        val resultList: ArrayList<Message>,
        val totalCount: Int,
        val totalPage: Int
)
