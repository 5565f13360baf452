/*
 * Starts WeChat payment for an order once the request returns the payment parameters. The order
 * screen is registered as the pay listener before payment starts. Success and error both close the
 * loading dialog, and isShowToast returns the flag given at construction.
 */
package com.lanvelia.user.ui.Mine

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.OrderWechatResponse
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.PayUtil

import kotlin.jvm.internal.Ref

class OrderDetailsActivityGetPayInfoSubscriber(private val activity: BaseActivity, private val showToast: Boolean, helper: RequestHelper, private val orderActivity: OrderDetailsActivity, private val price: Ref.DoubleRef) : ResultDataSubscriber<OrderWechatResponse>(helper) {

    override fun onSuccess(msg: String?, response: OrderWechatResponse?) {
        // A null response skips payment but still closes the dialog at the end.
        if (response != null) {
            orderActivity.dismissDialog()

            PayUtil.addPayListener(orderActivity)
            PayUtil.weChatPayWithParamsAppId(response)
        }
        activity.dismissDialog()
    }


    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        activity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }
}
