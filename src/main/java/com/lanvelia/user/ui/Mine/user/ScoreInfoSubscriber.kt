/*
 * Puts the fetched score total into MyScoreActivity's header and closes the activity's dialog
 * after success or error.
 */
package com.lanvelia.user.ui.Mine.user

import android.widget.TextView

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.Score
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.SpanBuilder

class ScoreInfoSubscriber(
        private val activity: BaseActivity,
        private val showToast: Boolean,
        helper: RequestHelper,
        private val scoreActivity: MyScoreActivity) : ResultDataSubscriber<Score>(helper) {


    override fun onSuccess(msg: String?, data: Score?) {
        data?.let { score ->
            val s = "${score.userIntegral}分"
            // For userIntegral 120 this gives "120分". The span covers only the last character, 分,
            // and sets its size to 16.
            scoreActivity.headView.findViewById<TextView>(R.id.tv_integral).text =
                    SpanBuilder(s)
                            .size(s.length - 1, s.length, 16)
                            .build()
        }
        // Runs even when data is null, so the dialog is closed in every case.
        activity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        activity.dismissDialog()
    }
}
