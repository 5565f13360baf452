/*
 * Supplies five CommodityOrderFragment pages and passes each its zero-based position unchanged, so
 * page 0 gets 0 and page 4 gets 4.
 */
package com.lanvelia.user.newui.commodity.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.lanvelia.user.newui.commodity.order.CommodityOrderFragment

class CommodityOrderFragmentPagerAdapter(fm: FragmentManager)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return CommodityOrderFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return 5
    }
}
