/*
 * After a drop-off station is chosen from downlistStr, checks it against the boarding station. If
 * both labels match, the label is reset and downStationId is set to 0. Otherwise the id and end
 * coordinates are taken from DownstationList at the index held in the view's tag, and the price is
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

internal fun BusDetialActivity.showDownStationPicker() {
    PickerUtils.showOptionPickerOnCallback(downlistStr, tv_downstation, "下车站点", this, object :
        PickerUtils.onPickerCallBack {
        override fun callBack() {
            // Compares displayed text, so two stations sharing a name count as the same.
            if (tv_downstation.text == tv_upstation.text) {
                tv_downstation.tag = null
                tv_downstation.text = "请输入下车站点"
                tv_downstation.setTextColor(resources.getColor(R.color.qianblact))
                Toast.makeText(this@showDownStationPicker, "上车站点与下车站点相同！", Toast.LENGTH_SHORT).show()
                downStationId = 0
            } else {
                // The Int cast needs the tag to hold the picked index into DownstationList.
                downStationId = DownstationList[tv_downstation.tag as Int].ticketStationId
                endLat = DownstationList[tv_downstation.tag as Int].ticketStation.lat
                endLng = DownstationList[tv_downstation.tag as Int].ticketStation.lon
                getPrice()
            }
        }
    })
}
