package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import cn.sinata.xldutils.utils.screenWidth

import com.lanvelia.user.R

/**
 * Asks for a new nickname. OK hands the trimmed text to the listener as (0, text) and closes.
 */
class NickNameDialog : DialogFragment() {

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
        return inflater.inflate(R.layout.dialog_nick_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etNickName = view.findViewById<EditText>(R.id.et_nick_name)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismissAllowingStateLoss()
            dialogListener?.invoke(0, etNickName.text.toString().trim())
        }
    }
}
