/*
 * Lists BusCityBean cities as a single-choice list in item_custom_city rows, highlighting the row
 * whose position equals pos with white text on the accent color and drawing the others gray on
 * white. Tapping a row stores its position as the new selection, passes the city id to the
 * callback, then redraws the list.
 */
package com.lanvelia.user.adapter

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.BusCityBean
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

class BusCityAcapter(data: ArrayList<BusCityBean>, private val callBack: OnItemClick, pos: Int) : HFRecyclerAdapter<BusCityBean>(data, R.layout.item_custom_city) {
    /**
     * Holds the index of the highlighted row; a value that matches no row leaves every row
     * unhighlighted.
     */
    private var pos: Int

    interface OnItemClick {
        fun onClick(id: Long)
    }

    override fun onBind(holder: ViewHolder, position: Int, data: BusCityBean) {
        val cityTv = holder.bind(R.id.order_city) as TextView
        cityTv.text = data.shortName
        if (pos == position) {
            cityTv.textColor = context.resources.getColor(R.color.white)
            cityTv.backgroundColor = context.resources.getColor(R.color.colorAccent)
        } else {
            cityTv.textColor = context.resources.getColor(R.color.gray)
            cityTv.backgroundColor = context.resources.getColor(R.color.white)
        }
        holder.itemView.onClick {
            pos = position
            callBack.onClick(data.id)
            // Rebinding every row repaints both the newly chosen row and the one highlighted
            // before.
            notifyDataSetChanged()

        }
    }

    init {
        this.pos = pos
    }
}
