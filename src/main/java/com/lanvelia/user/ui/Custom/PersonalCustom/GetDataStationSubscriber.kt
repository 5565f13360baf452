/*
 * Splits the returned stations by status into the details activity's boarding list and alighting
 * list. Each reply then counts down one of two counters passed in by reference, and only the reply
 * that brings its counter to zero closes the details dialog.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.PersonalStationBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class GetDataStationSubscriber(val baseActivity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailsActivity: PassengerDetailsActivity, val threadCount: Ref.IntRef, val threadCountError: Ref.IntRef) :ResultDataSubscriber<ArrayList<PersonalStationBean>>(helper){
    override fun onSuccess(msg: String?, data: ArrayList<PersonalStationBean>?) {
        //status 1为上车站， 2为下车站，其他既为上也为下车站
        detailsActivity.UpstationList.clear()
        // Both lists are emptied first, so a new reply replaces earlier stations instead of adding
        // to them; a null reply leaves both lists empty.
        detailsActivity.DownstationList.clear()
        data?.let{
            for (station in it) {
                when {
                    station.status == 1 -> //上车逻辑处理
                        detailsActivity.UpstationList.add(station)

                    station.status == 2 -> //下车逻辑处理
                        detailsActivity.DownstationList.add(station)
                    else -> {
                        // Any status other than 1 or 2, for example 0 or 3, puts the same station
                        // object in both lists.
                        detailsActivity.UpstationList.add(station)
                        detailsActivity.DownstationList.add(station)
                    }
                }
            }
        }

        // The dialog closes only when this shared counter reaches zero; errors count down
        // threadCountError instead.
        threadCount.element--
        if (threadCount.element == 0) {
            detailsActivity.dismissDialog()
        }
        // This dismissal on baseActivity runs after every success, whatever the counter's value.
        baseActivity.dismissDialog()

    }
    override fun isShowToast(): Boolean = showToast

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            detailsActivity.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
}
