/*
 * Sex picker shown as a frameless sheet across the bottom of the screen. onCreate sets the style,
 * onActivityCreated sizes and places the window, onCreateView inflates the layout, and
 * onViewCreated wires the two options and cancel.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanvelia.user.R

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * Bottom sheet with 男 and 女. A pick calls the listener with the zero-based index (0 男, 1 女) and
 * the label, then closes.
 */
class SelectSexDialog : DialogFragment() {

    private var dialogListener: ((Int, String?) -> Unit)? = null

    fun setDialogListener(listener: (Int, String?) -> Unit) {
        dialogListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets full width, content height and placement at the bottom; the window exists only once
        // the dialog has been created.
        dialog!!.window.setLayout(matchParent, wrapContent)
        dialog!!.window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_sex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order of this list fixes the index passed on: tv_male gives 0 and tv_female gives 1.
        // The label passed is the view's text as shown.
        listOf(R.id.tv_male, R.id.tv_female).forEachIndexed { index, id ->
            val option = view.findViewById<TextView>(id)
            option.setOnClickListener {
                dismissAllowingStateLoss()
                dialogListener?.invoke(index, option.text.toString())
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
