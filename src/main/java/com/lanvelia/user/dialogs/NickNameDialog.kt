/*
 * Nickname prompt built on CenterDialog. The caller sets a listener and receives the trimmed text
 * when OK is pressed.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lanvelia.user.R

/**
 * Asks for a new nickname. OK hands the trimmed text to the listener as (0, text) and closes.
 */
class NickNameDialog : CenterDialog(R.layout.dialog_nick_name) {

    private var dialogListener: ((Int, String?) -> Unit)? = null

    fun setDialogListener(listener: (Int, String?) -> Unit) {
        dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etNickName = view.findViewById<EditText>(R.id.et_nick_name)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // The dialog is dismissed before the listener runs. An empty field still calls the
            // listener with an empty string, and with no listener set, OK only closes.
            dismissAllowingStateLoss()
            dialogListener?.invoke(0, etNickName.text.toString().trim())
        }
    }
}
