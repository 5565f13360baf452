/*
 * Sends a refund request for the order screen's lineId and hands the result to
 * OrderDetailsActivityRefundOrderSubscriber, using the screen as both the activity and the request
 * helper.
 */
package com.lanvelia.user.ui.Mine

import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.defaultScheduler

/**
 * 退款
 *
 */
class OrderDetailsActivityRefundOrder(val orderActivity: OrderDetailsActivity) {


    operator fun invoke(i: Int, s: String?) {
        orderActivity.apply {
            // Without a lineId no request is sent and nothing is shown.
            if (lineId != null) {
                val data = HttpManager.refundOrder(lineId!!)
                data.defaultScheduler().subscribe(OrderDetailsActivityRefundOrderSubscriber(orderActivity, true, orderActivity, this@OrderDetailsActivityRefundOrder))
            }
        }


    }
}
