/*
 * Shows each line's start station, end station and deposit price. A tap reports that line's id to
 * the listener given at construction.
 */
package com.lanvelia.user.adapter

import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.PersonalLineBean
import java.util.ArrayList
import org.jetbrains.anko.sdk25.coroutines.onClick

class PersonalLineAdapter(orders: ArrayList<PersonalLineBean>,listener: onClickListener) : HFRecyclerAdapter<PersonalLineBean>(orders, R.layout.item_custom) {
    /**
     * A public var, so callers can swap the listener; rows read it when tapped.
     */
    var listener: onClickListener = listener

    override fun onBind(holder: ViewHolder, position: Int, data: PersonalLineBean) {
        holder.setText(R.id.tv_place_from, data.startStationName)
        holder.setText(R.id.tv_place_to, data.endStationName)
        // The yuan sign is joined by string concatenation, so the value shows exactly as its
        // string form.
        holder.setText(R.id.price, "¥" + data.depositPrice)
        holder.itemView.onClick {
            listener.onClick(data.id)
        }
    }

    interface onClickListener {
        fun onClick(id: Long)
    }
}
