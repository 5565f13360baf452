/*
 * Applies the pick-up/drop-off answer to the passenger details screen: each offered service
 * reveals its checkbox, and the whole section is hidden when neither is offered. Each reply,
 * success or error, then counts down one of two counters passed in by reference, so several
 * parallel requests together decide when the details dialog closes.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.PersonPickupBean
import com.lanvelia.user.ui.Base.BaseActivity
import kotlin.jvm.internal.Ref

class GetDataPickupSubscriber(val baseActivity: BaseActivity, val showToast: Boolean, helper: RequestHelper, val detailsActivity: PassengerDetailsActivity, val threadCount: Ref.IntRef, val threadCountError: Ref.IntRef) :ResultDataSubscriber<PersonPickupBean>(helper){
    override fun onSuccess(msg: String?, data: PersonPickupBean?) {
        // A null response or a null flag does not equal true, so that checkbox keeps its current
        // visibility.
        if (data?.pick == true){
            detailsActivity.findViewById<CheckBox>(R.id.check_passenger_jie).visibility=View.VISIBLE
        }
        if (data?.send == true){
            detailsActivity.findViewById<CheckBox>(R.id.check_passenger_song).visibility=View.VISIBLE
        }
        // With neither pick-up nor drop-off offered (or no answer), the whole section is hidden.
        if (data?.pick != true && data?.send != true){
            detailsActivity.findViewById<LinearLayout>(R.id.layout_passenger_jiesong).visibility=View.GONE
        }

        // The dialog closes only when this shared counter reaches zero; errors count down
        // threadCountError instead.
        threadCount.element--
        if (threadCount.element == 0) {
            detailsActivity.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
    override fun isShowToast(): Boolean = showToast

    override fun onError(code: Int, msg: String) {
        // The base class handles the error first. For example, a threadCountError of 1 drops to 0
        // here and closes the dialog, while a value of 2 only drops to 1.
        super.onError(code, msg)
        threadCountError.element--
        if (threadCountError.element == 0) {
            detailsActivity.dismissDialog()
        }
        baseActivity.dismissDialog()

    }
}
