/*
 * After a boarding station is chosen from uplistStr, checks it against the drop-off station. If
 * both labels match, the label is reset and upStationId is set to 0. Otherwise the start
 * coordinates and id are taken from UpstationList at the index in the view's tag, and the price is
 * requested.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.widget.TextView
import android.widget.Toast

import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

private val BusDetialActivity.tv_upstation: TextView
    get() = findViewById(R.id.tv_upstation)

private val BusDetialActivity.tv_downstation: TextView
    get() = findViewById(R.id.tv_downstation)

internal fun BusDetialActivity.showUpStationPicker() {
    PickerUtils.showOptionPickerOnCallback(uplistStr, tv_upstation, "上车站点", this, object :
        PickerUtils.onPickerCallBack {
        override fun callBack() {
            // Compares labels, not ids, so equal station names are rejected.
            if (tv_downstation.text == tv_upstation.text) {
                tv_upstation.tag = null
                tv_upstation.text = "请输入上车站点"
                tv_upstation.setTextColor(resources.getColor(R.color.qianblact))
                Toast.makeText(this@showUpStationPicker, "上车站点与下车站点相同！", Toast.LENGTH_SHORT).show()
                upStationId = 0
            } else {
                // The tag must hold the Int index of the picked entry in UpstationList.
                startLat = UpstationList[tv_upstation.tag as Int].ticketStation.lat
                startLng = UpstationList[tv_upstation.tag as Int].ticketStation.lon
                upStationId = UpstationList[tv_upstation.tag as Int].ticketStationId
                getPrice()
            }
        }
    })
}
