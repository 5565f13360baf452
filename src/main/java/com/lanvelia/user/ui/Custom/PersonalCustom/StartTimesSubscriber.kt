/*
 * Loads the platform-line screen's departure times as one comma-separated string and appends each
 * piece to the activity's startTimes. It then counts down the shared success counter and closes
 * the activity dialog when the counter reaches zero.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class StartTimesSubscriber(private val baseActivity: BaseActivity, private val showToast: Boolean,
                           helper: RequestHelper, private val companyActivity: CompanyDetailActivtyActivity, private val threadCount: Ref.IntRef, private val threadCountError: Ref.IntRef) : ResultDataSubscriber<String>(helper){
    override fun onSuccess(t: String?, bean: String?) {
        bean?.let {
            // startTimes is appended to and never cleared here. For example, "08:00,09:30" adds
            // two entries, and an empty string adds one empty entry.
            val list = it.split(",")
            list.forEach {
                companyActivity.startTimes.add(it)
            }
        }
        // Only the success path decrements threadCount. Errors decrement threadCountError instead.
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
        threadCountError.element--
        if (threadCountError.element == 0) {
            companyActivity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }
}
