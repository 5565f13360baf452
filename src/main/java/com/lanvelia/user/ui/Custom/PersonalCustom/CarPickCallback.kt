/*
 * Runs after a car is picked: it clears the activity's people list and refreshes its adapter. It
 * then stores the chosen car's model id and seat count, and calls getPrice.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.beans.PersonBusBean
import com.lanvelia.user.utils.PickerUtils

class CarPickCallback(private val data:ArrayList<PersonBusBean>?,val subscriber:CarListSubscriber) : PickerUtils.onPickerCallBack {
    override fun callBack() {
        // Null data means no list came back, so the pick leaves the activity untouched.
        if (data != null) {
            with(subscriber.click.activity) {
                Peolelist.clear()
                adapter.notifyDataSetChanged()
                // the picker stores the selected index as the view's tag
                carId = data[findViewById<TextView>(R.id.company_bt_car).getTag() as Int].carModelId
                // Reads the same tag-selected bean again, so carId and seatNum come from one
                // entry.
                seatNum = data[findViewById<TextView>(R.id.company_bt_car).getTag() as Int].seatNum
                // getPrice runs last so it sees the new carId and seatNum.
                getPrice()
            }
        }
    }
}
