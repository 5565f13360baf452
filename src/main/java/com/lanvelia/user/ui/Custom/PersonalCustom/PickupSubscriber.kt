/*
 * Handles the pick-up and drop-off option response, one of several loads started together on
 * either the platform-line screen or the join screen. The two public constructors differ only in
 * the checkbox and row view ids they hand to the private one. As a result, onSuccess and onError
 * run the same way on both screens. Success reveals the enabled checkboxes. Both paths count down
 * a shared counter and close the activity dialog when it reaches zero.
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

/**
 * Shows the pick-up and drop-off checkboxes that the response enables, on the platform-line screen
 * (personal_*) or the join screen (join_*).
 */
class PickupSubscriber private constructor(private val baseActivity: BaseActivity, private val showToast: Boolean,
                       helper: RequestHelper?, private val activity: BaseActivity, private val threadCount: Ref.IntRef, private val threadCountError: Ref.IntRef,
                       private val jieId: Int, private val songId: Int, private val jiesongId: Int) : ResultDataSubscriber<PersonPickupBean>(helper){

    constructor(baseActivity: BaseActivity, showToast: Boolean, helper: RequestHelper, companyActivity: CompanyDetailActivtyActivity,
                threadCount: Ref.IntRef, threadCountError: Ref.IntRef) :
            this(baseActivity, showToast, helper, companyActivity, threadCount, threadCountError,
                    R.id.personal_check_jie, R.id.personal_check_song, R.id.personal_layout_jiesong)

    constructor(baseActivity: BaseActivity, showToast: Boolean, helper: RequestHelper?, activity: JoinMainActivity,
                threadCount: Ref.IntRef, threadCountError: Ref.IntRef) :
            this(baseActivity, showToast, helper, activity, threadCount, threadCountError,
                    R.id.join_check_jie, R.id.join_check_song, R.id.join_layout_jiesong)

    override fun onSuccess(t: String?, data: PersonPickupBean?) {
        // data?.pick == true is false for a null bean, so a missing answer leaves both checkboxes
        // as they were.
        if (data?.pick == true) {
            activity.findViewById<CheckBox>(jieId).visibility = View.VISIBLE
        }
        if (data?.send == true) {
            activity.findViewById<CheckBox>(songId).visibility = View.VISIBLE
        }
        // With neither pick nor send enabled (or no answer), the whole pick-up and drop-off row is hidden.
        if (data?.pick != true && data?.send != true) {
            activity.findViewById<LinearLayout>(jiesongId).visibility = View.GONE
        }
        // threadCount holds the successes still expected. The activity dialog closes only on the
        // one that brings it to zero, while baseActivity's dialog closes on every response.
        threadCount.element--
        if (threadCount.element == 0) {
            activity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        // Errors count down the separate threadCountError, so a failed load leaves threadCount
        // unchanged.
        threadCountError.element--
        if (threadCountError.element == 0) {
            activity.dismissDialog()
        }
        baseActivity.dismissDialog()
    }
}
