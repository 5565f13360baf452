/*
 * Supplies the passenger-list adapter for BusDetialActivity, sharing the activity's Peolelist so
 * deletions change the list the order is built from. Each delete removes the entry, shows the
 * empty-state text and hides the list and add button once none remain, then recomputes the price.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.adapter.PelpleAdapter
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

internal class PeopleAdapterFactory(val activity: BusDetialActivity) : () -> PelpleAdapter {
    override fun invoke(): PelpleAdapter {
        return PelpleAdapter(activity.Peolelist, object : PelpleAdapter.onDeleteListener {
            override fun onClick(position: Int) {
                // The position comes from the adapter and must be a valid index into Peolelist, or
                // removeAt throws.
                activity.Peolelist.removeAt(position)
                if (activity.Peolelist.count() == 0) {
                    activity.findViewById<TextView>(R.id.tv_people_toast).visible()
                    activity.findViewById<RecyclerView>(R.id.rv_people).gone()
                    activity.findViewById<TextView>(R.id.bt_addPeople).visibility = View.GONE
                }
                activity.getPrice()
            }
        })
    }
}
