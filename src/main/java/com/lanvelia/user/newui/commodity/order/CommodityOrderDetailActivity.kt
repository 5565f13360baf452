/*
 * Displays the activity_commodity_pay layout and registers a click handler on its btnPay button
 * during initView.
 */
package com.lanvelia.user.newui.commodity.order

import android.widget.Button

import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseActivity

class CommodityOrderDetailActivity : NewBaseActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_commodity_pay
    }

    override fun initView() {
        findViewById<Button>(R.id.btnPay).setOnClickListener {

        }
    }


}
