/*
 * Shows two fixed tabs above a ViewPager whose pages come from CommodityFragmentPagerAdapter.
 * Selecting a tab moves the pager to the page with the same index.
 */
package com.lanvelia.user.newui.commodity

import android.support.design.widget.TabLayout
import android.view.View
import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.commodity.adapter.CommodityFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_commodity.*

class CommodityActivity : NewBaseActivity() {
    override fun initView() {
        tabLayout.visibility=View.VISIBLE
        // The tab index is used directly as the pager index, so the order of these two tabs must
        // match the adapter's page order.
        tabLayout.addTab(tabLayout.newTab().setText("特色商品"))
        tabLayout.addTab(tabLayout.newTab().setText("特色服务"))
        val commodityFragmentPagerAdapter =
            CommodityFragmentPagerAdapter(supportFragmentManager)
        viewPager.adapter = commodityFragmentPagerAdapter
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // For example, tapping the second tab gives position 1 and shows the adapter's page 1.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                viewPager.setCurrentItem(position)
            }

        })

        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay created.
        viewPager.setOffscreenPageLimit(1)
    }

    override fun layoutId(): Int {
        return R.layout.activity_commodity
    }
}
