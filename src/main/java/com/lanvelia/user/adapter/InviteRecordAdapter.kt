/*
 * Fills item_invite rows with the invitee's avatar, nickname, masked phone number and the record's
 * creation date.
 */
package com.lanvelia.user.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.InviteRecord
import com.lanvelia.user.utils.hidePhone
import com.lanvelia.user.utils.toTime

/**
 * 邀请记录
 */
class InviteRecordAdapter(data: ArrayList<InviteRecord>) : HFRecyclerAdapter<InviteRecord>(data, R.layout.item_invite) {
    override fun onBind(holder: ViewHolder, position: Int, data: InviteRecord) {
        val imageView = holder.bind(R.id.iv_head_img) as SimpleDraweeView
        // SimpleDraweeView is Fresco's image view, and setImageURI loads the avatar from imgUrl.
        imageView.setImageURI(data.imgUrl)
        holder.setText(R.id.tv_nickName, data.nickName)
        // The phone is passed through hidePhone before display.
        holder.setText(R.id.tv_phone, hidePhone(data.phone))
        holder.setText(R.id.tv_takeTime, toTime(data.createTime, "yyyy-MM-dd"))
    }
}
