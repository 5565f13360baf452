/*
 * Shows the settings screen and ties each row to the screen it opens. Logging out clears the
 * stored session through UserInfoStore. It then finishes each activity that ActivityManager
 * returns, except a MainActivity, and opens LoginActivity.
 */
package com.lanvelia.user.newui.setting

import com.lanvelia.user.R
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.newui.about.AboutActivity
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.login.LoginActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.ui.Mine.user.FeedbackActivity
import com.lanvelia.user.ui.Mine.user.SafetyActivity
import com.lanvelia.user.utils.ActivityManager

import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

class SettingActivity : NewBaseActivity() {
    override fun layoutId(): Int = R.layout.activity_setting

    override fun initView() {
        tvTitle.text = "设置"

        tv_safety.setOnClickListener {
            startActivity<SafetyActivity>()
        }

        tv_feedback.setOnClickListener {
            startActivity<FeedbackActivity>()
        }

        tv_rule.setOnClickListener {

        }

        tv_about.setOnClickListener {
            startActivity<AboutActivity>()
        }

        tv_logout.setOnClickListener {
            // Clearing the token makes UserInfoStore.isLogin return false from here on.
            UserInfoStore.clearUserInfo()
            // Close every screen except the main one before going to login
            ActivityManager.getActivitys().forEach {
                if (it !is MainActivity) {
                    it.finish()
                }
            }
            // finish() only schedules an activity's destruction, so this activity can still start
            // LoginActivity after the loop above.
            startActivity<LoginActivity>()
        }
    }
}
