/*
 * Shows a payment-success screen whose two buttons open MainActivity or OrderActivity, each
 * calling an ActivityManager method before finishing this screen.
 */
package com.lanvelia.user.ui.Pay

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.ui.Base.TranslateStatusBarActivity
import com.lanvelia.user.ui.Mine.OrderActivity
import com.lanvelia.user.utils.ActivityManager
import org.jetbrains.anko.startActivity

class PaySuccessActivity : TranslateStatusBarActivity() {

    /**
     * Read once from the launching intent on first use, defaulting to 0 when the extra is missing,
     * and passed unchanged to OrderActivity under the same "type" key.
     */
    val type by lazy {
        intent.getIntExtra("type",0) }

    override fun initClick() {
        findViewById<TextView>(R.id.tv_go_home).setOnClickListener {
            startActivity<MainActivity>()
            ActivityManager.removeAll()
            finish()
        }
        findViewById<TextView>(R.id.tv_see_detail).setOnClickListener {
            startActivity<OrderActivity>("type" to type)
            ActivityManager.removeAllextendMain()
            finish()
        }
    }

    override fun initView() {
    }

    override fun setContentView(): Int = R.layout.activity_pay_success

}
