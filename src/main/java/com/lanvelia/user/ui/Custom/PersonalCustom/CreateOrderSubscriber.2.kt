package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Pay.PayActivity

import org.jetbrains.anko.startActivity

/**
 * Handles the create-order response. Success opens the payment screen and failure closes this
 * screen.
 */
class CreateOrderSubscriber(private val baseActivity: BaseActivity,
                            private val showToast: Boolean,
                            helper: RequestHelper?, private val activity: JoinMainActivity) : ResultDataSubscriber<Any>(helper) {
    override fun isShowToast(): Boolean = showToast

    //请求成功后调用的方法。
    override fun onSuccess(msg: String?, data: Any?) {
        val data1 = data as CreateBusResponseBean?
        activity.dismissDialog()
        val orderId = data1?.orderId
        // orderId is null when no body came back, and PayActivity is still started with it.
        activity.startActivity<PayActivity>("time" to System.currentTimeMillis(), "id" to orderId, "type" to 2)
        baseActivity.dismissDialog()
    }

    //失败调用的方法。
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        // Any failure finishes the join screen after the base handler has run.
        activity.finish()
        activity.dismissDialog()
        baseActivity.dismissDialog()
    }
}
