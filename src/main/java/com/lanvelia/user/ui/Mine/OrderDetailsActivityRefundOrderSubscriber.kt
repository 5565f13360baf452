/*
 * Handles the order refund result. On success it shows a toast that the refund is under review,
 * opens OrderActivity, calls ActivityManager.removeAllextendMain and finishes the order screen. On
 * error it closes the dialogs.
 */
package com.lanvelia.user.ui.Mine

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.ActivityManager

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONObject

/**
 * 退款
 *
 */
class OrderDetailsActivityRefundOrderSubscriber(private val activity: BaseActivity, private val showToast: Boolean, helper: RequestHelper, private val refund: OrderDetailsActivityRefundOrder) : ResultDataSubscriber<JSONObject>(helper) {

    /**
     * The returned data is not read, so any successful reply leads to the same steps.
     */
    override fun onSuccess(msg: String?, data: JSONObject?) {
        refund.orderActivity.dismissDialog()
        refund.orderActivity.toast("退款审核中。。")
        refund.orderActivity.startActivity<OrderActivity>()
        ActivityManager.removeAllextendMain()
        refund.orderActivity.finish()
        activity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        // The base subscriber handles the error first, then the dialogs on both the refund's
        // screen and the given activity are closed, whatever the code.
        super.onError(code, msg)
        refund.orderActivity.dismissDialog()
        activity.dismissDialog()
    }
}
