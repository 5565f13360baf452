package com.lanvelia.user.ui.Mine

import com.lanvelia.user.dialogs.ArgeeDialog

/**
 * 签约
 *
 */
class OrderDetailsActivitySigning(private val orderActivity: OrderDetailsActivity) {

    /**
     * 签约对话框
     */
    fun showSignDialog() {
        // Confirming is handled by OrderDetailsActivitySignConfirmListener, which marks the
        // order signed.
        ArgeeDialog(orderActivity, 1, OrderDetailsActivitySignConfirmListener(orderActivity)).show()
    }

}
