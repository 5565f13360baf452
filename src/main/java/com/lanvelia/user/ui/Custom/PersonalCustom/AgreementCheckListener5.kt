package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.CheckBox
import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

class AgreementCheckListener5(private val click: AgreementClick5):ArgeeDialog.onClickListener{
    /**
     * Ticks the same box as the type 2 listener.
     */
    override fun onQueren() {
        click.activity.findViewById<CheckBox>(R.id.company_check_xieyi).isChecked=true
    }
}
