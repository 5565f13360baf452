/*
 * Runs a password-reset screen where the user first requests an SMS code for a phone number, then
 * submits phone, code and new password. sendSms checks the phone, calls HttpManager.sendSms and on
 * success stores the returned data in mSmsUuid, disables the get-code button and starts a
 * 60-second countdown. forgetPwd checks all inputs, refuses to continue until mSmsUuid is set,
 * then sends the reset with that uuid and closes the screen on success.
 */
package com.lanvelia.user.newui.login

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.isValidPhone

import kotlinx.android.synthetic.main.activity_reset_psw.*

class ResetPswActivity : NewBaseActivity() {
    override fun layoutId() = R.layout.activity_reset_psw

    override fun initView() {
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = "忘记密码"
        btnLogin.setOnClickListener {
            forgetPwd()
        }
        tvGetCode.setOnClickListener {
            sendSms()
        }
    }


    // Checks run in a fixed order and stop at the first failure with a toast: empty phone, invalid
    // phone, empty code, empty password, password under six characters, then no code requested
    // yet. Inputs are trimmed first, so a password typed as "  abc12  " counts as five characters
    // and is rejected.
    private fun forgetPwd() {
        val phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (!phone.isValidPhone()) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            return
        }
        val code = etCode.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        if (code.isEmpty()) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd.isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd.length < 6) {
            Toast.makeText(this, "密码不能低于六位数", Toast.LENGTH_SHORT).show()
            return
        }
        // mSmsUuid is set only by a successful sendSms, so a code typed in without requesting one
        // stops here.
        if (mSmsUuid == null) {
            Toast.makeText(this, "请先获取短信验证码", Toast.LENGTH_SHORT).show()
            return
        }
        // Requests only go through when hosted by a BaseActivity, which acts as the RequestHelper
        (this as Activity).let { activity ->
            if (activity is BaseActivity) {
                // A code has to be requested first; its uuid is sent along with the reset
                mSmsUuid?.apply {
                    HttpManager.forgetPwd(phone, pwd, code, this)
                        .defaultScheduler()
                        .subscribe(object : ResultDataSubscriber<String>(activity) {
                            override fun isShowToast(): Boolean {
                                return true
                            }

                            // Shows the server message and closes the screen.
                            override fun onSuccess(msg: String?, data: String?) {
                                Toast.makeText(this@ResetPswActivity, msg.toString(), Toast.LENGTH_SHORT).show()
                                finish()
                                activity.dismissDialog()
                            }

                            override fun onError(code: Int, msg: String) {
                                // Leaves error handling to ResultDataSubscriber, then dismisses
                                // the dialog.
                                super.onError(code, msg)
                                activity.dismissDialog()
                            }
                        })

                }
            }
        }
    }

    // Checks the phone the same way forgetPwd does. The progress dialog opened before the request
    // is dismissed on both success and error.
    private fun sendSms() {
        val phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (!phone.isValidPhone()) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            return
        }
        (this as Activity).let { activity ->
            if (activity is BaseActivity) {
                activity.showProgressDialog(R.string.logging_get)
                HttpManager.sendSms(phone)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(activity) {
                        override fun isShowToast(): Boolean {
                            return true
                        }

                        override fun onSuccess(msg: String?, data: String?) {
                            // Views and the timer are touched only while the activity is alive,
                            // but the dialog is dismissed regardless. The returned data becomes
                            // the uuid that forgetPwd sends, replacing any earlier one.
                            if (!this@ResetPswActivity.isDestroy) {
                                Toast.makeText(this@ResetPswActivity, msg.toString(), Toast.LENGTH_SHORT).show()
                                mSmsUuid = data
                                // The button stays disabled until the countdown's onFinish enables
                                // it again, which blocks repeat requests for 60 seconds.
                                tvGetCode.isEnabled = false
                                countDownTimer.start()
                            }
                            activity.dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            activity.dismissDialog()
                        }
                    })
            }
        }
    }

    // Runs for 60000 ms in 1000 ms ticks. It is built with the activity and started only from
    // sendSms.
    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(60 * 1000.toLong(), 1000) {

            override fun onFinish() {
                tvGetCode.text = "重新获取"
                tvGetCode.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, truncated, so 42700 ms shows 42.
                tvGetCode.text = "%s".format(millisUntilFinished / 1000)
            }
        }


    private var mSmsUuid: String? = null

    // Cancelling before super stops pending ticks from writing to tvGetCode after the activity is
    // destroyed.
    override fun onDestroy() {
        try {
            countDownTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
