package com.lanvelia.user.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanvelia.user.R

/**
 * Welcome tip shown once after a new user's first login; its button only closes it.
 */
class FirstLoginTipDialog : CenterDialog(R.layout.dialog_first_login_tip) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismissAllowingStateLoss() }
    }
}
