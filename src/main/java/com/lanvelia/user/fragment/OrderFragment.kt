/*
 * A tabbed order screen. Five lazily built OrderListFragment lists share the container
 * R.id.pager_orderList, each made with its own Const.Fragment kind and this fragment's type.
 * onViewCreated puts the all-orders list in place and wires the tab buttons. Each tab click
 * recolors the tabs through clearText and swaps lists through showFragment. currentFragment tracks
 * the visible list between calls.
 */
package com.lanvelia.user.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.fragment.BaseFragment
import com.lanvelia.user.R
import com.lanvelia.user.utils.Const
import kotlinx.android.synthetic.main.fragment_order.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

@SuppressLint("ValidFragment")
class OrderFragment(var type: Int) : BaseFragment() {

    /**
     * Each list is built only on first reference, but the initializer of currentFragment reads
     * allOrderFragment, so this one is built while OrderFragment is constructed.
     */
    private val allOrderFragment by lazy { OrderListFragment.newInstance(Const.Fragment.FRAGMENT_All_ORDER, type) }
    private val repayOrderFragment by lazy { OrderListFragment.newInstance(Const.Fragment.FRAGMENT_PAY_ORDER, type) }
    private val regoOrderFragment by lazy { OrderListFragment.newInstance(Const.Fragment.FRAGMENT_GO_ORDER, type) }
    private val successOrderFragment by lazy { OrderListFragment.newInstance(Const.Fragment.FRAGMENT_SUCCESS_ORDER, type) }
    private val commentOrderFragment by lazy { OrderListFragment.newInstance(Const.Fragment.FRAGMENT_COMMENT_ORDER, type) }

    override fun contentViewId(): Int = R.layout.fragment_order

    override fun onFirstVisibleToUser() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the view is recreated while this instance and its child manager keep the list, it is
        // already added, so only show is committed and the list is not added twice.
        if (!allOrderFragment.isAdded) {
            childFragmentManager.beginTransaction()
                    .add(R.id.pager_orderList, allOrderFragment)
                    .show(allOrderFragment)
                    .commit()
        } else {
            childFragmentManager.beginTransaction()
                    .show(allOrderFragment)
                    .commit()
        }

        initClick()
    }


    /**
     * Starts at the all-orders list so that the first tab switch hides it.
     */
    var currentFragment: OrderListFragment = allOrderFragment

    private fun initClick() {
        bt_order_all.onClick {
            clearText(bt_order_all)
            showFragment(allOrderFragment)
        }
        bt_order_repay.onClick {
            clearText(bt_order_repay)
            showFragment(repayOrderFragment)
        }
        bt_order_rego.onClick {
            clearText(bt_order_rego)
            showFragment(regoOrderFragment)
        }
        bt_order_success.onClick {
            clearText(bt_order_success)
            showFragment(successOrderFragment)
        }
        bt_order_recommon.onClick {
            clearText(bt_order_recommon)
            showFragment(commentOrderFragment)
        }
    }

    /**
     * Greys all five tabs first, then darkens the tapped one. The tapped view is one of the five,
     * so this order leaves it as the only highlighted tab.
     */
    private fun clearText(view: TextView) {
        bt_order_all.textColor = Color.parseColor("#ff999999")
        bt_order_rego.textColor = Color.parseColor("#ff999999")
        bt_order_repay.textColor = Color.parseColor("#ff999999")
        bt_order_recommon.textColor = Color.parseColor("#ff999999")
        bt_order_success.textColor = Color.parseColor("#ff999999")
        view.textColor = Color.parseColor("#0F3212")


    }


    fun showFragment(fragment: OrderListFragment) {
        val fragmentManager = childFragmentManager
        // Tapping the tab already shown starts no transaction.
        if (currentFragment != fragment) {
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            currentFragment = fragment
            // A list is added to the container only the first time it is shown; later switches
            // just unhide it, keeping its state.
            if (!fragment.isAdded) {
                transaction.add(R.id.pager_orderList, fragment).show(fragment).commit()
            } else {
                transaction.show(fragment).commit()
            }
        }
    }

}
