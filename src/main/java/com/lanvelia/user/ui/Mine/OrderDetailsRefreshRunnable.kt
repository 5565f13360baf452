/*
 * Runnable that reloads the order details by calling getData(false) on the activity.
 */
package com.lanvelia.user.ui.Mine

class OrderDetailsRefreshRunnable(private val activity: OrderDetailsActivity) : Runnable {
    override fun run() {

        activity.getData(false)

    }
}
