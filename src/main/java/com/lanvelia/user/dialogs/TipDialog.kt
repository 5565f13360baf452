package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.sinata.xldutils.utils.screenWidth

import com.lanvelia.user.R

/**
 * Confirm dialog. The texts come from the arguments "cancel", "ok" and "msg". OK calls the listener
 * with (1, null) and closes; cancel only closes.
 */
class TipDialog : DialogFragment() {

    private var dialogListener: ((Int, String?) -> Unit)? = null

    fun setDialogListener(listener: (Int, String?) -> Unit) {
        dialogListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FadeDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window.setLayout((screenWidth() * 0.75).toInt(), org.jetbrains.anko.wrapContent)
        dialog!!.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_tip, container, false)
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
