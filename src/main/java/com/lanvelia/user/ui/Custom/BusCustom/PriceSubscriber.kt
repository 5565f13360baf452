/*
 * Stores the ticket price and the insurance total from a price response on BusDetialActivity, then
 * refreshes the displayed price. busSafePrice becomes premium times passenger count; e.g. premium
 * 5 with 3 passengers gives 15.0. A null data skips both assignments but still refreshes and
 * dismisses dialogs.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.DataPrice
import com.lanvelia.user.ui.Base.BaseActivity

internal class PriceSubscriber(val activity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailActivity: BusDetialActivity) : ResultDataSubscriber<DataPrice>(helper) {
    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onSuccess(msg: String?, data: DataPrice?) {
        data?.let {
            detailActivity.busPrice = data.ticketPrice
            detailActivity.busSafePrice = data.premium.toDouble()
            detailActivity.busSafePrice *= detailActivity.Peolelist.count().toDouble()
        }
        detailActivity.showPrice()
        detailActivity.dismissDialog()
        activity.dismissDialog()
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        detailActivity.dismissDialog()
        activity.dismissDialog()
    }
}
