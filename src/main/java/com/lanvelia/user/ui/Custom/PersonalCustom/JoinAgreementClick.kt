package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

/**
 * Opens the agreement dialog of the given type (4 the service pledge, 3 the purchase rules). The
 * checkbox becomes clickable only after it is confirmed.
 */
internal class JoinAgreementClick(private val activity: JoinMainActivity, private val type: Int) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ArgeeDialog(activity, type, object : ArgeeDialog.onClickListener {
            override fun onQueren() {
                activity.findViewById<CheckBox>(R.id.join_check_xieyi).isClickable = true
            }
        }).show()
    }
}
