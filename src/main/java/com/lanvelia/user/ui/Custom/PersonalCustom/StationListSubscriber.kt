package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.PersonalStationBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

 class StationListSubscriber(private val baseActivity: BaseActivity,
                             private val showToast: Boolean,
                             helper: RequestHelper,
                             private val companyActivity: CompanyDetailActivtyActivity,
                             private val threadCount: Ref.IntRef,
                             activity2: CompanyDetailActivtyActivity,
                             private val threadCount1: Ref.IntRef): ResultDataSubscriber(helper){
    override fun onSuccess(t: String?, data: Any?) {
        @Suppress("UNCHECKED_CAST")
        val searchcarList = data as ArrayList<PersonalStationBean>?
        companyActivity.UpstationList.clear()
        companyActivity.DownstationList.clear()
        if (searchcarList != null) {
            searchcarList.forEach {
                // Status 1 goes only to UpstationList and status 2 only to DownstationList. Any
                // other status puts the station in both lists.
                if (it.status == 1) {
                    companyActivity.UpstationList.add(it)
                } else if (it.status == 2) {
                    companyActivity.DownstationList.add(it)
                } else {
                    companyActivity.UpstationList.add(it)
                    companyActivity.DownstationList.add(it)
                }
            }
        }
        // The activity dialog closes only when threadCount reaches zero. Error paths never touch
        // this counter; they count down threadCount1.
        threadCount.element--
        if (threadCount.element == 0) {
            companyActivity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCount1.element--
        if (threadCount1.element == 0) {
            companyActivity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }
}
