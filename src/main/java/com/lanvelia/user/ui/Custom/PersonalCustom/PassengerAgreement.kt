package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.CheckBox
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.showPassengerAgreement(activity: PassengerDetailsActivity, type: Int, v: View?) {
    // Shows the agreement dialog of the given type (2 the service pledge, 5 the purchase rules);
    // the checkbox becomes clickable only once it is confirmed.
    ArgeeDialog(activity, type, object : ArgeeDialog.onClickListener {
        override fun onQueren() {
            activity.findViewById<CheckBox>(R.id.personal_check_xieyi).isClickable = true
        }
    }).show()
}
