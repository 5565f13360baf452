/*
 * Builds the people-list adapter as a function value. The adapter is given the activity's own
 * Peolelist, so its delete callback edits that list directly.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.PelpleAdapter
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

class PassengerDetailsAdapterProvider(private val activity: PassengerDetailsActivity):()->PelpleAdapter{
    override fun invoke(): PelpleAdapter {
       return  PelpleAdapter(activity.Peolelist, object : PelpleAdapter.onDeleteListener {
            override fun onClick(position: Int) {
                // When the last person is removed, the empty notice replaces the list and the add
                // button is hidden; the price is recomputed after every delete.
                activity.Peolelist.removeAt(position)
                if (activity.Peolelist.size == 0) {
                    activity.findViewById<TextView>(R.id.tv_people_toast).visible()
                    activity.findViewById<RecyclerView>(R.id.rv_people).gone()
                    activity.findViewById<TextView>(R.id.bt_addPeople).visibility = View.GONE
                }
                activity.getPrice()
            }
        })}
}
