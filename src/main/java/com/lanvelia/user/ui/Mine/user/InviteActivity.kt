/*
 * Shows the invite-friends screen and sets its title. Each tap on the action button opens the
 * share dialog under the tag "share".
 */
package com.lanvelia.user.ui.Mine.user

import android.content.Intent

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.InviteDialog
import com.lanvelia.user.newui.base.NewBaseActivity

import kotlinx.android.synthetic.main.activity_invite.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 分享邀请
 */
class InviteActivity : NewBaseActivity() {
    override fun layoutId() = R.layout.activity_invite

    override fun initView() {
        tvTitle.text = "邀请好友"
        getData()
        initClick()
    }

    fun initClick() {
        btn_action.onClick {
            // Each tap builds a new InviteDialog instance rather than reusing an earlier one.
            InviteDialog().show(supportFragmentManager,"share")
        }
    }

    private fun getData() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
