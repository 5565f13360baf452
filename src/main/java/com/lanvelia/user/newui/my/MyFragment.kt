/*
 * Builds the profile tab. initView sets the shared title bar text, shows the right-hand icon with
 * a settings image, and attaches click listeners that each open one activity through Anko's
 * startActivity, with no extras. The fragment holds no state of its own. Every handler only starts
 * a screen, so all behaviour comes from the layout's view ids and the chosen target classes.
 * initView dereferences view with !!, so it must run after the fragment's view exists.
 */
package com.lanvelia.user.newui.my

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseFragment
import com.lanvelia.user.newui.commodity.order.CommodityOrderActivity
import com.lanvelia.user.newui.login.LoginActivity
import com.lanvelia.user.newui.setting.SettingActivity
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.OrderActivity
import com.lanvelia.user.ui.Mine.user.EditActivity
import com.lanvelia.user.ui.Mine.user.InviteActivity
import com.lanvelia.user.ui.Mine.user.MyScoreActivity

import org.jetbrains.anko.support.v4.startActivity

class MyFragment: NewBaseFragment() {

    companion object {
        /**
         * It takes no arguments and sets none, so the fragment has no Bundle arguments to read.
         */
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }
    /**
     * The fragment uses the activity_new_my layout as its content.
     */
    override fun contentViewId(): Int {
        return R.layout.activity_new_my
    }

    override fun initView() {
        val tvTitle = view!!.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "我的"
        // ivRight is made visible explicitly, then looked up again by id for its image and
        // listener; each findViewById call returns the same view.
        val ivRight = view!!.findViewById<ImageView>(R.id.ivRight)
        ivRight.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.nav_icon_shehzi)
        view!!.findViewById<ImageView>(R.id.ivRight).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<SettingActivity>()
            }
        })

        // The whole llUser container, not a single text, is the tap target that opens
        // EditActivity.
        view!!.findViewById<LinearLayout>(R.id.llUser).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<EditActivity>()
            }
        })
        view!!.findViewById<TextView>(R.id.tvCommonInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<CommonInfoActivity>()
            }
        })
        view!!.findViewById<TextView>(R.id.tvOrder).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<CommodityOrderActivity>()
            }
        })
        view!!.findViewById<TextView>(R.id.tvTrip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<OrderActivity>()
            }
        })
        view!!.findViewById<TextView>(R.id.tvIntegral).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<MyScoreActivity>()
            }
        })
        view!!.findViewById<TextView>(R.id.tvBillingRules).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<LoginActivity>()
            }
        })
        view!!.findViewById<TextView>(R.id.tvInvitation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<InviteActivity>()
            }
        })
    }
}
