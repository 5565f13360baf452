/*
 * Handles the order-deletion response. On success it dismisses the dialog, opens OrderActivity,
 * calls ActivityManager.removeAllextendMain and finishes the details screen. On error it only
 * dismisses the dialogs, so the user stays on the details screen.
 */
package com.lanvelia.user.ui.Mine

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.ActivityManager
import org.jetbrains.anko.startActivity

class OrderDeleteSubscriber(private val baseActivity: BaseActivity, private val showToast: Boolean, helper: RequestHelper, private val orderActivity: OrderDetailsActivity) : ResultDataSubscriber<String>(helper) {
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        orderActivity.dismissDialog()
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    /**
     * The payload is not used.
     */
    override fun onSuccess(msg: String?, data: String?) {
        orderActivity.dismissDialog()
        // OrderActivity is started before the details screen finishes, so the user returns to the
        // order list.
        orderActivity.startActivity<OrderActivity>()
        ActivityManager.removeAllextendMain()
        orderActivity.finish()


        baseActivity.dismissDialog()

    }


}
