package com.lanvelia.user.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanvelia.user.R

/**
 * Confirm dialog. The texts come from the arguments "cancel", "ok" and "msg". OK calls the listener
 * with (1, null) and closes; cancel only closes.
 */
class TipDialog : CenterDialog(R.layout.dialog_tip) {

    private var dialogListener: ((Int, String?) -> Unit)? = null

    fun setDialogListener(listener: (Int, String?) -> Unit) {
        dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        arguments?.let {
            view.findViewById<TextView>(R.id.tv_msg).text = it.getString("msg")
            it.getString("cancel")?.let { text -> tvCancel.text = text }
            it.getString("ok")?.let { text -> tvOk.text = text }
        }
        tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        tvOk.setOnClickListener {
            dismissAllowingStateLoss()
            dialogListener?.invoke(1, null)
        }
    }
}
