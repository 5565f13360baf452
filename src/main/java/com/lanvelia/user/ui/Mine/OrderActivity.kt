/*
 * Shows the user's orders as three swipeable tabs, each an OrderFragment built with a different
 * Const.Fragment kind, and opens the order details screen when an order event arrives. initView
 * fills the fragment list first, then attaches the pager adapter, which reads that list and the
 * titles array by position, then links the tabs and picks the starting page from the intent's
 * "type" extra.
 */
package com.lanvelia.user.ui.Mine

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter

import com.lanvelia.user.R
import com.lanvelia.user.beans.OrderStatusBean
import com.lanvelia.user.fragment.OrderFragment
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.Const
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_order.*
import org.jetbrains.anko.startActivity

class OrderActivity : NewBaseActivity() {
    override fun layoutId() = R.layout.activity_order
    /**
     * Indexed by pager position in getPageTitle, so its order and length must match the fragments
     * list.
     */
    var titles = arrayOf("班线定制", "包车", "私人定制")
    /**
     * Lazily read. When the extra is absent it is 0, which picks a tab only if a Const.Fragment
     * constant equals 0.
     */
    val type by lazy { intent.getIntExtra("type",0) }
    var fragments = ArrayList<Fragment>()

    /**
     * Lazy, so each fragment is built once, when initView first adds it.
     */
    private val busOrderFragment: OrderFragment by lazy { OrderFragment(Const.Fragment.FRAGMENT_BUS_ORDER) }
    private val personalOrderFragment: OrderFragment by lazy { OrderFragment(Const.Fragment.FRAGMENT_PERSONAL_ORDER) }
    private val carOrderFragment: OrderFragment by lazy { OrderFragment(Const.Fragment.FRAGMENT_CAR_ORDER) }

    override fun initView() {
        tvTitle.text = "我的行程"
        // Order must match titles: page 0 holds the bus orders (type 3), page 1 the car orders (type
        // 1), page 2 the personal orders (type 2), since getItem and getPageTitle index by position.
        fragments.add(busOrderFragment)
        fragments.add(carOrderFragment)
        fragments.add(personalOrderFragment)
        // Bound to this activity's lifecycle. A null bean or any other clickType matches no branch
        // and does nothing.
        LiveEventBus.get("bean", OrderStatusBean::class.java).observe(this, Observer {
            when(it?.clickType){
                Const.ClickType.CLICK -> {
                    // The bean's id goes out as "lineId", so the details screen gets both the
                    // order and its kind.
                    startActivity<OrderDetailsActivity>("lineId" to it?.id,"type" to it?.type)
                }
                Const.ClickType.PAY -> {
                    startActivity<OrderDetailsActivity>("lineId" to it?.id,"type" to it?.type)
                }
                Const.ClickType.COMMENT -> {
                    startActivity<OrderDetailsActivity>("lineId" to it?.id,"type" to it?.type)
                }
            }

        })


        order_pager_order.adapter = object : FragmentStatePagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return  fragments.get(position)
            }

            override fun getCount(): Int {
                return  fragments.size
            }
            override fun getPageTitle(position: Int): CharSequence? {
                return  titles.get(position)
            }

        }
        // At 4, above the three pages, no page is torn down when switching tabs.
        order_pager_order.offscreenPageLimit = 4
        // The tab labels come from getPageTitle, so this must run after the adapter is set.
        order_tab.setupWithViewPager(order_pager_order)
        // Select the starting tab from the "type" extra
        when(type){
            Const.Fragment.FRAGMENT_CAR_ORDER -> order_pager_order.currentItem=1
            Const.Fragment.FRAGMENT_PERSONAL_ORDER -> order_pager_order.currentItem=2
            // Type 3 maps to page 0 because the bus orders are added first; any other value keeps
            // the default first page.
            Const.Fragment.FRAGMENT_BUS_ORDER -> order_pager_order.currentItem=0
        }
    }
}
