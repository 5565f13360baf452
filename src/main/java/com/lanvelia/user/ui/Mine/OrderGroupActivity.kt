/*
 * Shows the activity_order_group layout as a plain screen with no further setup or logic.
 */
package com.lanvelia.user.ui.Mine

import android.os.Bundle

import com.lanvelia.user.R
import com.lanvelia.user.ui.Base.BaseActivity

class OrderGroupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_group)
    }
}
