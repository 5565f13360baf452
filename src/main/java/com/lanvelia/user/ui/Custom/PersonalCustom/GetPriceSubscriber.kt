package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.DataPrice
import com.lanvelia.user.ui.Base.BaseActivity

/**
 * Stores the per-person price and the total premium, then redraws the price.
 */
class GetPriceSubscriber(private val baseActivity: BaseActivity,
                         private val showToast: Boolean,
                         helper: RequestHelper?, private val activity: JoinMainActivity) : ResultDataSubscriber<Any>(helper) {
    override fun isShowToast(): Boolean = showToast

    //success为请求成功后将返回结果显示在此。
    override fun onSuccess(msg: String?, data: Any?) {
        val data1 = data as DataPrice?
        if (data1 != null) {
            activity.PsrsonPrice = data1.personalPrice
            activity.SafePrice = data1.premium.toDouble()
            // The premium is per passenger: 5 with 3 in the list gives 15.0.
            activity.SafePrice *= activity.list.size.toDouble()
        }
        // Runs even when data is null, so the previous prices are shown again.
        activity.showPrice()
        activity.dismissDialog()
        baseActivity.dismissDialog()
    }

    //失败调用的方法。
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        activity.dismissDialog()
        baseActivity.dismissDialog()
    }
}
