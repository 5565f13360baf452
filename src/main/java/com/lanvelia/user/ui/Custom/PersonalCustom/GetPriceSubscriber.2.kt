package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.DataPrice
import com.lanvelia.user.ui.Base.BaseActivity

class GetPriceSubscriber(val baseActivity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailsActivity: PassengerDetailsActivity, val detailsActivity1: PassengerDetailsActivity) :ResultDataSubscriber(helper){
    override fun onSuccess(msg: String?, data: Any?) {

        var dataPrice=data as DataPrice?
        dataPrice?.let {
            // Null data keeps the previous prices, but showPrice still runs.
            detailsActivity.PsrsonPrice =it.personalPrice
            // The premium is charged per passenger: a premium of 10 with 3 passengers gives
            // SafePrice 30.0.
            detailsActivity.SafePrice =it.premium.toDouble()*detailsActivity.Peolelist.size
        }

        detailsActivity.showPrice()
        detailsActivity.dismissDialog()
        baseActivity.dismissDialog()
    }
    override fun isShowToast(): Boolean = showToast

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        detailsActivity.dismissDialog()
        baseActivity.dismissDialog()

    }
}
