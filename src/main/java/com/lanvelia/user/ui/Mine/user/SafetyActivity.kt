package com.lanvelia.user.ui.Mine.user

import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.my.ChangePwdActivity

import kotlinx.android.synthetic.main.activity_safety.*
import org.jetbrains.anko.startActivity

/**
 * Account security, opened from the settings: one row leads to changing the password, the other
 * to changing the phone number.
 */
class SafetyActivity : NewBaseActivity() {
    override fun layoutId(): Int = R.layout.activity_safety

    override fun initView() {
        tvTitle.text = "账号与安全"

        tv_change_pwd.setOnClickListener {
            startActivity<ChangePwdActivity>()
        }

        tv_change_phone.setOnClickListener {
            startActivity<ChangePhoneActivity>()
        }
    }
}
