package com.lanvelia.user.ui.Custom.PersonalCustom

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CarCompanyBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class GetDataCarCompanySubscriber(val baseActivity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailsActivity: PassengerDetailsActivity, val detailsActivity1: Ref.IntRef, val detailsActivity2: PassengerDetailsActivity, val detailsActivity3: Ref.IntRef) :ResultDataSubscriber<ArrayList<CarCompanyBean>>(helper){
    override fun onSuccess(msg: String?, data: ArrayList<CarCompanyBean>?) {
        var carCompanyList=data as ArrayList<CarCompanyBean>?
        // An empty or null list leaves ConmanyId at 0, so the car button only shows its toast.
        if (!carCompanyList.isNullOrEmpty()) detailsActivity.ConmanyId= carCompanyList[0].id

        // Success counts down detailsActivity1 and errors count down detailsActivity3; only the
        // call that brings its counter to zero closes the dialog, keeping it up until the shared
        // count runs out.
        detailsActivity1.element--
        if (detailsActivity1.element == 0) {
            detailsActivity.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
    override fun isShowToast(): Boolean = showToast

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        detailsActivity3.element--
        if (detailsActivity3.element == 0) {
            detailsActivity2.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
}
