package com.lanvelia.user.ui.Mine

import com.lanvelia.user.dialogs.ArgeeDialog

/**
 * 初始化界面
 *
 */
class OrderDetailsActivityInitView(private val orderActivity: OrderDetailsActivity) {

    /**
     * 签约对话框
     */
    fun showSignDialog() {
        // Confirming is handled by OrderDetailsActivityInitViewDialogListener, which marks the
        // order signed.
        ArgeeDialog(orderActivity, 1, OrderDetailsActivityInitViewDialogListener(orderActivity)).show()
    }

}
