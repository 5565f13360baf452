/*
 * Home screen whose notice icon and four cards each open another activity, with only the notice
 * icon gated on the login state reported by UserInfoStore.
 */
package com.lanvelia.user.newui.home

import android.support.v7.widget.CardView
import android.widget.ImageView
import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseFragment
import com.lanvelia.user.newui.commodity.CommodityActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.ui.Custom.BusCustom.BusMainActivity
import com.lanvelia.user.ui.Custom.CarCustom.CarMainActivity
import com.lanvelia.user.ui.Custom.PersonalCustom.PersonMainActivity
import com.lanvelia.user.ui.Mine.user.MessageActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : NewBaseFragment() {

    /**
     * Only registers click handlers, so the view must already be inflated here, because initClick
     * dereferences view with !! and would throw if it is still null.
     */
    override fun initView() {
        initClick()
    }

    private fun initClick() {

        // Messages are only available to logged-in users
        view!!.findViewById<ImageView>(R.id.bt_notice).onClick {
            // When the user is not logged in, the tap is silently ignored; no prompt or redirect
            // happens here.
            if (checkLogin()) {
                startActivity<MessageActivity>()
            }
        }

        // The remaining cards open their screens with no login check.
        view!!.findViewById<CardView>(R.id.bt_order).onClick {
            startActivity<BusMainActivity>()
        }

        view!!.findViewById<CardView>(R.id.bt_taxi).onClick {
            startActivity<CarMainActivity>()
        }

        view!!.findViewById<CardView>(R.id.bt_wuliu).onClick {
            startActivity<CommodityActivity>()
        }

        view!!.findViewById<CardView>(R.id.bt_personal).onClick {
            startActivity<PersonMainActivity>()
        }

    }

    /**
     * Returns UserInfoStore.isLogin() unchanged.
     */
    private fun checkLogin(): Boolean {
        if (UserInfoStore.isLogin()) {
            return true
        } else {
            return false
        }
    }

    /**
     * This layout must contain the five ids that initClick looks up.
     */
    override fun contentViewId() = R.layout.fragment_home

    companion object {
        fun newInstance() =
            HomeFragment()
    }
}
