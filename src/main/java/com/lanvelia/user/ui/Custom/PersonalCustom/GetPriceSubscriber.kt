/*
 * Handles a price response for exactly one of two screens. The private constructor takes both
 * screen references, and each public constructor passes null for the other one. On success it
 * stores PsrsonPrice and a premium scaled by passenger count on whichever screen is set, then
 * redraws the price and closes the dialogs. On error it runs the base handling and then closes the
 * dialogs.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.DataPrice
import com.lanvelia.user.ui.Base.BaseActivity

/**
 * Stores the per-person price and the total premium on the join screen or the guest-line screen,
 * then redraws the price.
 */
class GetPriceSubscriber private constructor(private val baseActivity: BaseActivity,
                         private val showToast: Boolean,
                         helper: RequestHelper?, private val activity: JoinMainActivity?,
                         private val detailsActivity: PassengerDetailsActivity?) : ResultDataSubscriber<DataPrice>(helper) {

    constructor(baseActivity: BaseActivity, showToast: Boolean, helper: RequestHelper?, activity: JoinMainActivity) :
            this(baseActivity, showToast, helper, activity, null)

    constructor(baseActivity: BaseActivity, showToast: Boolean, helper: RequestHelper, detailsActivity: PassengerDetailsActivity) :
            this(baseActivity, showToast, helper, null, detailsActivity)

    override fun isShowToast(): Boolean = showToast

    //success为请求成功后将返回结果显示在此。
    override fun onSuccess(msg: String?, data: DataPrice?) {
        if (data != null) {
            activity?.let {
                it.PsrsonPrice = data.personalPrice
                it.SafePrice = data.premium.toDouble()
                // Scales the single premium by the current list size, so a premium of 12.5 with 4
                // entries gives 50.0; an empty list gives 0.
                it.SafePrice *= it.list.size.toDouble()
            }
            detailsActivity?.let {
                it.PsrsonPrice = data.personalPrice
                it.SafePrice = data.premium.toDouble() * it.Peolelist.size
            }
        }
        // This runs even when data is null, so the price is redrawn with the values already stored
        // and the dialogs still close.
        activity?.showPrice()
        detailsActivity?.showPrice()
        activity?.dismissDialog()
        detailsActivity?.dismissDialog()
        baseActivity.dismissDialog()
    }

    //失败调用的方法。
    override fun onError(code: Int, msg: String) {
        // The base error handling runs first; the dismiss calls after it make sure a failed
        // request does not leave a dialog open.
        super.onError(code, msg)
        activity?.dismissDialog()
        detailsActivity?.dismissDialog()
        baseActivity.dismissDialog()
    }
}
