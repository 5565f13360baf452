/*
 * Reacts to taps in the passenger list of OrderDetailsActivity. Choosing a passenger toggles its
 * card in peopleCardlist and restyles bt_next: with nothing selected, the button gets bt_blue3 and
 * a click shows a toast asking the user to pick passengers. Otherwise it gets bt_blue and a click
 * calls refundTicket. Tapping an item's id shows a QR code dialog for that id.
 */
package com.lanvelia.user.ui.Mine

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.adapter.OrderPeopleListAdapter
import com.lanvelia.user.dialogs.QrcodeDialog
import org.jetbrains.anko.sdk25.coroutines.onClick

internal class OrderDetailsChooseListener(private val factory: OrderDetailsAdapterFactory) : OrderPeopleListAdapter.onClickListener {

    override fun onChoose(peopleCard: String) {
        // A card is added or removed on each tap, so the list holds no duplicates from this path.
        // For example, tapping A, B, A leaves [B].
        if (factory.activity.peopleCardlist.contains(peopleCard))
            factory.activity.peopleCardlist.remove(peopleCard)
        else
            factory.activity.peopleCardlist.add(peopleCard)
        if (factory.activity.peopleCardlist.isEmpty()) {
            factory.activity.findViewById<TextView>(R.id.bt_next).background = factory.activity.resources.getDrawable(R.drawable.bt_blue3)
            // Each call replaces the button's click handler, so only the action for the current
            // selection state runs.
            factory.activity.findViewById<TextView>(R.id.bt_next).onClick {

                Toast.makeText(factory.activity, "请选择需要退票的乘客", Toast.LENGTH_SHORT).show()
            }

        } else {
            factory.activity.findViewById<TextView>(R.id.bt_next).background = factory.activity.resources.getDrawable(R.drawable.bt_blue)
            factory.activity.findViewById<TextView>(R.id.bt_next).isClickable = true
            factory.activity.findViewById<TextView>(R.id.bt_next).onClick {
                factory.activity.refundTicket()
            }
        }
    }

    override fun onClick(id: String) {
        val dialog = QrcodeDialog.newInstance()
        dialog.show(factory.activity.supportFragmentManager, true, id)
    }
}
