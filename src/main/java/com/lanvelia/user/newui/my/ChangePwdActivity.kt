/*
 * Lets the user change their password. A tap on the action button hides the keyboard, reads and
 * trims the old, new and confirmation fields, and checks them in order, stopping at the first
 * failure with a short toast. Only when every check passes are the old and new passwords sent
 * through HttpManager.updatePass, and the result comes back through defaultScheduler to a
 * ResultDataSubscriber bound to this activity. Success shows a toast and closes the screen, while
 * errors go to the subscriber's default handling.
 */
package com.lanvelia.user.newui.my

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler

class ChangePwdActivity : NewBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "修改密码"
        val btnNext = findViewById<Button>(R.id.btn_action)
        btnNext.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                // The keyboard is hidden on every tap, before validation, so it closes even when a
                // check then fails.
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Fields are looked up inside the listener, so their values are read at the moment
                // of the tap.
                val etOldPwd = findViewById<EditText>(R.id.et_old_pwd)
                // Values are trimmed, so edge spaces never count toward length: " 12345 " becomes
                // five characters and fails the six-character rule.
                val sOldPwd = etOldPwd.text.toString().trim()
                val etNewPwd = findViewById<EditText>(R.id.et_new_pwd)
                val sNewPwd = etNewPwd.text.toString().trim()
                val etConfigPwd = findViewById<EditText>(R.id.et_config_pwd)
                val sConfigPwd = etConfigPwd.text.toString().trim()
                if (sOldPwd.isEmpty()){
                    Toast.makeText(this@ChangePwdActivity,"请输入就密码",Toast.LENGTH_SHORT).show()
                    return
                }
                // The first failing check returns. For example, new "abc123" with confirmation
                // "abc12" stops at the confirmation length check, so the mismatch message is never
                // shown.
                if (sNewPwd.length < 6){
                    Toast.makeText(this@ChangePwdActivity,"密码不能少于六位",Toast.LENGTH_SHORT).show()
                    return
                }
                if (sConfigPwd.length < 6){
                    Toast.makeText(this@ChangePwdActivity,"密码不能少于六位",Toast.LENGTH_SHORT).show()
                    return
                }
                if (sNewPwd != sConfigPwd) {
                    Toast.makeText(this@ChangePwdActivity,"两次密码输入不一致",Toast.LENGTH_SHORT).show()
                    return
                }
                // NewBaseActivity is used here as a BaseActivity, the type that the subscriber
                // constructor takes and that dismissDialog is called on.
                val activity: BaseActivity = this@ChangePwdActivity
                HttpManager.updatePass(sOldPwd,sNewPwd)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(activity) {
                        override fun isShowToast(): Boolean {
                            return true
                        }

                        // Here finish() runs before dismissDialog, and dismissDialog is called on
                        // the error path too.
                        override fun onSuccess(msg: String?, data: String?) {
                            Toast.makeText(this@ChangePwdActivity,"密码修改成功",Toast.LENGTH_SHORT).show()
                            finish()
                            activity.dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            // super.onError keeps the base subscriber's own error handling before
                            // the dialog is dismissed.
                            super.onError(code, msg)
                            activity.dismissDialog()
                        }
                    })
            }
        })
    }
}
