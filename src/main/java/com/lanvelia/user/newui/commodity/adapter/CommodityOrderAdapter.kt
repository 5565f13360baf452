/*
 * Binds each order row and turns its status code into up to two action buttons, leaving the
 * actions themselves to the ViewCallBack passed in. view1 reports to the callback with cancel
 * false and view2 with cancel true. A tap on the row opens OrderPayActivity with the order id.
 * Listeners are set again on every bind, so each one captures the order currently shown in its
 * row.
 */
package com.lanvelia.user.newui.commodity.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.beans.OrderDetails
import com.lanvelia.user.newui.commodity.pay.OrderPayActivity
import kotlinx.android.synthetic.main.view_commodity_order_item.view.*

class CommodityOrderAdapter(data: ArrayList<OrderDetails>, val viewCallback: ViewCallBack)
    : HFRecyclerAdapter<OrderDetails>(data, R.layout.view_commodity_order_item) {


    // Implemented by whoever owns the list. The cancel flag tells which of the two buttons was
    // pressed.
    interface ViewCallBack {
        fun onCallBack(orderDetails: OrderDetails, cancel: Boolean)
    }

    override fun onBind(holder: ViewHolder, position: Int, data: OrderDetails) {

        Log.e("CommodityAdapter ", "CCommodityAdapter  .......  $position")
        val productInfo: CommodityDetail? = data.productInfo
        val status = data.status

        holder.itemView.run {

            // A row with null productInfo shows no product, but its order, buttons and listeners
            // are still its own, so a recycled view keeps nothing of the previous row.
            tvCommodityName.text = productInfo?.productName
            tvOrderNum.text = "订单号:" + data.orderId
            tvOrderStatus.text = data.statusDesc
            // Shows empty text when the order has no product info.
            tvPrice.text = productInfo?.discountPrice?.toString()
            tvBuyNum.text = "x" + data.count
            tvOrderStatus.text = data.statusDesc

            Glide.with(context).load(productInfo?.picUrlDesc).into(ivCommodity)

            // Every branch sets the visibility of both buttons, so a recycled row never shows a
            // button left over from its previous order. Statuses 4 and 19 share a branch, and any
            // code not listed falls to the last one.
            if (status == 1) {
                view1.visibility = View.VISIBLE
                view1.text = "去付款"
                view2.visibility = View.VISIBLE
                view2.text = "取消"
            } else if (status == 2) {
                view1.visibility = View.GONE
                view2.visibility = View.GONE
            } else if (status == 3) {
                view1.visibility = View.VISIBLE
                view1.text = "确认收货"
                view2.visibility = View.GONE
            } else if (status == 4 || status == 19) {
                view1.visibility = View.VISIBLE
                view1.text = "去评价"
                view2.visibility = View.GONE
            } else if (status == 5) {
                // Only this status overrides the status text, which was already set from
                // statusDesc above.
                tvOrderStatus.text = "已完成"
                view1.visibility = View.VISIBLE
                view1.text = "再次购买"
                view2.visibility = View.GONE
            } else {
                view1.visibility = View.VISIBLE
                view1.text = "再次购买"
                view2.visibility = View.GONE
            }


            view1.setOnClickListener {
                viewCallback.onCallBack(data, false)
            }
            view2.setOnClickListener {
                viewCallback.onCallBack(data, true)
            }

            holder.itemView.setOnClickListener {
                val intent = Intent(context, OrderPayActivity::class.java)
                intent.putExtra("orderId", data.orderId)
                context.startActivity(intent)
            }
        }


    }
}
