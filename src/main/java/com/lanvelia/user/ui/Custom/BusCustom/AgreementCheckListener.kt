/*
 * Handles ArgeeDialog's onQueren callback by setting the activity's check_xieyi CheckBox to
 * checked; this listener never unchecks it.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.widget.CheckBox

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

internal class AgreementCheckListener(val activity: BusDetialActivity) : ArgeeDialog.onClickListener {
    override fun onQueren() {
        activity.findViewById<CheckBox>(R.id.check_xieyi).isChecked = true
    }
}
