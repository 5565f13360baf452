/*
 * Shows city names as a single-choice list in which the row whose index equals pos gets white text
 * on the accent colour. A click stores that row's position in pos, reports its startAreaId to
 * callBack, then rebinds every row so the old highlight is cleared.
 */
package com.lanvelia.user.adapter

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.PersonalCityBean
import java.util.ArrayList
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

/**
 * pos is compared with the bind position, so a starting value that matches no row, such as -1,
 * leaves nothing highlighted.
 */
class PersonalCityAdapter(data: ArrayList<PersonalCityBean>, private val callBack: OnItemClick, private var pos: Int) : HFRecyclerAdapter<PersonalCityBean>(data, R.layout.item_custom_city) {


    override fun onBind(holder: ViewHolder, position: Int, data: PersonalCityBean) {

        val city = holder.bind(R.id.order_city) as TextView
        city.text = data.name

        // Both branches set both colours, so a recycled view never keeps a previous row's
        // highlight.
        if (pos == position) {
            city.textColor = context.resources.getColor(R.color.white)
            city.backgroundColor = context.resources.getColor(R.color.colorAccent)

        } else {
            city.textColor = context.resources.getColor(R.color.gray)
            city.backgroundColor = context.resources.getColor(R.color.white)
        }


        holder.itemView.onClick {
            // The position captured at bind time becomes the selection; the full refresh that
            // follows moves the highlight.
            pos = position
            callBack.onClick(data.startAreaId)
            notifyDataSetChanged()
        }
    }

    interface OnItemClick {
        fun onClick(id: Long)
    }
}
