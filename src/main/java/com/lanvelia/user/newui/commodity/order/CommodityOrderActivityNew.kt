/*
 * Sets the same title and the same five order tabs as CommodityOrderActivity on the same layout.
 * It registers no tab listener and adds no fragments, so selecting a tab only changes the tab
 * strip and never fills R.id.viewPagerOrder.
 */
package com.lanvelia.user.newui.commodity.order

import android.support.design.widget.TabLayout
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseActivity

class CommodityOrderActivityNew : NewBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_commodity_order
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "物流订单"
        findViewById<TabLayout>(R.id.tabOrder).addTab(findViewById<TabLayout>(R.id.tabOrder).newTab().setText("全部"))
        findViewById<TabLayout>(R.id.tabOrder).addTab(findViewById<TabLayout>(R.id.tabOrder).newTab().setText("待付款"))
        findViewById<TabLayout>(R.id.tabOrder).addTab(findViewById<TabLayout>(R.id.tabOrder).newTab().setText("待收货"))
        findViewById<TabLayout>(R.id.tabOrder).addTab(findViewById<TabLayout>(R.id.tabOrder).newTab().setText("已完成"))
        findViewById<TabLayout>(R.id.tabOrder).addTab(findViewById<TabLayout>(R.id.tabOrder).newTab().setText("待评价"))
    }


}
