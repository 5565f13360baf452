package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.showPassengerServicePledge(activity: PassengerDetailsActivity,v: View?) {
    // Shows the type 2 agreement dialog; the checkbox becomes clickable only once it is confirmed.
    ArgeeDialog(activity, 2, object : ArgeeDialog.onClickListener {
        override fun onQueren() {
            activity.findViewById<CheckBox>(R.id.personal_check_xieyi).isClickable = true
        }
    }).show()
}
