/*
 * Shows a titled screen whose ViewPager pages come from the fragments list; the one page added is
 * busFragment, and tapping an item there starts BusLinesActivity with the item's id as "lineId".
 * When the system re-creates a page, onAttachFragment gives it busFragment's callback so its taps
 * still open the lines screen.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.fragment.BusCustomFragment
import com.lanvelia.user.newui.base.NewBaseActivity

import org.jetbrains.anko.startActivity

class BusMainActivity : NewBaseActivity() {
    //fragments
    var fragments = arrayListOf<Fragment>()
    /**
     * Created on first access, which may come from onAttachFragment during a restore before
     * initView runs.
     */
    private val busFragment: BusCustomFragment by lazy {
        BusCustomFragment(object : BusCustomFragment.onItemClickListener {
            override fun onItemClick(position: Int, id: Int) {
                startActivity<BusLinesActivity>("lineId" to id)
            }
        })
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "班线定制"
        // Filled before the adapter is set, because getCount reads the list size and a later
        // change would need notifyDataSetChanged.
        fragments.add(busFragment)
        findViewById<ViewPager>(R.id.bus_pager).adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount() = fragments.size
        }
    }

    override fun layoutId() = R.layout.activity_bus_main

    /** A page the system re-created after rotation or process restore takes busFragment's callback. */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is BusCustomFragment && fragment.callback == null) fragment.callback = busFragment.callback
    }
}
