package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import com.lanvelia.user.dialogs.ArgeeDialog

class CompanyAgreementClick(val activity: CompanyDetailActivtyActivity, private val type: Int){
    operator fun invoke(v:View?){
        // Opens the dialog of the given type (2 the service pledge, 5 the purchase rules); confirming
        // it ticks the agreement box.
        ArgeeDialog(activity, type, CompanyAgreementConfirm(this)).show()
    }
}
