/*
 * Handles the pick-up station picker result in the same way as the drop-off callback. If both
 * station views show the same text, the pick-up choice is cleared and the user is warned.
 * Otherwise startLat, startLng and upStationId come from the chosen UpstationList entry and the
 * price is recomputed.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils
import org.jetbrains.anko.textColor

/*
* 上车站点选择回调
* */
class PassengerUpStationCallBack(private val activity: PassengerDetailsActivity) : PickerUtils.onPickerCallBack{
    override fun callBack() {
        //上车地点与下车地点相同
        if (activity.findViewById<TextView>(R.id.tv_passenger_Upstation).getText() == activity.findViewById<TextView>(R.id.tv_passenger_Downstation).getText()) {
            activity.findViewById<TextView>(R.id.tv_passenger_Upstation).tag = null
            activity.findViewById<TextView>(R.id.tv_passenger_Upstation).text = "请输入上车站点"
            activity.findViewById<TextView>(R.id.tv_passenger_Upstation).textColor = activity.resources.getColor(R.color.qianblact)

            Toast.makeText(activity, "上车站点与下车站点相同!", Toast.LENGTH_SHORT).show()
            // An upStationId of 0 matches the cleared view, and the early return skips getPrice.
            activity.upStationId = 0
            return
        } else {
            // The tag is the picked index into UpstationList, and all three values come from that
            // one entry.
            activity.startLat = activity.UpstationList[activity.findViewById<TextView>(R.id.tv_passenger_Upstation).getTag() as Int].lat //上车站点 lat
            activity.startLng = activity.UpstationList[activity.findViewById<TextView>(R.id.tv_passenger_Upstation).getTag() as Int].lon
            activity.upStationId = activity.UpstationList[activity.findViewById<TextView>(R.id.tv_passenger_Upstation).getTag() as Int].id
            //价格计算
            activity.getPrice()
        }
    }
}
