/*
 * Rebuilds the station lists of BusDetialActivity from a station response and tracks completion
 * through the threadCount and threadCountError counters, in the same way as PickupSubscriber.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.BusStationBean
import com.lanvelia.user.ui.Base.BaseActivity

import kotlin.jvm.internal.Ref

internal class StationListSubscriber(val activity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailActivity: BusDetialActivity, val threadCount: Ref.IntRef, val threadCountError: Ref.IntRef) : ResultDataSubscriber<ArrayList<BusStationBean>>(helper) {
    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onSuccess(msg: String?, data: ArrayList<BusStationBean>?) {
        // All three lists are cleared first, so a null or empty response leaves them empty rather
        // than keeping older entries.
        detailActivity.UpstationList.clear()
        detailActivity.DownstationList.clear()
        detailActivity.stationList.clear()
        data?.let {
            for (ls in data) {
                detailActivity.stationList.add(ls)
                // Status 1 puts a station only in UpstationList, 2 only in DownstationList, and
                // any other value in both. For example, statuses 1, 3, 2 give up s1, s3 and down
                // s3, s2, while stationList keeps every station in order.
                if (ls.status == 1) {
                    detailActivity.UpstationList.add(ls)
                } else if (ls.status == 2) {
                    detailActivity.DownstationList.add(ls)
                } else {
                    detailActivity.UpstationList.add(ls)
                    detailActivity.DownstationList.add(ls)
                }
            }
        }
        // Dismissal of the detail dialog waits for threadCount to reach zero, while the activity
        // dialog is dismissed on every callback.
        threadCount.element--
        if (threadCount.element == 0) {
            detailActivity.dismissDialog()
        }
        activity.dismissDialog()
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            detailActivity.dismissDialog()
        }
        activity.dismissDialog()
    }
}
