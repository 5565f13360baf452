/*
 * Base fragment: a subclass gives its layout id and sets up its views in initView, which runs
 * after inflation, so views can be looked up there.
 */
package com.lanvelia.user.newui.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates contentViewId() and calls initView() once the view exists.
 */
abstract class NewBaseFragment : Fragment() {

    abstract fun contentViewId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(contentViewId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so initView runs again whenever the view is recreated.
        initView()
    }
}
