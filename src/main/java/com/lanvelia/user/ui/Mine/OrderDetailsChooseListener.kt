package com.lanvelia.user.ui.Mine

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.adapter.PeopleListAdapter3
import com.lanvelia.user.dialogs.QrcodeDialog
import org.jetbrains.anko.sdk25.coroutines.onClick

internal class OrderDetailsChooseListener(private val adapter: OrderDetailsAdapterLambda) : PeopleListAdapter3.onClickListener {

    /**
     * Toggles membership, so tapping the same card twice deselects it and the list never holds
     * duplicates.
     */
    override fun onChoose(peopleCard: String) {
        if (adapter.activity.peopleCardlist.contains(peopleCard))
            adapter.activity.peopleCardlist.remove(peopleCard)
        else
            adapter.activity.peopleCardlist.add(peopleCard)
        // With nothing selected, the button's handler is replaced by one that only shows a toast,
        // so refund cannot start.
        if (adapter.activity.peopleCardlist.isEmpty()) {
            adapter.activity.findViewById<TextView>(R.id.bt_next).background = adapter.activity.resources.getDrawable(R.drawable.bt_blue3)
            adapter.activity.findViewById<TextView>(R.id.bt_next).onClick {

                val toast = Toast.makeText(adapter.activity, "请选择需要退票的乘客", Toast.LENGTH_SHORT)
                toast.show()
            }

        } else {
            // Any selection swaps the handler back to refundTicket and restores the active
            // background.
            adapter.activity.findViewById<TextView>(R.id.bt_next).background = adapter.activity.resources.getDrawable(R.drawable.bt_blue)
            adapter.activity.findViewById<TextView>(R.id.bt_next).isClickable = true
            adapter.activity.findViewById<TextView>(R.id.bt_next).onClick {
                adapter.activity.refundTicket()
            }
        }
    }

    override fun onClick(id: String) {
        val dialog = QrcodeDialog.newInstance()
        dialog.show(adapter.activity.supportFragmentManager, true, id)
    }
}
