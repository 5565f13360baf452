/*
 * Supplies activity_wechat_code as the layout through TranslateStatusBarActivity's setContentView
 * hook, attaches a click handler to an image view in initClick and sets the title in initView.
 */
package com.lanvelia.user.ui.Mine.user

import android.widget.ImageView
import com.lanvelia.user.R
import com.lanvelia.user.ui.Base.TranslateStatusBarActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class WechatCodeActivity : TranslateStatusBarActivity() {

    override fun setContentView() = R.layout.activity_wechat_code
    override fun initClick() {
        findViewById<ImageView>(R.id.asd).onClick { }
    }

    override fun initView() {
        setTitle("更多")
    }
}
