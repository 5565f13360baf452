/*
 * Shows one message. It reads the Message passed under "messageInfo", fetches that message again
 * by its id, and writes the fetched content into the text view.
 */
package com.lanvelia.user.ui.Mine.user

import android.widget.TextView
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.Message
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.defaultScheduler

class MessageDetailsActivity : NewBaseActivity() {
    override fun layoutId() = R.layout.activity_message_details

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "消息详情"
        // If the extra is absent, no request is made and the message text stays as the layout
        // defines it.
        val message = intent.getSerializableExtra("messageInfo")
        if (message != null) {
            getData((message as Message).id)
        }
    }

    private fun getData(id: Int) {
        HttpManager.getMessageInfo(id).defaultScheduler().subscribe(object : ResultDataSubscriber<Message>(this) {
            override fun isShowToast() = true

            override fun onSuccess(msg: String?, data: Message?) {
                if (data != null) {
                    // Only the content of the freshly fetched message is shown, and a null result
                    // leaves the view unchanged.
                    findViewById<TextView>(R.id.tvMessage).text = data.content
                }
                dismissDialog()
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                // The base handler runs first and shows the toast that isShowToast enables, and
                // then the loading dialog is closed.
                dismissDialog()
            }
        })
    }
}
