/*
 * Turns the fetched car list into picker labels and opens an option picker that writes into the
 * company_bt_car view. It hands the raw list to CarPickCallback to act on the selection. On both
 * success and error it closes the loading dialog on the click's activity and on baseActivity.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.PersonBusBean
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.PickerUtils

class CarListSubscriber(private val baseActivity: BaseActivity, private val showToast:Boolean, helper: RequestHelper, val click: CarListClick): ResultDataSubscriber<ArrayList<PersonBusBean>>(helper) {

    override fun onSuccess(msg: String?, data: ArrayList<PersonBusBean>?) {
        val carstr = ArrayList<String>()
        // A null list adds no labels, but the null data is still passed to CarPickCallback, which
        // then changes nothing.
        data?.forEach {
            // Labels keep the same order as data, so the picked index maps straight back
            // to a bean; seatNum 7 gives "7座 " plus the model text.
            carstr.add("${it.seatNum}座 ${it.carModelNameDesc}")
        }
        PickerUtils.showOptionPickerOnCallback(carstr,click.activity.findViewById<TextView>(R.id.company_bt_car),"选择车辆",click.activity ,CarPickCallback(data,this))
        click.activity.  dismissDialog()
        baseActivity.dismissDialog()
    }

    override fun isShowToast() = showToast

    override fun onError(code: Int, msg: String) {
        // The base class handles the error first, then both dialogs are closed.
        super.onError(code, msg)
        click.activity.dismissDialog()
        baseActivity.dismissDialog()
    }

}
