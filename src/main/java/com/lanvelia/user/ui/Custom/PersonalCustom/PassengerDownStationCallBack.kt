/*
 * Handles the drop-off station picker result. When the pick-up and drop-off views show the same
 * text, it clears the drop-off choice and warns the user. Otherwise it copies endLat, endLng and
 * downStationId from the chosen DownstationList entry into the activity and recomputes the price.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils
import org.jetbrains.anko.textColor

/*
* 下车站点选择回调
* */
class PassengerDownStationCallBack(private val activity: PassengerDetailsActivity) : PickerUtils.onPickerCallBack{
    override fun callBack() {
        // The two views are compared by their displayed text, not by station id, so two stations
        // with identical names also count as a match.
        if (activity.findViewById<TextView>(R.id.tv_passenger_Upstation).getText() == activity.findViewById<TextView>(R.id.tv_passenger_Downstation).getText()) {
            activity.findViewById<TextView>(R.id.tv_passenger_Downstation).tag = null
            activity.findViewById<TextView>(R.id.tv_passenger_Downstation).text = "请输入下车站点"
            activity.findViewById<TextView>(R.id.tv_passenger_Downstation).textColor = activity.resources.getColor(R.color.qianblact)

            Toast.makeText(activity, "上车站点与下车站点相同！", Toast.LENGTH_SHORT).show()
            // Zeroing the id keeps it in step with the cleared view, and returning here means
            // getPrice is not called for this pick.
            activity.downStationId = 0
            return
        } else {
            // The tag is the picked index into DownstationList. endLat, endLng and the id
            // all come from that entry.
            activity.endLat = activity.DownstationList[activity.findViewById<TextView>(R.id.tv_passenger_Downstation).getTag() as Int].lat //下车站点 lat
            activity.endLng = activity.DownstationList[activity.findViewById<TextView>(R.id.tv_passenger_Downstation).getTag() as Int].lon
            activity.downStationId = activity.DownstationList[activity.findViewById<TextView>(R.id.tv_passenger_Downstation).getTag() as Int].id
            //价格计算
            activity.getPrice()
        }
    }
}
