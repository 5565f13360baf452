/*
 * Shows read-only rows of order people with just name and phone, attaching no click handling.
 */
package com.lanvelia.user.adapter

import android.view.View
import android.widget.LinearLayout
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.OrderPeopleListVoLists

class PeopleListAdapter2(peoples: ArrayList<OrderPeopleListVoLists>) : HFRecyclerAdapter<OrderPeopleListVoLists>(peoples,R.layout.item_people_message4) {
    override fun onBind(holder: ViewHolder, position: Int, data: OrderPeopleListVoLists) {
        holder.setText(R.id.name,data.name)
        holder.setText(R.id.phone,data.phone)
        val card =holder.bind(R.id.layout_card) as LinearLayout
        // Hidden on every bind, so no row ever shows the card block of this layout.
        card.visibility = View.GONE

    }

    interface onClickListener{
        fun onClick(id: Long,name:String,phone:String,card:String)
    }
}
