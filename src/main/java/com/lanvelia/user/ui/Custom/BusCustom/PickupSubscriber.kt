/*
 * Handles the pickup and send availability response. Each flag that is true makes its checkbox
 * visible, and if both are false the whole layout_jiesong row is hidden. Ref.IntRef lets several
 * subscribers decrement one shared count: success decrements threadCount and failure decrements
 * threadCountError. The detail activity's dialog is dismissed only when the relevant counter
 * reaches zero.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.BusPickupBean
import com.lanvelia.user.ui.Base.BaseActivity

import kotlin.jvm.internal.Ref

internal class PickupSubscriber(val activity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailActivity: BusDetialActivity, val threadCount: Ref.IntRef, val threadCountError: Ref.IntRef) : ResultDataSubscriber<BusPickupBean>(helper) {
    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onSuccess(msg: String?, data: BusPickupBean?) {
        if (data?.isPice!!) {
            detailActivity.findViewById<CheckBox>(R.id.check_jie).visibility = View.VISIBLE
        }
        if (data.isSend!!) {
            detailActivity.findViewById<CheckBox>(R.id.check_song).visibility = View.VISIBLE
        }
        if (!data.isSend!! && !data.isPice!!) {
            detailActivity.findViewById<LinearLayout>(R.id.layout_jiesong).visibility = View.GONE
        }
        // Example: if threadCount starts at 2, this success brings it to 1 and the dialog stays; a
        // second success reaches 0 and dismisses it.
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
