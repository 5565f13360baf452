/*
 * Opens the passenger-count picker with the fixed choices 0, 1 and 2, but only once seatNum is
 * positive; otherwise a toast asks the user to pick a vehicle first.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

/*
* 乘客人数点击
* */
class PassengerSizeClick(private val activity: PassengerDetailsActivity) {

    operator fun invoke(){

        // This same list is passed to the callback, so the index the picker reports maps back to
        // these strings.
        val peopleSize = ArrayList<String>()
        peopleSize.add("0")
        peopleSize.add("1")
        peopleSize.add("2")
        if (activity.seatNum>0){
            PickerUtils.showOptionPickerOnCallback(peopleSize,activity.findViewById<TextView>(R.id.tv_passenger_size),"召集人数",activity,
                PassengerSizeCallBack(
                    activity,
                    peopleSize
                )
            )
        }else{
            Toast.makeText(activity,"请先选择车辆",Toast.LENGTH_SHORT).show()
        }

    }
}
