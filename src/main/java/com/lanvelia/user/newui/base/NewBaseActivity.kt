/*
 * Provides a shared page shell for activities. onCreate sets the layout from the subclass's
 * layoutId, makes the toolbar the action bar with a back arrow, clears the title, initialises the
 * status bar and calls initView last. The setContentView overrides place each page's content
 * inside root_layout of a base layout. Subclasses should therefore touch their views only from
 * initView onward.
 */
package com.lanvelia.user.newui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lanvelia.user.R
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_new_base.*

abstract class NewBaseActivity : BaseActivity() {

    // Runs at the end of onCreate, after the layout and toolbar exist, so synthetic view
    // references resolve.
    abstract fun initView()
    abstract fun layoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Goes through the overridden setContentView below, so the page layout ends up inside
        // root_layout.
        setContentView(layoutId())
        // The toolbar comes from activity_new_base, which setContentView has just set.
        setSupportActionBar(toolbar)

        toolbar.apply {
            setNavigationIcon(R.mipmap.back)
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }

            })
        }
        // An empty title keeps the action bar from showing the activity label over the toolbar.
        title=""
        StatusBarUtil.initStatus(window)
        initView()
    }

    // Inflates the page layout into the shared base layout's root container.
    @SuppressLint("ResourceType")
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_new_base)
        // An id of zero or below skips inflation and leaves only the base layout.
        if(layoutResID>0)
            // attachToRoot true adds the inflated page directly under root_layout.
            layoutInflater.inflate(layoutResID,root_layout,true)
    }

    override fun setContentView(view: View?) {
        super.setContentView(R.layout.activity_base_title)
        // A null view leaves the base layout's container empty.
        view?.let {
            root_layout.addView(it)
        }
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(R.layout.activity_base_title)
        view?.let {
            if (params == null){
                return
            }
            root_layout.addView(it,params)
        }
    }
}
