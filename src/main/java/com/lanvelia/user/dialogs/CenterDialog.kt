/*
 * Base for centred dialogs. A subclass passes its layout, and the lifecycle hooks set the
 * frameless style, size the window and inflate that layout.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.sinata.xldutils.utils.screenWidth

import com.lanvelia.user.R

/**
 * A dialog centred on the screen, three quarters of its width, in the FadeDialog style, showing one layout.
 */
abstract class CenterDialog(@LayoutRes private val layoutId: Int) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FadeDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only after the dialog is created, so sizing happens here. For example,
        // on a 1080 px wide screen the width is 810 px, and the height wraps the content.
        dialog!!.window.setLayout((screenWidth() * 0.75).toInt(), org.jetbrains.anko.wrapContent)
        dialog!!.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }
}
