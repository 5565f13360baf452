package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CarCompanyBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * This is one of several loads sharing two counters. Success counts down threadCount and error
 * counts down threadCountError. Each closes the activity dialog only when its own counter reaches
 * zero.
 */
class CompanyIdSubscriber(private val baseActivity: BaseActivity, private val showToast: Boolean,
                          helper: RequestHelper, private val companyActivity: CompanyDetailActivtyActivity, private val threadCount: Ref.IntRef, private val threadCountError: Ref.IntRef) : ResultDataSubscriber<ArrayList<CarCompanyBean>>(helper){
    override fun onSuccess(t: String?, data: ArrayList<CarCompanyBean>?) {
        if (!data.isNullOrEmpty()) companyActivity.ConmanyId = data[0].id
        threadCount.element--
        if (threadCount.element == 0) {
            companyActivity.dismissDialog()
        }
        // The base activity's dialog is closed on every success, whatever the counter value.
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            companyActivity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }
}
