/*
 * Supplies exactly two pages, each a CommodityFragment. The position is shifted by one, so page 0
 * gets 1 and page 1 gets 2.
 */
package com.lanvelia.user.newui.commodity.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.lanvelia.user.newui.commodity.CommodityFragment

class CommodityFragmentPagerAdapter(fm: FragmentManager)
    : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return CommodityFragment.newInstance(position + 1)
    }

    override fun getCount(): Int {
        return 2
    }
}
