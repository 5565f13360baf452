package com.lanvelia.user.ui.Base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanvelia.user.R

/**
 * The title bar of TranslateStatusBarActivity: a back button that acts as Back, the centred title
 * and a row of text buttons on the right.
 */
class TitleBar(context: Context) : RelativeLayout(context) {

    private val titleView = TextView(context)
    private val rightLayout = LinearLayout(context)

    init {
        setBackgroundColor(Color.WHITE)
        minimumHeight = dp(48)

        val back = ImageView(context)
        back.setImageResource(R.mipmap.back)
        back.scaleType = ImageView.ScaleType.CENTER
        back.setOnClickListener { (context as? Activity)?.onBackPressed() }
        addView(back, LayoutParams(dp(48), dp(48)).apply { addRule(ALIGN_PARENT_START) })

        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.setSingleLine()
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })

        rightLayout.orientation = LinearLayout.HORIZONTAL
        rightLayout.gravity = Gravity.CENTER_VERTICAL
        addView(rightLayout, LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)).apply { addRule(ALIGN_PARENT_END) })
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Adds a text button after the ones already on the right.
     */
    fun addRightButton(text: String, onClickListener: View.OnClickListener) {
        val button = TextView(context)
        button.text = text
        button.setTextColor(Color.parseColor("#666666"))
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        button.gravity = Gravity.CENTER
        button.setPadding(dp(12), 0, dp(12), 0)
        button.setOnClickListener(onClickListener)
        rightLayout.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * The index-th right button in the order added, or null.
     */
    fun getRightButton(index: Int): View? = rightLayout.getChildAt(index)

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
