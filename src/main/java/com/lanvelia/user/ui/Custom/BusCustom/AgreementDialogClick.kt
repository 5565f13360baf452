/*
 * Each invoke call builds and shows a fresh ArgeeDialog, passing 2 and an AgreementCheckListener
 * so confirming it ticks check_xieyi.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.view.View

import com.lanvelia.user.dialogs.ArgeeDialog

import kotlinx.coroutines.CoroutineScope

internal class AgreementDialogClick(val activity: BusDetialActivity) {

    suspend fun CoroutineScope.invoke(v: View?) {
        ArgeeDialog(activity, 2, AgreementCheckListener(activity)).show()
    }

}
