/*
 * Shows the signed-in user's phone number masked by hidePhone and lets the user change it through
 * a ChangePhoneDialog. When the dialog calls back, the label is redrawn with the new number masked
 * and RESULT_OK is set, so the caller knows a change happened.
 */
package com.lanvelia.user.ui.Mine.user

import android.app.Activity
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ChangePhoneDialog
import com.lanvelia.user.interfaces.OnDialogListener
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.utils.hidePhone
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : NewBaseActivity() {

    override fun initView() {
        tvTitle.text = "修改手机号"
        // With no stored user, the label keeps its layout default.
        UserInfoStore.getUser()?.let {
            tv_phone.text = it.phone.hidePhone()
        }
        initClick()
    }

    fun initClick() {
        tv_action.setOnClickListener {
            val dialog = ChangePhoneDialog()
            dialog.setCallback(object : OnDialogListener {
                override fun onClick(position: Int, data: String?) {
                    tv_phone.text = getString(R.string.phone_hide, data.hidePhone())
                    // The result is set but the screen stays open; the user leaves it themselves.
                    setResult(Activity.RESULT_OK)
                }
            })
            dialog.show(supportFragmentManager, "changePhone")
        }
    }

    override fun layoutId() = R.layout.activity_change_phone
}
