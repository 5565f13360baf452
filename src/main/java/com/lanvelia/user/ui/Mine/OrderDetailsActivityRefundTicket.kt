/*
 * Sends a ticket refund request for the order screen's lineId and its peopleCardlist, and hands
 * the result to OrderDetailsActivityRefundTicketSubscriber.
 */
package com.lanvelia.user.ui.Mine

import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.defaultScheduler

/**
 * 退票
 *
 */
class OrderDetailsActivityRefundTicket(val orderActivity: OrderDetailsActivity) {


    operator fun invoke(i: Int, s: String?) {
        orderActivity.apply {
            // Without a lineId no request is sent and nothing is shown.
            if (lineId != null) {
                val data = HttpManager.refundTicket(lineId!!, peopleCardlist)
                data.defaultScheduler().subscribe(OrderDetailsActivityRefundTicketSubscriber(orderActivity, true, orderActivity, this@OrderDetailsActivityRefundTicket))
            }
        }

    }
}
