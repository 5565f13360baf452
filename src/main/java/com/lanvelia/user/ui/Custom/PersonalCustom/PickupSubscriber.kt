package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.PersonPickupBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class PickupSubscriber(private val baseActivity: BaseActivity, private val showToast: Boolean,
                       helper: RequestHelper, private val companyActivity: CompanyDetailActivtyActivity, private val threadCount: Ref.IntRef, activity2: CompanyDetailActivtyActivity, private val threadCount1: Ref.IntRef) : ResultDataSubscriber(helper){
    override fun onSuccess(t: String?, data: Any?) {
        val bean = data as PersonPickupBean?
        if (bean?.pick!!) {
            companyActivity.findViewById<CheckBox>(R.id.personal_check_jie).visibility = View.VISIBLE
        }
        if (bean?.send!!) {
            companyActivity.findViewById<CheckBox>(R.id.personal_check_song).visibility = View.VISIBLE
        }
        // With neither pick nor send enabled, the whole pick-up and drop-off row is hidden.
        if (!bean?.pick!! && !bean?.send!!) {
            companyActivity.findViewById<LinearLayout>(R.id.personal_layout_jiesong).visibility = View.GONE
        }
        // Success counts down threadCount. The base dialog is closed whatever the count.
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
