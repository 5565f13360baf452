/*
 * Builds the passenger list adapter over the activity's own Peolelist, so its delete callback
 * edits that same list and then re-prices.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.PelpleAdapter
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

internal class PelpleAdapterFactory(private val activity: CompanyDetailActivtyActivity) : () -> PelpleAdapter {
    override fun invoke(): PelpleAdapter {
        return PelpleAdapter(activity.Peolelist, object : PelpleAdapter.onDeleteListener {
            override fun onClick(position: Int) {
                activity.Peolelist.removeAt(position)
                // Removing the last passenger shows the empty prompt and hides the list and the
                // add button.
                if (activity.Peolelist.size == 0) {
                    activity.findViewById<TextView>(R.id.tv_people_toast).visible()
                    activity.findViewById<RecyclerView>(R.id.rv_people).gone()
                    activity.findViewById<TextView>(R.id.bt_addPeople).visibility = View.GONE
                }

                // getPrice runs after every removal, including the one that empties the list.
                activity.getPrice()
            }
        })
    }
}
