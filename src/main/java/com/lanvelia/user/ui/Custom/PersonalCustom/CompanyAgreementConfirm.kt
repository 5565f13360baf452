/*
 * Confirm listener for ArgeeDialog that ticks the activity's agreement checkbox, reaching the
 * activity through CompanyAgreementClick.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.CheckBox
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

class CompanyAgreementConfirm(private val click: CompanyAgreementClick):ArgeeDialog.onClickListener{
    override fun onQueren() {
        click.activity.findViewById<CheckBox>(R.id.company_check_xieyi).isChecked=true
    }
}
