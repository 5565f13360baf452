/*
 * Binds each product row: name, introduction, discounted price, the original price struck through,
 * a hot tag and a Glide-loaded image. The buy button opens SubOrderActivity, and a tap on the row
 * opens CommodityDetailActivity. Both carry the whole item under the "commodity" extra.
 */
package com.lanvelia.user.newui.commodity.adapter

import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.newui.commodity.detail.CommodityDetailActivity
import com.lanvelia.user.newui.commodity.sub.SubOrderActivity
import com.lanvelia.user.store.UserInfoStore
import kotlinx.android.synthetic.main.view_commodity_item.view.*

class CommodityAdapter(data: ArrayList<CommodityDetail>)
    : HFRecyclerAdapter<CommodityDetail>(data, R.layout.view_commodity_item) {


    override fun onBind(holder: ViewHolder, position: Int, data: CommodityDetail) {

        Log.e("CommodityAdapter ", "CCommodityAdapter  .......  $position")
        holder.itemView.run {

            tvCommodityName.text = data.productName
            tvCommodityContent.text = data.productIntroduction
            tvCommodityPrice.text = "¥${data.discountPrice}"
            // Assigning flags replaces every paint flag, so only strike-through and anti-aliasing
            // stay on for this text.
            textView5.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            textView5.text = "¥${data.price}"

            btnBuy.setOnClickListener {
                // When the user is not logged in, the tap does nothing.
                if (UserInfoStore.isLogin()) {
                    val intent = Intent(context, SubOrderActivity::class.java)
                    intent.putExtra("commodity", data)
                    context.startActivity(intent)
                }
            }

            // Both branches set the visibility, so a recycled row never keeps the hot tag of a
            // previous item.
            if (data.isHot) {
                tvCommodityHot.visibility = View.VISIBLE
            } else {
                tvCommodityHot.visibility = View.GONE
            }

            Glide.with(context).load(data.picUrlDesc).into(ivCommodity)

            holder.itemView.setOnClickListener {

                val intent = Intent(this@CommodityAdapter.context, CommodityDetailActivity::class.java)
                intent.putExtra("commodity", data)
                this@CommodityAdapter.context.startActivity(intent)
            }

        }
    }
}
