// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.SpanUtils), written from this app's calls:
// with(textView).append(text).setClickSpan(span)...create(). A setter styles the text appended just before it;
// create() puts the whole text in the view, making its click spans clickable.
package com.blankj.utilcode.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

class SpanUtils private constructor(private val view: TextView) {
    private val builder = SpannableStringBuilder()
    private var pending: CharSequence = ""
    private var clickSpan: ClickableSpan? = null
    private var clickable = false

    fun append(text: CharSequence): SpanUtils {
        flush()
        pending = text
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanUtils {
        clickSpan = span
        return this
    }

    fun create(): SpannableStringBuilder {
        flush()
        view.text = builder
        if (clickable) view.movementMethod = LinkMovementMethod.getInstance()
        return builder
    }

    private fun flush() {
        val start = builder.length
        builder.append(pending)
        clickSpan?.let {
            builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            clickable = true
        }
        pending = ""
        clickSpan = null
    }

    companion object {
        fun with(view: TextView) = SpanUtils(view)
    }
}
