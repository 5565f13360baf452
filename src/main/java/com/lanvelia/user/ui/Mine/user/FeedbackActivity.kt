/*
 * Collects free-text feedback and sends it when the title-bar button is tapped. While the request
 * runs, the button is disabled and a dialog is shown. On success the server message is shown and
 * the screen closes; on error the button is enabled again so the user can retry. The activity is
 * its own TextWatcher and updates a remaining-characters label after each edit.
 */
package com.lanvelia.user.ui.Mine.user

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.google.gson.JsonObject
import com.lanvelia.user.R
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.ui.Base.TranslateStatusBarActivity

import org.jetbrains.anko.toast

/**
 * 意见反馈
 */
class FeedbackActivity : TranslateStatusBarActivity(), TextWatcher {
    override fun setContentView() = R.layout.activity_feedback

    override fun initView() {
        setTitle("意见反馈")
        titleBar.addRightButton("提交", View.OnClickListener {
            val et_content = findViewById<EditText>(R.id.et_content)
            // Only an empty string is rejected, so text made only of whitespace is still sent.
            if (et_content.text.toString().isEmpty()) toast("请输入内容")
            else {
                // Disabling the button before the request stops repeat taps from sending the same
                // feedback twice while it is in flight.
                titleBar.getRightButton(0)?.isEnabled = false
                showDialog()
                // If no user is stored, the id falls back to 0.
                HttpManager.feedback(UserInfoStore.getUser()?.id ?: 0, et_content.text.toString())
                        .subscribe(object : ResultDataSubscriber<JsonObject>(this) {
                            override fun onSuccess(msg: String?, data: JsonObject?) {
                                dismissDialog()
                                toast(msg.toString())
                                finish()
                            }

                            override fun onError(code: Int, msg: String) {
                                // The base handler runs first, then the dialog closes and the
                                // button is enabled again.
                                super.onError(code, msg)
                                dismissDialog()
                                titleBar.getRightButton(0)?.isEnabled = true
                            }
                        })
            }
        })
        findViewById<EditText>(R.id.et_content).addTextChangedListener(this)
    }

    override fun initClick() {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val tv_count = findViewById<TextView>(R.id.tv_count)
            // The label counts down from 200; for example, 15 typed characters leave 185.
            val left = 200 - s.length
            tv_count.text = "还可以输入${left}字"
        }
    }
}
