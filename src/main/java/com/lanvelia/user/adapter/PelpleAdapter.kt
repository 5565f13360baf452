/*
 * Shows saved people as rows with the name and an ID card number masked by hideIdCard. Each row
 * has a delete button that passes its position to the listener and then redraws the list.
 */
package com.lanvelia.user.adapter

import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.People
import com.lanvelia.user.utils.hideIdCard
import org.jetbrains.anko.sdk25.coroutines.onClick

class PelpleAdapter(orders: ArrayList<People>, var listener: onDeleteListener) : HFRecyclerAdapter<People>(orders, R.layout.item_people) {
    override fun onBind(holder: ViewHolder, position: Int, data: People) {
        holder.setText(R.id.name, data.name)
        holder.setText(R.id.card_num, data.card.hideIdCard())
        holder.bind(R.id.delete).onClick {
            listener.onClick(position)
            // Rebinding every row refreshes the position that each delete button captured.
            notifyDataSetChanged()
        }
    }

    interface onDeleteListener {
        fun onClick(position: Int)
    }
}
