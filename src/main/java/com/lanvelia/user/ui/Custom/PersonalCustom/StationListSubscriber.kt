package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.PersonalStationBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * Splits the line's stations into the boarding and drop-off lists of the platform-line screen or
 * the join screen. threadCount and threadCountError are shared with the subscribers started alongside
 * this one.
 */
 class StationListSubscriber private constructor(private val baseActivity: BaseActivity,
                             private val showToast: Boolean,
                             helper: RequestHelper?,
                             private val activity: BaseActivity,
                             private val upstationList: ArrayList<PersonalStationBean>,
                             private val downstationList: ArrayList<PersonalStationBean>,
                             private val threadCount: Ref.IntRef,
                             private val threadCountError: Ref.IntRef): ResultDataSubscriber<ArrayList<PersonalStationBean>>(helper){

    constructor(baseActivity: BaseActivity, showToast: Boolean, helper: RequestHelper, companyActivity: CompanyDetailActivtyActivity,
                threadCount: Ref.IntRef, threadCountError: Ref.IntRef) :
            this(baseActivity, showToast, helper, companyActivity, companyActivity.UpstationList, companyActivity.DownstationList, threadCount, threadCountError)

    constructor(baseActivity: BaseActivity, showToast: Boolean, helper: RequestHelper?, activity: JoinMainActivity,
                threadCount: Ref.IntRef, threadCountError: Ref.IntRef) :
            this(baseActivity, showToast, helper, activity, activity.UpstationList, activity.DownstationList, threadCount, threadCountError)

    override fun onSuccess(t: String?, data: ArrayList<PersonalStationBean>?) {
        upstationList.clear()
        downstationList.clear()
        if (data != null) {
            data.forEach {
                // Status 1 goes only to the boarding list and status 2 only to the drop-off list.
                // Any other status puts the station in both lists.
                if (it.status == 1) {
                    upstationList.add(it)
                } else if (it.status == 2) {
                    downstationList.add(it)
                } else {
                    upstationList.add(it)
                    downstationList.add(it)
                }
            }
        }
        // The activity dialog closes only when threadCount reaches zero. Error paths never touch
        // this counter; they count down threadCountError.
        threadCount.element--
        if (threadCount.element == 0) {
            activity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            activity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }
}
