/*
 * Applies a price response to the platform-line screen. It stores the personal price and the total
 * insurance, then has the activity show the price and closes both dialogs, even when no bean came
 * back.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.DataPrice
import com.lanvelia.user.ui.Base.BaseActivity

class PriceSubscriber(private val baseActivity: BaseActivity,
                      private val showToast: Boolean,
                      helper: RequestHelper,
                      private val companyActivity: CompanyDetailActivtyActivity) : ResultDataSubscriber<DataPrice>(helper){
    override fun onSuccess(t: String?, data: DataPrice?) {
        data?.let {
            companyActivity.PsrsonPrice = it.personalPrice
            companyActivity.allSafePrice = it.premium.toDouble()
            // allSafePrice is the premium times the passenger count at the time of the response.
            // For example, a premium of 2 with 3 passengers gives 6.0.
            companyActivity.allSafePrice *= companyActivity.Peolelist.size.toDouble()
        }
        companyActivity.showPrice()
        companyActivity.dismissDialog()
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        companyActivity.dismissDialog()
        baseActivity.dismissDialog()
    }
}
