/*
 * Binds each Notice to an item_message row by copying its title, creation time and content into
 * three text views, with no click handling and no per-row state.
 */
package com.lanvelia.user.adapter

import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Notice

class NoticeAdapter(data : ArrayList<Notice>) : HFRecyclerAdapter<Notice>(data, R.layout.item_message){
    override fun onBind(holder: ViewHolder, position: Int, data: Notice) {
        holder.setText(R.id.tv_title,data.noticeTitle)
        holder.setText(R.id.tv_date,data.createdTime)
        holder.setText(R.id.tv_content,data.noticeContent)

    }
}
