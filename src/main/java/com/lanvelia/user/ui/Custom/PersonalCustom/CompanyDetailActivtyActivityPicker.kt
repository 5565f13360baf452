/*
 * Opens a boarding-station option picker over UplistStr and checks the boarding TextView against
 * the drop-off one in the callback. On a clash it clears the boarding text, tag and id. Otherwise
 * the tag indexes UpstationList to set the coordinates and id before getPrice runs.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

// Picks the boarding station; a pick equal to the drop-off station is reset, otherwise start point and price are updated
internal fun CompanyDetailActivtyActivity.showUpStationPicker() {
    val onPickLis = object : PickerUtils.onPickerCallBack {
        override fun callBack() {
            // The TextView texts are compared, so two stations showing the same label count as the
            // same pick.
            if (findViewById<TextView>(R.id.tv_company_downstation).text == findViewById<TextView>(R.id.tv_company_upstation).text) {
                findViewById<TextView>(R.id.tv_company_upstation).tag = null
                findViewById<TextView>(R.id.tv_company_upstation).text = "请输入上车站点"
                findViewById<TextView>(R.id.tv_company_upstation).setTextColor(resources.getColor(R.color.qianblact))
                Toast.makeText(this@showUpStationPicker, "上车站点与下车站点相同！", Toast.LENGTH_SHORT).show()
                upStationId = 0L
            } else {
                // The tag is used as an index into UpstationList, so it must hold an Int before
                // callBack runs; a null tag makes this cast throw.
                startLat = UpstationList.get(findViewById<TextView>(R.id.tv_company_upstation).tag as Int).lon
                startLng = UpstationList.get(findViewById<TextView>(R.id.tv_company_upstation).tag as Int).lat
                upStationId = UpstationList.get(findViewById<TextView>(R.id.tv_company_upstation).tag as Int).id//站点id
                getPrice()
            }
        }

    }
    PickerUtils.showOptionPickerOnCallback(UplistStr, findViewById<TextView>(R.id.tv_company_upstation), "上车站点", this@showUpStationPicker, onPickLis)
}
