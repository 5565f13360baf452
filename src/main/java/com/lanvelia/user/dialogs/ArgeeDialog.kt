/*
 * Shows a bottom-anchored dialog whose content is fetched for the given type and filled in by
 * UrlSubscriber. onCreate sets up the buttons, then starts the request with
 * HttpManager.getURL(type). The result goes to a UrlSubscriber that writes into this dialog's
 * views. Confirming dismisses the dialog and then calls listener.onQueren(); show() makes the
 * window full width at the bottom.
 */
package com.lanvelia.user.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.lanvelia.user.R
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler

import kotlinx.android.synthetic.main.dialog_argee.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class ArgeeDialog(var context: BaseActivity, private val type: Int, var listener: onClickListener) : Dialog(context, R.style.Dialog_Bottom) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_argee)
        // A fully transparent colour so the window's default background does not show around the
        // layout.
        window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog_close.onClick { dismiss() }
        // Type 1 keeps the close button; other types hide it. Confirming always notifies.
        if (type == 1) {
            dialog_queren.onClick {
                dismiss()
                listener.onQueren()
            }
        } else {
            dialog_close.visibility = View.GONE
            dialog_queren.onClick {
                dismiss()
                listener.onQueren()
            }
        }
        // The request starts only after setContentView, so UrlSubscriber's findViewById lookups on
        // this dialog can find its views.
        getData()

    }

    private fun getData() {
        HttpManager.getURL(type)
                .defaultScheduler()
                .subscribe(UrlSubscriber(context, true, context, this))
    }

    override fun show() {
        super.show()
        // Attributes are changed after super.show() and written back through window.attributes, so
        // the full-width bottom placement applies to the dialog as it is shown.
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = lp;
    }

    /**
     * Called on confirm, after the dialog has been dismissed.
     */
    interface onClickListener {
        fun onQueren()
    }

}
