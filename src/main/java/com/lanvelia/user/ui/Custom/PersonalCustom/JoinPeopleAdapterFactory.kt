/*
 * Builds the passenger adapter over the JoinMainActivity's shared list. Deleting a row removes it
 * from that list, updates thisAddPeopleNum and requests a new price.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.adapter.PelpleAdapter
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

internal class JoinPeopleAdapterFactory(private val activity: JoinMainActivity) : () -> PelpleAdapter {
    override fun invoke(): PelpleAdapter = PelpleAdapter(activity.list, object : PelpleAdapter.onDeleteListener {
        override fun onClick(position: Int) {
            activity.list.removeAt(position)
            // After the last entry is removed, the empty hint is shown and both the list and the
            // add button are hidden.
            if (activity.list.size == 0) {
                activity.findViewById<TextView>(R.id.tv_people_toast).visible()
                activity.findViewById<RecyclerView>(R.id.rv_people).gone()
                activity.findViewById<TextView>(R.id.bt_addPeople).visibility = View.GONE
            }
            activity.thisAddPeopleNum = activity.list.size
            activity.getPrice()
        }
    })
}
