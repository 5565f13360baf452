package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CarCompanyBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class GetDataCarCompanySubscriber(val baseActivity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailsActivity: PassengerDetailsActivity, val threadCount: Ref.IntRef, val threadCountError: Ref.IntRef) :ResultDataSubscriber<ArrayList<CarCompanyBean>>(helper){
    override fun onSuccess(msg: String?, data: ArrayList<CarCompanyBean>?) {
        // An empty or null list leaves ConmanyId at 0, so the car button only shows its toast.
        if (!data.isNullOrEmpty()) detailsActivity.ConmanyId= data[0].id

        // Success counts down threadCount and errors count down threadCountError; only the
        // call that brings its counter to zero closes the dialog, keeping it up until the shared
        // count runs out.
        threadCount.element--
        if (threadCount.element == 0) {
            detailsActivity.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
    override fun isShowToast(): Boolean = showToast

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            detailsActivity.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
}
