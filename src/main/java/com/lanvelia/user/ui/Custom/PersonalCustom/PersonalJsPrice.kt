package com.lanvelia.user.ui.Custom.PersonalCustom

import android.content.Intent
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.BusJsPrice
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler
import org.json.JSONObject

/**
 * Pickup (type 1) or drop-off (type 2) fee of a personal line for the point chosen on the map (its
 * "lat"/"lng" result), asked as BusDetialActivity.getJsPrice asks it for a bus shift. setPrice
 * stores the fee and redraws the screen's price.
 */
internal fun BaseActivity.getPersonalJsPrice(lineId: Long, type: Int, stationId: Long, data: Intent, setPrice: (Double) -> Unit) {
    val json = JSONObject()
    json.put("lineId", lineId)
    json.put("type", type)
    json.put("stationId", stationId)
    json.put("lat", data.getDoubleExtra("lat", 0.0))
    json.put("lon", data.getDoubleExtra("lng", 0.0))
    showDialog()
    HttpManager.getPersonalPriceJS(json.toString()).defaultScheduler()
        .subscribe(object : ResultDataSubscriber<BusJsPrice>(this) {
            override fun isShowToast() = true

            override fun onSuccess(msg: String?, data: BusJsPrice?) {
                data?.let { setPrice(it.price) }
                dismissDialog()
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                dismissDialog()
            }
        })
}
