/*
 * Renders the user's own coupons in item_my_coupon rows wrapped in a SwipeLayout. Its revealed
 * delete button reports the row position to the OnDeleteClick callback. The constructor's type
 * picks the card style for every row.
 */
package com.lanvelia.user.adapter

import com.daimajia.swipe.SwipeLayout
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Coupon
import com.lanvelia.user.utils.toTime
import com.lanvelia.user.utils.visible
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.backgroundResource

/**
 * 我的优惠券
 */
class MyCouponAdapter(data: ArrayList<Coupon>, private val callBack: OnDeleteClick, private val type: Int) : HFRecyclerAdapter<Coupon>(data, R.layout.item_my_coupon) {

    override fun onBind(holder: ViewHolder, position: Int, data: Coupon) {
        holder.setText(R.id.tv_title, data.title)
        holder.setText(R.id.tv_deadline, "有效期至 ${toTime(data.expiryTime, "yyyy-MM-dd")}")
        holder.setText(R.id.tv_describe, data.describe)
        holder.setText(R.id.tv_money, data.money.toString())
        val swipeLayout = holder.bind(R.id.swipeLayout) as SwipeLayout
        // PullOut makes the hidden delete view slide in next to the card as the row is swiped.
        swipeLayout.showMode = SwipeLayout.ShowMode.PullOut;//拉出模式
        // The position is the one captured when this row was bound.
        holder.bind(R.id.tv_del).onClick { callBack.onDelete(position) }
        // Type 2 shows the disabled background plus the used marker, and type 3 shows the disabled
        // background only. Any other value leaves the layout's default background.
        when (type) {
            2 -> {
                holder.bind(R.id.rl_coupon).backgroundResource = R.mipmap.coupon_disable
                holder.bind(R.id.iv_used).visible()
            }
            3 -> {
                holder.bind(R.id.rl_coupon).backgroundResource = R.mipmap.coupon_disable
            }
        }
    }

    interface OnDeleteClick {
        fun onDelete(position: Int)
    }

}
