/*
 * Wraps a SpannableStringBuilder so colour, background, size and bold spans can be applied by
 * chained calls, each returning the same instance. Each span covers start up to but not including
 * end, so color(ctx, 0, 3, res) styles the first three characters. build returns the builder
 * itself, not a copy, so later calls still change the text already handed out.
 */
package com.lanvelia.user.utils

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class SpanBuilder(content: String) {
    private var spannableString: SpannableStringBuilder
    /**
     * 某一段字体颜色
     */
    fun color(context: Context, start: Int, end: Int, colorRes: Int): SpanBuilder {
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted exactly at start or end is not styled
        // by this span.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * 背景色
     */
    fun bgColor(context: Context, start: Int, end: Int, colorRes: Int): SpanBuilder {
        val bgColorSpan = BackgroundColorSpan(ContextCompat.getColor(context, colorRes))
        spannableString.setSpan(bgColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * 字体大小
     */
    fun size(start: Int, end: Int, dpSize: Int): SpanBuilder {
        // The true flag means dpSize is in density-independent pixels, scaled by screen density.
        val bgColorSpan = AbsoluteSizeSpan(dpSize, true)
        spannableString.setSpan(bgColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * 加粗
     */
    fun bold(start: Int, end: Int): SpanBuilder {
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): SpannableStringBuilder {
        return spannableString
    }

    init {
        // Set in init because the property has no initializer at its declaration.
        spannableString = SpannableStringBuilder(content)
    }
}
