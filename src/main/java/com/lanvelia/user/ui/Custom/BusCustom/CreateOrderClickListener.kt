/*
 * Acts as a dialog click handler that turns the current BusDetialActivity state into a bus order
 * request and submits it. HttpManager supplies the base JSON, which gains a consumptionDetails
 * array of fee entries and an orderDetailRequest object holding stations, shift, passenger ids and
 * any pickup or send address. A progress dialog is shown before the request. On success
 * OrderDetailsActivity is started with the returned order id, and both outcomes dismiss the
 * dialog.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.TextView

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Mine.OrderDetailsActivity
import com.lanvelia.user.utils.Const
import com.lanvelia.user.utils.defaultScheduler

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

internal class CreateOrderClickListener(val activity: BusDetialActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The LINE passed here is the same value sent as "type" to OrderDetailsActivity on success.
        val json = HttpManager.createBaseOrderToJsonObject(Const.PatType.LINE)
        val orderJson = JSONObject()
        // Collects one entry per optional fee; each entry pairs an expenseAmount with a fixed
        // expenseType code.
        val ConsumptionDetails = JSONArray()
        orderJson.apply {
            put("begin", activity.upStationId)
            put("end", activity.downStationId)
            put("shiftId", activity.busLineId)
            // passengerNum is taken from the same Peolelist as userContactsIdList, so the count
            // always matches the number of ids.
            put("passengerNum", activity.Peolelist.count())
            val userContactsIdList = JSONArray()
            activity.Peolelist.forEach {
                userContactsIdList.put(it.id)
            }
            put("userContactsIdList", userContactsIdList)
            // A price of exactly 0.0 leaves out both the fee entry and its address; e.g. jiePrice
            // 12.0 with songPrice 0.0 adds one type-4 entry and only a "pickup" field.
            if (activity.jiePrice != 0.0 || activity.songPrice != 0.0) {
                if (activity.jiePrice != 0.0) {
                    ConsumptionDetails.put(JSONObject().apply {
                        put("expenseAmount", activity.jiePrice)
                        put("expenseType", 4)
                    })
                    val upAdd = activity.findViewById<TextView>(R.id.tv_jie).text.toString()
                    put("pickup", upAdd.trim())
                }
                if (activity.songPrice != 0.0) {
                    ConsumptionDetails.put(JSONObject().apply {
                        put("expenseAmount", activity.songPrice)
                        put("expenseType", 5)
                    })
                    val downAdd = activity.findViewById<TextView>(R.id.tv_song).text.toString()
                    put("send", downAdd.trim())
                }
            }
        }
        // The check_cxbz fee uses busSafePrice, which PriceSubscriber sets to premium times
        // passenger count. It is added whenever the box is ticked, even when that price is 0.0.
        if (activity.findViewById<CheckBox>(R.id.check_cxbz).isChecked) {
            ConsumptionDetails.put(JSONObject().apply {
                put("expenseAmount", activity.busSafePrice)
                put("expenseType", 3)
            })
        }
        json.put("consumptionDetails", ConsumptionDetails)
        json.put("orderDetailRequest", orderJson)
        // The dialog opened here is closed by dismissDialog in onSuccess and onError.
        activity.showDialog()
        HttpManager.createBusOrder(json.toString()).defaultScheduler()
                .subscribe(object : ResultDataSubscriber<CreateBusResponseBean>(activity) {
                    override fun isShowToast(): Boolean {
                        return true
                    }

                    // A null data gives a null "lineId" extra.
                    override fun onSuccess(msg: String?, data: CreateBusResponseBean?) {
                        // open the payment page for the created order
                        activity.startActivity<OrderDetailsActivity>(
                                "time" to System.currentTimeMillis(),
                                "lineId" to data?.orderId,
                                "type" to Const.PatType.LINE)
                        activity.dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        activity.dismissDialog()
                        activity.dismissDialog()
                    }
                })
    }

}
