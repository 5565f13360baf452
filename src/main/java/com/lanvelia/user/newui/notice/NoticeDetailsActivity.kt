/*
 * Shows the text of one notice, which arrives as the serializable "notice" extra of the launching
 * intent, in the message details layout.
 */
package com.lanvelia.user.newui.notice

import com.lanvelia.user.R
import com.lanvelia.user.beans.Notice
import com.lanvelia.user.newui.base.NewBaseActivity
import kotlinx.android.synthetic.main.activity_message_details.*

class NoticeDetailsActivity : NewBaseActivity() {
    override fun initView() {
        tvTitle.text = "公告详情"
        val serializableExtra = intent.getSerializableExtra("notice")
        // With no extra, the message text stays as laid out; a non-null extra that is not a Notice
        // makes the cast throw.
        if (serializableExtra != null) {
            val notice = serializableExtra as Notice
            tvMessage.text = notice.noticeContent
        }
    }

    override fun layoutId(): Int = R.layout.activity_message_details
}
