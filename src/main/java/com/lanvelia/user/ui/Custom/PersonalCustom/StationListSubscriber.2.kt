package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.PersonalStationBean
import com.lanvelia.user.ui.Base.BaseActivity

import kotlin.jvm.internal.Ref

/**
 * threadCount and threadCountError are shared with the subscribers started alongside this one.
 * Successes and failures count down on separate counters.
 */
class StationListSubscriber(private val baseActivity: BaseActivity,
                            private val showToast: Boolean,
                            helper: RequestHelper?, private val activity: JoinMainActivity, private val threadCount: Ref.IntRef, private val threadCountError: Ref.IntRef) : ResultDataSubscriber<Any>(helper) {
    override fun isShowToast(): Boolean = showToast

    //请求成功后调用的方法。
    override fun onSuccess(msg: String?, data: Any?) {
        val data2 = data as ArrayList<PersonalStationBean>?
        activity.UpstationList.clear()
        activity.DownstationList.clear()
        if (data2 != null)
            for (persoanlStationBean in data2) {
                // Status 1 goes to UpstationList only and 2 to DownstationList only. Any other
                // value goes to both.
                if (persoanlStationBean.status == 1) {
                    activity.UpstationList.add(persoanlStationBean)
                } else if (persoanlStationBean.status == 2) {
                    activity.DownstationList.add(persoanlStationBean)
                } else {
                    activity.UpstationList.add(persoanlStationBean)
                    activity.DownstationList.add(persoanlStationBean)
                }
            }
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
