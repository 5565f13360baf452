/*
 * Shows a logistics-order screen whose five tabs each map to a CommodityOrderFragment created
 * lazily with index 0 to 4. Only one fragment is visible in R.id.viewPagerOrder at a time, and
 * currentFragment records which one. Tab selection picks a fragment into currentFragmentTemp and
 * calls showFragment, which hides the old one, adds the new one on first use and shows it.
 * initView must set currentFragment before any tab event, because showFragment reads it.
 */
package com.lanvelia.user.newui.commodity.order

import android.support.design.widget.TabLayout
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseActivity

class CommodityOrderActivity : NewBaseActivity() {
    private val allOrderFragment: CommodityOrderFragment by lazy {
        CommodityOrderFragment.newInstance(0)
    }
    private val repayOrderFragment: CommodityOrderFragment by lazy {
        CommodityOrderFragment.newInstance(1)
    }
    private val regoOrderFragment: CommodityOrderFragment by lazy {
        CommodityOrderFragment.newInstance(2)
    }
    private val successOrderFragment: CommodityOrderFragment by lazy {
        CommodityOrderFragment.newInstance(3)
    }
    private val commentOrderFragment: CommodityOrderFragment by lazy {
        CommodityOrderFragment.newInstance(4)
    }

    /**
     * Must be assigned in initView before showFragment runs, since reading an unassigned lateinit
     * property throws.
     */
    lateinit var currentFragment: CommodityOrderFragment
    /**
     * Positions outside 0 to 4 leave this at its previous value.
     */
    lateinit var currentFragmentTemp: CommodityOrderFragment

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
        currentFragment = allOrderFragment
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the tabs start again at 全部 with new fragments, so restored ones go.
        supportFragmentManager.fragments.filterIsInstance<CommodityOrderFragment>().forEach { transaction.remove(it) }
        // On the first run the lazy allOrderFragment has not been added yet, so this branch adds
        // it to the container.
        if (!currentFragment.isAdded) {
            transaction.add(R.id.viewPagerOrder, currentFragment).show(currentFragment)?.commit()
        } else {
            transaction.show(currentFragment)?.commit()
        }
        findViewById<TabLayout>(R.id.tabOrder).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> currentFragmentTemp = allOrderFragment
                    1 -> currentFragmentTemp = repayOrderFragment
                    2 -> currentFragmentTemp = regoOrderFragment
                    3 -> currentFragmentTemp = successOrderFragment
                    4 -> currentFragmentTemp = commentOrderFragment
                }
                showFragment(currentFragmentTemp)
            }

        })
        // The listener is registered after the tabs are added. If tab 0 is already selected,
        // select() reaches onTabReselected, which does nothing, so the fragment shown by the
        // transaction above stays visible.
        findViewById<TabLayout>(R.id.tabOrder).getTabAt(0)!!.select()
    }

    fun showFragment(fragment: CommodityOrderFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Choosing the tab that is already shown commits nothing. For example, moving from tab 0
        // to tab 2 hides allOrderFragment, adds regoOrderFragment on its first use and shows it in
        // one commit.
        if (currentFragment != fragment) {
            transaction.hide(currentFragment)
            currentFragment = fragment
            if (!fragment.isAdded) {
                transaction.add(R.id.viewPagerOrder, fragment).show(fragment).commit()
            } else {
                transaction.show(fragment).commit()
            }
        }
    }

}
