/*
 * Shows BusLineBean routes in item_custom rows with their start and end city names, and reports
 * the tapped route's id to the listener.
 */
package com.lanvelia.user.adapter

import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.BusLineBean
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 多条记录布局 Adapter
 */
class BusLineAcapter(orders: ArrayList<BusLineBean> , listener: onClickListener) : HFRecyclerAdapter<BusLineBean>(orders , R.layout.item_custom) {
    var listener: onClickListener
    interface onClickListener{
        fun onClick(id : Int)
    }
    init {
        this.listener=listener
    }
    override fun onBind(holder: ViewHolder, position: Int, data: BusLineBean) {
        holder.setText(  R.id.bus_start_address_layout, data.startCityName)
        holder.setText(  R.id.bus_destination_address_layout, data.endCityName)
        // The lambda reads the public listener property when the tap happens, so assigning a new
        // listener later redirects taps on rows that are already bound.
        holder.itemView.onClick {
            listener.onClick(data.id)
        }
    }

}
