/*
 * Hosts a people list and an address list in one container, frame_message, picking what shows
 * first from the intent's integer "type" extra. initView sets title, tab row and currentFragment
 * from that type, attaches it, then wires both tab buttons to showFragment, which hides
 * currentFragment and shows or adds the requested one, so currentFragment must always name the
 * visible fragment.
 */
package com.lanvelia.user.ui.Mine

import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.View
import com.lanvelia.user.R
import com.lanvelia.user.fragment.AddressFragment
import com.lanvelia.user.fragment.PeopleFragment
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.Const
import kotlinx.android.synthetic.main.activity_message.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

class CommonInfoActivity : NewBaseActivity() {

    /**
     * Assigned in initView; showFragment reads it before reassigning, so calling showFragment
     * earlier throws for an uninitialized property.
     */
    lateinit var currentFragment: Fragment
    private val peopleFragment: PeopleFragment by lazy { PeopleFragment.newInstance(type) }
    private val addressFragment: AddressFragment by lazy { AddressFragment.newInstance(type) }
    /**
     * Read lazily so the intent is queried on first use, not at construction; a missing extra
     * yields 2, and both fragments receive this value.
     */
    private val type by lazy { intent.getIntExtra("type", 2) }

    /**
     * In both selection modes the tab row is hidden, so only the fragment chosen here is ever
     * shown.
     */
    override fun initView() {
        when (type) {
            Const.UserType.SELECT_ADDRESS -> {
                tvTitle.text = "选择用户地址"
                llTab.visibility = View.GONE
                currentFragment = addressFragment
            }
            Const.UserType.SELECT_PASSENGERS -> {
                llTab.visibility = View.GONE
                tvTitle.text = "选择乘客信息"
                currentFragment = peopleFragment
            }
            else -> {
                tvTitle.text = "常用信息"
                llTab.visibility = View.VISIBLE
                currentFragment = peopleFragment
            }
        }

        if (!peopleFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.frame_message, currentFragment).show(currentFragment).commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(currentFragment).commit()
        }
        // The tapped tab gets bt_blue with white text; the other turns white with black text.
        bt_people.onClick {
            bt_people.background = resources.getDrawable(R.drawable.bt_blue)
            bt_address.backgroundColor = Color.WHITE
            bt_address.textColor = Color.BLACK
            bt_people.textColor = Color.WHITE
            showFragment(peopleFragment)
        }
        bt_address.onClick {
            bt_address.background = resources.getDrawable(R.drawable.bt_blue)
            bt_people.backgroundColor = Color.WHITE
            bt_people.textColor = Color.BLACK
            bt_address.textColor = Color.WHITE
            showFragment(addressFragment)
        }
    }

    /* fragment 切换*/
    fun showFragment(fragment: Fragment) {
        val mFragmentManager = supportFragmentManager
        // Tapping the visible tab does nothing, so no duplicate add or empty transaction occurs.
        if (currentFragment != fragment) {
            val fragmentTransaction = mFragmentManager.beginTransaction()
            fragmentTransaction.hide(currentFragment)
            currentFragment = fragment
            if (!fragment.isAdded) { // 先判断是否被add过
                fragmentTransaction.add(R.id.frame_message, fragment).show(fragment).commit() // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.show(fragment).commit() // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Supplies the layout holding the title, tabs and frame_message container.
     */
    override fun layoutId(): Int {
        return R.layout.activity_message
    }
}
