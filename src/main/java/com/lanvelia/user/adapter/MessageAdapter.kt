/*
 * Fills item_message rows with a message's title, creation time and content. createdTime is shown
 * exactly as stored, without date formatting.
 */
package com.lanvelia.user.adapter

import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Message

/**
 * 消息列表
 */
class MessageAdapter(data: ArrayList<Message>) : HFRecyclerAdapter<Message>(data, R.layout.item_message) {
    override fun onBind(holder: ViewHolder, position: Int, data: Message) {
        holder.setText(R.id.tv_title, data.title)
        holder.setText(R.id.tv_takeTime, data.createdTime)
        holder.setText(R.id.tv_content, data.content)
    }
}
