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

/**
 * Shows the pick-up and drop-off checkboxes that the response enables.
 */
class PickupSubscriber(private val baseActivity: BaseActivity,
                       private val showToast: Boolean,
                       helper: RequestHelper?, private val activity: JoinMainActivity, private val threadCount: Ref.IntRef, private val threadCountError: Ref.IntRef) : ResultDataSubscriber<Any>(helper) {
    override fun isShowToast(): Boolean = showToast

    //请求成功后调用的方法。
    override fun onSuccess(msg: String?, data: Any?) {
        val data3 = data as PersonPickupBean?
        if (data3?.pick!!) {
            activity.findViewById<CheckBox>(R.id.join_check_jie).visibility = View.VISIBLE
        }
        if (data3?.send!!) {
            activity.findViewById<CheckBox>(R.id.join_check_song).visibility = View.VISIBLE
        }
        // When both pick and send are false, the whole row is hidden rather than left empty.
        if (!data3?.pick!! && !data3?.send!!) {
            activity.findViewById<LinearLayout>(R.id.join_layout_jiesong).visibility = View.GONE
        }
        // This counter is shared with the other subscribers. The dialog closes only once it
        // reaches zero.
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
