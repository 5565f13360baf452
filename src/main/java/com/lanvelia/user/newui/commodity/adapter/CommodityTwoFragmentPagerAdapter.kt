/*
 * Supplies one CommodityTwoFragment per Commodity in data, built from only that commodity's id;
 * the page count follows data.size, so page n always shows data[n] and an empty list gives no
 * pages.
 */
package com.lanvelia.user.newui.commodity.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lanvelia.user.beans.Commodity
import com.lanvelia.user.newui.commodity.CommodityTwoFragment

import java.util.ArrayList

class CommodityTwoFragmentPagerAdapter(fm: FragmentManager, val data: ArrayList<Commodity>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return CommodityTwoFragment.newInstance(data[position].id)
    }

    override fun getCount(): Int {
        return data.size
    }

}
