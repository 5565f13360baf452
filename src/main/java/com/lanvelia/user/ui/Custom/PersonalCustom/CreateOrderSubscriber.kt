package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Mine.OrderDetailsActivity
import com.lanvelia.user.utils.Const
import org.jetbrains.anko.startActivity

/**
 * Handles the create-order response of the platform, guest and join screens. Success opens the
 * order's payment screen; failure closes both dialogs, and with finishOnError (the join screen)
 * also closes the screen.
 */
class CreateOrderSubscriber(private val baseActivity:BaseActivity , private val showToast:Boolean ,
                            helper:RequestHelper? ,private val activity:BaseActivity ,private val finishOnError: Boolean = false) : ResultDataSubscriber<CreateBusResponseBean>(helper){
    override fun onSuccess(t: String?, data: CreateBusResponseBean?) {
        activity.dismissDialog()
        // The payment screen gets type INDIVIDUALIZED, the current epoch millis as "time" and the new orderId
        // as "lineId". "lineId" is null when the response had no bean.
        activity.startActivity<OrderDetailsActivity>("time" to System.currentTimeMillis(),
                "lineId" to data?.orderId, "type" to Const.PatType.INDIVIDUALIZED)
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    /**
     * Runs the base error handling first, then closes both dialogs just as success does, so a
     * failed create leaves no dialog open.
     */
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        if (finishOnError) {
            activity.finish()
        }
        activity.dismissDialog()
        baseActivity.dismissDialog()
    }
}
