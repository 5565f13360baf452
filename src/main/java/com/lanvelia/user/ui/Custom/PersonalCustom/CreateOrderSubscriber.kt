package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Pay.PayActivity
import org.jetbrains.anko.startActivity

class CreateOrderSubscriber(private val baseActivity:BaseActivity , private val showToast:Boolean ,
                            helper:RequestHelper ,private val companyActivity:CompanyDetailActivtyActivity ,activity2:CompanyDetailActivtyActivity) : ResultDataSubscriber(helper){
    override fun onSuccess(t: String?, data: Any?) {
        val bean = data as CreateBusResponseBean?
        companyActivity.dismissDialog()
        // PayActivity gets type 2, the current epoch millis as "time" and the new orderId as "id".
        // "id" is null when the response had no bean.
        companyActivity.startActivity<PayActivity>("time" to System.currentTimeMillis(),
                "id" to bean?.orderId, "type" to 2)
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
        companyActivity.dismissDialog()
        baseActivity.dismissDialog()
    }
}
