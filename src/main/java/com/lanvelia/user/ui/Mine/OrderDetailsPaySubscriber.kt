/*
 * Handles the pay request response. The returned string is passed to PayUtil.aliPay, with the
 * activity registered as the pay listener first so the payment result reaches
 * OrderDetailsActivity. On error, only the dialog is dismissed.
 */
package com.lanvelia.user.ui.Mine

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.PayUtil
import kotlin.jvm.internal.Ref

class OrderDetailsPaySubscriber(private val baseActivity: BaseActivity, private val showToast: Boolean, helper: RequestHelper, private val orderActivity: OrderDetailsActivity, private val price: Ref.DoubleRef) : ResultDataSubscriber<String>(helper) {
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)

        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onSuccess(msg: String?, data: String?) {
        if (data != null) {
            // The listener is added before aliPay starts so the result callback has a receiver. A
            // null payload skips payment and only dismisses the dialog.
            PayUtil.addPayListener(orderActivity)
            PayUtil.aliPay(orderActivity, data)
        }

        baseActivity.dismissDialog()

    }

}
