/*
 * Copies the departure time, the start and end, and the car fields from an order-details response
 * into the JoinMainActivity. Two Ref.IntRef counters are passed in so several subscribers can
 * decrement the same values. Success decrements threadCount and error decrements threadCountError,
 * and the activity's dialog closes only when that counter reaches zero.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.JoinOrderDetails
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.date2String

import kotlin.jvm.internal.Ref

class OrderDetailsSubscriber(private val baseActivity: BaseActivity,
                             private val showToast: Boolean,
                             helper: RequestHelper?, private val activity: JoinMainActivity, private val threadCount: Ref.IntRef, private val threadCountError: Ref.IntRef) : ResultDataSubscriber<JoinOrderDetails>(helper) {
    override fun isShowToast(): Boolean = showToast

    //请求成功后将返回结果显示在此。
    override fun onSuccess(msg: String?, data: JoinOrderDetails?) {
        if (data != null) {
            activity.findViewById<TextView>(R.id.tv_time).text = "出发时间：" + data.startTime.date2String()
            activity.findViewById<TextView>(R.id.tv_start).text = data.begin
            activity.findViewById<TextView>(R.id.tv_end).text = data.end
            activity.carId = data.carModId
            // canAddPeopleNum is passgerNum minus passger, so 6 and 4 give 2.
            activity.canAddPeopleNum = data.passgerNum - data.passger
            activity.addPeopleNum = data.passger
            activity.carSiteNum = data.carSitNum
        }
        // This decrement happens even when data is null, so an empty response still counts toward
        // closing the dialog.
        threadCount.element--
        if (threadCount.element == 0) {
            activity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }

    //失败调用的方法。
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            activity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }
}
