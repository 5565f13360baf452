/*
 * Renders coupons in item_coupon rows, showing title, expiry date, description, face value and a
 * checked or unchecked mark taken from isChecked. The constructor's money is compared with each
 * coupon's value to pick the card background.
 */
package com.lanvelia.user.adapter

import android.widget.ImageView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Coupon
import com.lanvelia.user.utils.toTime
import org.jetbrains.anko.backgroundResource

/**
 * 优惠券列表
 */
class CouponAdapter(data: ArrayList<Coupon>, private val money: Double = 0.0) :
    HFRecyclerAdapter<Coupon>(data, R.layout.item_coupon) {
    override fun onBind(holder: ViewHolder, position: Int, data: Coupon) {
        holder.setText(R.id.tv_title, data.title)
        holder.setText(R.id.tv_deadline, "有效期至 ${toTime(data.expiryTime, "yyyy-MM-dd")}")
        holder.setText(R.id.tv_describe, data.describe)
        holder.setText(R.id.tv_money, data.money.toString())
        val imageView = holder.bind(R.id.iv_button) as ImageView
        imageView.setImageResource(if (data.isChecked) R.mipmap.ic_checked else R.mipmap.ic_unchecked)
        //禁用
        if (money < data.money) {
            // A coupon worth more than money, such as 20.0 against 15.0, gets the disabled
            // background, while an equal value keeps the normal one. With the default 0.0, every
            // positive coupon shows as disabled.
            holder.bind(R.id.rl_coupon).backgroundResource = R.mipmap.coupon_disable
        } else {
            holder.bind(R.id.rl_coupon).backgroundResource = R.mipmap.coupon
        }
    }
}
