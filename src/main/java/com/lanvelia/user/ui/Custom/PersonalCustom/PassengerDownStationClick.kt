/*
 * Opens the drop-off station option picker over activity.DownlistStr, bound to the drop-off view,
 * and PassengerDownStationCallBack handles the pick; invoke lets callers run an instance like a
 * function.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

/*
* 下车站点选择器
* */
class PassengerDownStationClick(private val activity: PassengerDetailsActivity) {

    operator fun invoke(){
        PickerUtils.showOptionPickerOnCallback(activity.DownlistStr, activity.findViewById<TextView>(R.id.tv_passenger_Downstation),"下车站点", activity,
            PassengerDownStationCallBack(activity)
        )
    }
}
