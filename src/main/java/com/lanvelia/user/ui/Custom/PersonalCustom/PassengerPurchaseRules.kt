package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.showPassengerPurchaseRules(activity: PassengerDetailsActivity,v: View?) {
    // Shows the type 5 agreement dialog; the checkbox becomes clickable only once it is confirmed.
    ArgeeDialog(activity, 5, object : ArgeeDialog.onClickListener {
        override fun onQueren() {
            activity.findViewById<CheckBox>(R.id.personal_check_xieyi).isClickable = true
        }
    }).show()
}
