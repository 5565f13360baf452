package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import com.lanvelia.user.dialogs.ArgeeDialog

class CompanyPurchaseRulesClick(val activity: CompanyDetailActivtyActivity){
    operator fun invoke(v:View?){
        // Same flow as CompanyServicePledgeClick, but the dialog opens with type 5.
        ArgeeDialog(activity, 5, CompanyPurchaseRulesConfirm(this)).show()
    }
}
