/*
 * Handles the car order-details response in the same way as the bus version, except that a reload
 * is scheduled for status 14 or 2. A failed request still lowers the shared counter before the
 * details screen is finished.
 */
package com.lanvelia.user.ui.Mine

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.BusOrderDetails
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class CarOrderDetailsSubscriber(private val baseActivity: BaseActivity, private val showToast: Boolean, helper: RequestHelper, private val orderActivity: OrderDetailsActivity, private val thredCount: Ref.IntRef) : ResultDataSubscriber<BusOrderDetails>(helper) {
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        // An error counts as a completed request. With the counter at 2, one failure and one
        // success bring it to 0, and the dialog is dismissed.
        thredCount.element--
        if (thredCount.element == 0) {

            orderActivity.dismissDialog()

        }
        orderActivity.finish()

        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onSuccess(msg: String?, data: BusOrderDetails?) {

        orderActivity.initView(data as BusOrderDetails)

        thredCount.element--
        if (thredCount.element == 0) {
            orderActivity.dismissDialog()
        }
        // reload the order details after 3 seconds for these statuses
        if (data.status == 14 || data.status == 2) {
            // Sleeps off the UI thread, then posts OrderDetailsRefreshRunnable to the UI thread so
            // the details are fetched again. This repeats for as long as the status stays 14 or 2.
            Thread(Runnable {
                Thread.sleep(3000)
                orderActivity.runOnUiThread(OrderDetailsRefreshRunnable(orderActivity))
            }).start()
        }

        baseActivity.dismissDialog()

    }
}
