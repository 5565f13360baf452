/*
 * Receives the result of a fee-price request and stores data.price on BusDetialActivity, into
 * songPrice when type is 2 and into jiePrice for any other type. It then asks the activity to
 * refresh the shown price. Both outcomes dismiss the progress dialog on detailActivity and on
 * activity.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.BusJsPrice
import com.lanvelia.user.ui.Base.BaseActivity

internal class JsPriceSubscriber(val activity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailActivity: BusDetialActivity, val type: Int) : ResultDataSubscriber<BusJsPrice>(helper) {
    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onSuccess(msg: String?, data: BusJsPrice?) {
        // A null data leaves the stored price unchanged but still refreshes the display.
        if (type == 2) {
            data?.let {
                detailActivity.songPrice = data.price
            }
        } else {
            data?.let {
                detailActivity.jiePrice = data.price
            }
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
