/*
 * Binds each BusOrder to one row of an order list and sends taps on that row to an onClickListener
 * supplied by the host. onBind fills the text fields and shows or hides the optional labels. It
 * then uses the order's status code to choose which of two action buttons to show, and splits
 * status 17 further by the adapter's type field. Callbacks get the order id, and cancel and delete
 * also get the adapter position so the host can act on that row.
 */
package com.lanvelia.user.adapter

import android.view.View
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.BusOrder
import com.lanvelia.user.utils.date2String
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderAdapter(orders: ArrayList<BusOrder>, var type: Int, var status: Int, var listener: onClickListener) : HFRecyclerAdapter<BusOrder>(orders, R.layout.item_order) {
    override fun onBind(holder: ViewHolder, position: Int, data: BusOrder) {
        // The station name is cleared on every bind, so a recycled row never keeps text from an
        // earlier order.
        holder.setText(R.id.tv_stationName, "")
        holder.setText(R.id.tv_lineName, data.lineName)
        holder.setText(R.id.tv_upStation, data.upStationName)
        holder.setText(R.id.tv_startTime, "出发时间：${date2String(data.flightDate)}")
        // A price of exactly 0.0 hides the price label instead of showing "¥0.0". Both branches
        // set visibility, so a reused row shows the label again.
        if (data.price != 0.0) {
            holder.setText(R.id.tv_price, "¥${data.price}")
            holder.bind<TextView>(R.id.tv_price).visibility = View.VISIBLE
        } else {
            holder.bind<TextView>(R.id.tv_price).visibility = View.GONE
        }
        // A null count hides the quantity label; a count of 3 shows "×3".
        if (data.count != null) {
            holder.setText(R.id.tv_size, "×${data.count}")
            holder.bind<TextView>(R.id.tv_size).visibility = View.VISIBLE
        } else {
            holder.bind<TextView>(R.id.tv_size).visibility = View.GONE
        }
        // Handlers are reassigned on every bind, so a recycled row calls back with the id of the
        // order it now shows.
        holder.itemView.onClick { listener.onClick(data.orderId) }
        //下面按钮点击
        val btItem1 = holder.bind<TextView>(R.id.bt_item1)
        val btItem2 = holder.bind<TextView>(R.id.bt_item2)
        holder.setText(R.id.tv_type, data.statusDesc)
        // The status picks the button set: 12 shows Cancel and Pay, 6 shows only Delete, and 18
        // shows Delete plus a second button wired to onComment.
        when (data.status) {
            1, 12 -> {
                //取消支付
                btItem1.text = "取消"
                btItem2.text = "支付"
                btItem1.onClick { listener.onCancel(data.orderId, position) }
                btItem2.onClick { listener.onPay(data.orderId) }
                btItem1.visibility = View.VISIBLE
                btItem2.visibility = View.VISIBLE
            }
            2, 9, 11, 13 -> {
                //没有按钮
                btItem1.visibility = View.GONE
                btItem2.visibility = View.GONE
                btItem1.onClick { listener.onDelete(data.orderId, position) }
            }
            5, 6, 7, 8, 10, 14, 16 -> {
                //删除
                btItem1.text = "删除"
                btItem1.visibility = View.VISIBLE
                btItem1.onClick { listener.onDelete(data.orderId, position) }
                btItem2.visibility = View.GONE
            }
            15, 18, 19 -> {
                //删除 评论
                btItem1.text = "删除"
                btItem1.visibility = View.VISIBLE
                btItem2.visibility = View.VISIBLE
                btItem1.onClick { listener.onDelete(data.orderId, position) }
                btItem2.onClick { listener.onComment(data.orderId) }
            }
            17 -> {
                // For status 17, Cancel and Pay appear only when the adapter's type is 1; any
                // other type hides both buttons.
                if (type == 1) {
                    //取消支付
                    btItem1.text = "取消"
                    btItem2.text = "支付"
                    btItem1.onClick { listener.onCancel(data.orderId, position) }
                    btItem2.onClick { listener.onPay(data.orderId) }
                    btItem1.visibility = View.VISIBLE
                    btItem2.visibility = View.VISIBLE
                } else {
                    //没按钮
                    btItem1.visibility = View.GONE
                    btItem2.visibility = View.GONE
                }
            }
        }
    }

    /**
     * onDelete and onCancel receive the position captured when the row was bound, along with the
     * order id.
     */
    interface onClickListener {
        fun onComment(id: String)

        fun onDelete(id: String, position: Int)

        fun onClick(id: String)

        fun onCancel(id: String, position: Int)

        fun onPay(id: String)
    }
}
