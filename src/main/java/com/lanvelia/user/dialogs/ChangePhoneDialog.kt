/*
 * Lets the user change their phone number in a centred dialog. Tapping the code button validates
 * the number, calls sendSms, keeps the returned uuid and starts a 60 second countdown on that
 * button. OK validates the number, the uuid and the code, then calls modifyPhone. The uuid held in
 * the dialog links the two requests. The code button and the countdown timer are shared by the
 * click handler, the timer and onDestroyView.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.interfaces.OnDialogListener
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.isValidPhone

/**
 * New phone number plus SMS code. The code's uuid from sendSms goes with modifyPhone; on success
 * the stored user takes the new number and the callback gets (0, phone).
 */
class ChangePhoneDialog : CenterDialog(R.layout.dialog_change_phone) {

    private var callback: OnDialogListener? = null
    /**
     * Stays null until a code request succeeds; OK refuses to send anything until it is set.
     */
    private var mSmsUuid: String? = null
    private lateinit var tvGetCode: TextView

    fun setCallback(callback: OnDialogListener) {
        this.callback = callback
    }

    // 60 seconds in 1-second ticks on the code button, as on the login screen.
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000.toLong(), 1000) {
        override fun onFinish() {
            tvGetCode.text = "重新获取"
            tvGetCode.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left; for example, 59999 ms shows 59.
            tvGetCode.text = "%s".format(millisUntilFinished / 1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etPhone = view.findViewById<EditText>(R.id.et_phone)
        val etCode = view.findViewById<EditText>(R.id.et_code)
        tvGetCode = view.findViewById(R.id.tv_get_code)
        tvGetCode.setOnClickListener {
            val phone = etPhone.text.toString().trim()
            // An invalid number stops here with a toast from checkPhone, so no request goes out.
            if (checkPhone(phone)) sendSms(phone)
        }
        // Cancel closes without sending anything; a running countdown is stopped in onDestroyView.
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            if (!checkPhone(phone)) return@setOnClickListener
            // This is checked before the code, so the user is told to fetch a code first even when
            // a code has been typed.
            if (mSmsUuid == null) {
                toast("请先获取短信验证码")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                toast("验证码不能为空")
                return@setOnClickListener
            }
            modifyPhone(phone, code, mSmsUuid!!)
        }
    }

    /**
     * An empty number is reported separately from a malformed one; the result is true only when
     * both checks pass.
     */
    private fun checkPhone(phone: String): Boolean {
        if (phone.isEmpty()) {
            toast("手机号不能为空")
            return false
        }
        if (!phone.isValidPhone()) {
            toast("请输入正确手机号")
            return false
        }
        return true
    }

    private fun sendSms(phone: String) {
        HttpManager.sendSms(phone)
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<String>(activity as? RequestHelper) {
                    override fun isShowToast() = true

                    override fun onSuccess(msg: String?, data: String?) {
                        // The reply can arrive after the dialog's view is gone, and then nothing
                        // is touched.
                        if (view == null) return
                        toast("获取成功")
                        // A new code replaces the previous uuid.
                        mSmsUuid = data
                        // The button stays disabled until the countdown's onFinish enables it
                        // again.
                        tvGetCode.isEnabled = false
                        countDownTimer.start()
                    }
                })
    }

    private fun modifyPhone(phone: String, code: String, smsUuid: String) {
        HttpManager.modifyPhone(phone, code, smsUuid)
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<String>(activity as? RequestHelper) {
                    override fun isShowToast() = true

                    override fun onSuccess(msg: String?, data: String?) {
                        // Only a stored user gets the new number; with no stored user, the
                        // callback still runs.
                        UserInfoStore.getUser()?.let {
                            it.phone = phone
                            UserInfoStore.setUser(it)
                        }
                        callback?.onClick(0, phone)
                        dismissAllowingStateLoss()
                    }
                })
    }

    private fun toast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // Stops pending ticks from writing to the button once the view is gone.
        countDownTimer.cancel()
        super.onDestroyView()
    }
}
