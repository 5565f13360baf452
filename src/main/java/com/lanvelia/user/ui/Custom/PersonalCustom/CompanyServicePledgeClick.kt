package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import com.lanvelia.user.dialogs.ArgeeDialog

class CompanyServicePledgeClick(val activity: CompanyDetailActivtyActivity){
    operator fun invoke(v:View?){
        // Opens the dialog with type 2; confirming it ticks the agreement box.
        ArgeeDialog(activity, 2, CompanyServicePledgeConfirm(this)).show()
    }
}
