/*
 * Opens the pick-up station option picker over activity.UplistStr, bound to the pick-up view, and
 * PassengerUpStationCallBack handles the result; invoke makes an instance callable like a
 * function.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

/*
* 上车站点选择器
* */
class PassengerUpStationClick(private val activity: PassengerDetailsActivity) {

    operator fun invoke(){
        PickerUtils.showOptionPickerOnCallback(activity.UplistStr, activity.findViewById<TextView>(R.id.tv_passenger_Upstation),"上车站点", activity,
            PassengerUpStationCallBack(activity)
        )
    }
}
