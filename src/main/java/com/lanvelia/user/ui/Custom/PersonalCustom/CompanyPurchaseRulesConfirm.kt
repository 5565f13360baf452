package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.CheckBox
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

class CompanyPurchaseRulesConfirm(private val click: CompanyPurchaseRulesClick):ArgeeDialog.onClickListener{
    /**
     * Ticks the same box as CompanyServicePledgeConfirm.
     */
    override fun onQueren() {
        click.activity.findViewById<CheckBox>(R.id.company_check_xieyi).isChecked=true
    }
}
