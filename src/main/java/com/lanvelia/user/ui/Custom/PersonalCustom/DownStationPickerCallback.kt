/*
 * Runs when the drop-off station picker closes. It rejects a drop-off station that matches the
 * boarding one by resetting the drop-off view. Otherwise it copies the picked station's
 * coordinates and id into the activity and asks for a new price.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

class DownStationPickerCallback(private val activity: CompanyDetailActivtyActivity)
    : PickerUtils.onPickerCallBack {
    override fun callBack() {
        // Compares the two views' displayed texts. A match leaves the drop-off view with no tag,
        // its placeholder prompt and downStationId 0.
        if (activity.findViewById<TextView>(R.id.tv_company_downstation).text
                == activity.findViewById<TextView>(R.id.tv_company_upstation).text) {
            activity.findViewById<TextView>(R.id.tv_company_downstation).tag = null
            activity.findViewById<TextView>(R.id.tv_company_downstation).text = "请输入下车站点"
            activity.findViewById<TextView>(R.id.tv_company_downstation).setTextColor(activity.resources.getColor(R.color.qianblact))
            Toast.makeText(activity, "上车站点与下车站点相同！", Toast.LENGTH_SHORT).show()
            activity.downStationId = 0
        } else {
            val list = activity.DownstationList
            // The drop-off view's tag is used as the index of the picked station in
            // DownstationList.
            activity.endLat = list[activity.findViewById<TextView>(R.id.tv_company_downstation).tag as Int].lon
            activity.endLng = list[activity.findViewById<TextView>(R.id.tv_company_downstation).tag as Int].lat
            activity.downStationId = list[activity.findViewById<TextView>(R.id.tv_company_downstation).tag as Int].id
            activity.getPrice()
        }
    }

}
