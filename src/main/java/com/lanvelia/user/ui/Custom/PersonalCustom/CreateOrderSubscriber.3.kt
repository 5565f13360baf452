package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Pay.PayActivity
import org.jetbrains.anko.startActivity

/**
 * Passes the new order on to payment, and closes the loading dialogs on success and on error
 * alike.
 */
class CreateOrderSubscriber (val baseActivity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailsActivity: PassengerDetailsActivity, detailsActivity1: PassengerDetailsActivity):ResultDataSubscriber(helper){
    override fun onSuccess(msg: String?, data: Any?) {
       var BusCreateBean=data as CreateBusResponseBean?
        detailsActivity.dismissDialog()
        // PayActivity gets the current time in milliseconds, type 2 and the order id, which is
        // null when data is null.
        detailsActivity.startActivity<PayActivity>("time" to System.currentTimeMillis(), "id" to BusCreateBean?.orderId,"type" to 2)
        baseActivity.dismissDialog()
    }
     override fun isShowToast(): Boolean  =showToast

    /**
     * Both dialogs are closed here as well, so an error never leaves a spinner showing.
     */
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        detailsActivity.dismissDialog()
        baseActivity.dismissDialog()
    }


}
