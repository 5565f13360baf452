package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import com.lanvelia.user.dialogs.ArgeeDialog

class AgreementClick5(val activity: CompanyDetailActivtyActivity){
    operator fun invoke(v:View?){
        // Same flow as AgreementClick2, but the dialog opens with type 5.
        ArgeeDialog(activity, 5, AgreementCheckListener5(this)).show()
    }
}
