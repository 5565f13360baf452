/*
 * Drives a phone-number sign-in screen with two modes, SMS code and password, chosen by two tabs.
 * The tab listener copies the selected tab position into loginType, and updateView shows either
 * the code row or the password field to match. Both login and sendSms check the phone number
 * first, then call HttpManager through defaultScheduler with a ResultDataSubscriber. In SMS mode,
 * sendSms must succeed before login, because the data it returns becomes mSmsUuid, which smsLogin
 * needs. A successful login passes the UserInfo to loginSuccess, which stores it, posts a
 * first-login event for new users and finishes the activity.
 */
package com.lanvelia.user.newui.login

import android.os.CountDownTimer
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.UserInfo
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.isValidPhone
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class LoginActivity : NewBaseActivity() {

    /**
     * loginType is also the tab index, because onTabSelected copies tab.position into it. So index
     * 0 must stay code login and index 1 must stay password login.
     */
    private var loginType = 0 //登陆类型 0:短信登录 1:密码登录
    /**
     * Stays null until a sendSms request succeeds, then holds that response's data. login refuses
     * SMS mode while it is null.
     */
    internal var mSmsUuid: String? = null

    /**
     * A 60-second countdown that ticks once a second. sendSms starts it after a code is sent, with
     * tvGetCode disabled, and onFinish turns the button back on.
     */
    private val countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        //                验证码重新获取延时
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left by integer division, so 42,500 ms remaining shows as 42.
            tvGetCode.text = String.format("%s", millisUntilFinished / 1000)
        }

        override fun onFinish() {
            tvGetCode.text = "重新获取"
            tvGetCode.isEnabled = true
        }
    }

    /**
     * Builds the two tabs and wires the click handlers for login, forgot password, getting a code
     * and the two agreement links.
     */
    override fun initView() {

        tabLayout.visibility = View.VISIBLE
        // The order of these two addTab calls fixes the positions 0 and 1 that loginType is
        // compared against.
        tabLayout.addTab(tabLayout.newTab().setText("验证码登陆"))
        tabLayout.addTab(tabLayout.newTab().setText("密码登陆"))
        tabLayout.setSelectedTabIndicatorHeight(dip(2))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                loginType = tab.position
                updateView()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        btnLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                login()
            }
        })
        tvForget.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity<ResetPswActivity>()
            }
        })
        tvGetCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                sendSms()
            }
        })

        tvAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens ArgeeDialog with 3, and the handler below opens it with 4. The confirm
                // callback does nothing in either case.
                ArgeeDialog(this@LoginActivity, 3, object : ArgeeDialog.onClickListener {
                    override fun onQueren() {
                    }

                }).show()
            }
        })
        tvAgreement2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ArgeeDialog(this@LoginActivity, 4, object : ArgeeDialog.onClickListener {
                    override fun onQueren() {
                    }

                }).show()
            }
        })

    }

    /**
     * In code mode this hides the forgot-password link and the password field and shows the code
     * row. tvPsdTip uses INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun updateView() {
        if (loginType == 0) {
            tv_login_tip.text = "输入验证码表示同意"
            tvTip.text = "输入验证码"
            tvForget.visibility = View.GONE
            tvPsdTip.visibility = View.INVISIBLE
            llCode.visibility = View.VISIBLE
            etPwd.visibility = View.GONE
        } else {
            tv_login_tip.text = "输入密码表示同意"
            tvTip.text = "输入密码"
            tvForget.visibility = View.VISIBLE
            tvPsdTip.visibility = View.VISIBLE
            llCode.visibility = View.GONE
            etPwd.visibility = View.VISIBLE
        }
    }

    /**
     * Checks run in order: empty phone, invalid phone, then the checks for the current mode. The
     * first failure shows a toast and returns before any progress dialog opens.
     */
    private fun login() {
        val phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {
            Toast.makeText(this@LoginActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (!isValidPhone(phone)) {

            Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            return
        }
        val codeText = etCode.text.toString()
        val code = codeText.trim()
        val password = etPwd.text.toString().trim()
        if (loginType == 0) { //短信验证码登录
            // The missing SMS id is checked before the empty code, so the user is told to fetch a
            // code first.
            if (mSmsUuid == null) {
                Toast.makeText(this, "请先获取短信验证码", Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this@LoginActivity, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (loginType == 1) { //密码登陆
            if (password.length == 0) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
                return
            } else if (password.length < 6) {
                Toast.makeText(this, "密码不能低于六位数", Toast.LENGTH_SHORT).show()
                return
            }

        }
        // Opened only after all checks pass. The onSuccess and onError of each subscriber below
        // close it again.
        showProgressDialog(R.string.logging_in)
        if (loginType == 1) {
            defaultScheduler(HttpManager.passLogin(phone, password)).subscribe(
                    object : ResultDataSubscriber<UserInfo>(this) {
                        override fun isShowToast(): Boolean {
                            return true
                        }

                        // loginSuccess runs before the dialogs are hidden, and it may call finish
                        // on the activity.
                        override fun onSuccess(msg: String?, data: UserInfo?) {
                            Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                            loginSuccess(data)
                            hideProgressDialog()
                            dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            // super.onError keeps the base class's error handling, with
                            // isShowToast returning true, before the dialogs are closed.
                            super.onError(code, msg)
                            hideProgressDialog()
                            dismissDialog()
                        }
                    }
            )
        } else if (loginType == 0) {
            // The !! does not throw here, because the loginType 0 checks above return when
            // mSmsUuid is null.
            defaultScheduler(HttpManager.smsLogin(phone, code, mSmsUuid!!)).subscribe(
                    object : ResultDataSubscriber<UserInfo>(this) {
                        override fun isShowToast(): Boolean {
                            return true
                        }

                        override fun onSuccess(msg: String?, data: UserInfo?) {
                            Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                            loginSuccess(data)
                            hideProgressDialog()
                            dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            hideProgressDialog()
                            dismissDialog()
                        }
                    }
            )

        }

    }

    /**
     * If data is null, it returns without storing anything or finishing, so the login screen stays
     * open.
     */
    internal fun loginSuccess(userInfo: UserInfo?) {
        if (userInfo == null) return
        UserInfoStore.setUserInfo(userInfo)
        // The event is posted only for new users, so the value posted is always true.
        if (userInfo.isNewUser) {
            LiveEventBus
                    .get("isFirstLogin")
                    .post(userInfo.isNewUser);
        }
        // Closes the login screen once the user info is stored.
        finish();

    }


    //    获取验证码
    private fun sendSms() {
        // Uses the same phone checks as login, so no request goes out for an empty or invalid
        // number.
        val phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {

            Toast.makeText(this@LoginActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (!isValidPhone(phone)) {

            Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            return
        }
        showProgressDialog(R.string.logging_get)
        defaultScheduler(HttpManager.sendSms(phone)).subscribe(
                object : ResultDataSubscriber<String>(this) {
                    override fun isShowToast(): Boolean {
                        return true
                    }

                    override fun onSuccess(msg: String?, data: String?) {
                        Toast.makeText(this@LoginActivity, "获取成功", Toast.LENGTH_SHORT).show()
                        // If the activity was destroyed while the request was in flight, it skips
                        // the view and timer updates and only closes the dialog.
                        if (isDestroy) {
                            dismissDialog()
                            return
                        }
                        // This returned data is the id that login later passes to smsLogin.
                        mSmsUuid = data
                        tvGetCode.isEnabled = false
                        countDownTimer.start()
                        hideProgressDialog()
                        dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        hideProgressDialog()
                        dismissDialog()
                    }
                }
        )
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun onDestroy() {
        try {
            // Cancelling stops pending ticks from writing to tvGetCode after the activity is
            // destroyed. The try block means super.onDestroy runs even if cancel throws.
            countDownTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

}
