// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView), written from this app's calls:
// a plain dialog listing the options (one level); the submit button hands the chosen index to the listener.
// The app writes the builder both as Builder<T>(...)...build() and as Builder(...)...build<T>(), so both exist.
package com.bigkoo.pickerview

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class OptionsPickerView<T> private constructor(private val builder: Builder) {

    fun interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?)
    }

    private var items: List<T> = emptyList()

    fun setPicker(items: List<T>) {
        this.items = items
    }

    /** Opens on the first option. */
    fun show() {
        val b = builder
        var chosen = 0
        val dialog = AlertDialog.Builder(b.context)
                .setTitle(b.titleText)
                .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), chosen) { _, which -> chosen = which }
                .setPositiveButton(b.submitText, null)
                .setNegativeButton(b.cancelText, null)
                .show()
        val submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        submit.setOnClickListener {
            dialog.dismiss()
            if (items.isNotEmpty()) b.listener.onOptionsSelect(chosen, 0, 0, submit)
        }
        b.submitColor?.let { submit.setTextColor(it) }
        b.cancelColor?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(it) }
    }

    class Builder(internal val context: Context, internal val listener: OnOptionsSelectListener) {
        internal var titleText: CharSequence? = null
        internal var submitText: CharSequence = "确定"
        internal var cancelText: CharSequence = "取消"
        internal var submitColor: Int? = null
        internal var cancelColor: Int? = null

        fun setTitleText(text: String) = apply { titleText = text }
        fun setSubmitText(text: String) = apply { submitText = text }
        fun setCancelText(text: String) = apply { cancelText = text }
        fun setSubmitColor(color: Int) = apply { submitColor = color }
        fun setCancelColor(color: Int) = apply { cancelColor = color }
        fun <T> build() = OptionsPickerView<T>(this)
    }

    companion object {
        /** The Builder<T>(context, listener) form; T is then given by build()'s expected type. */
        fun <T> Builder(context: Context, listener: OnOptionsSelectListener) = NewBuilder(context, listener)
    }
}

private typealias NewBuilder = OptionsPickerView.Builder
