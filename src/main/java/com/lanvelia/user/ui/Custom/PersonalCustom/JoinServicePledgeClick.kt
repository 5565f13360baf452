package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

/**
 * Opens agreement dialog 4. The checkbox becomes clickable only after it is confirmed.
 */
internal class JoinServicePledgeClick(private val activity: JoinMainActivity) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ArgeeDialog(activity, 4, object : ArgeeDialog.onClickListener {
            override fun onQueren() {
                activity.findViewById<CheckBox>(R.id.join_check_xieyi).isClickable = true
            }
        }).show()
    }
}
