/*
 * Shows the signed-in user's profile screen: a round-cornered avatar and nickname, plus entries
 * that each open another screen or the invite dialog. The profile is filled once from
 * UserInfoStore when the view is built, and again whenever a User is posted on the "updateUser"
 * LiveEventBus channel; both paths go through setUser. The avatar request options are built lazily
 * on first use and then reused for every later load.
 */
package com.lanvelia.user.newui.my

import android.arch.lifecycle.Observer
import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lanvelia.user.R
import com.lanvelia.user.beans.User
import com.lanvelia.user.dialogs.InviteDialog
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.commodity.order.CommodityOrderActivity
import com.lanvelia.user.newui.login.LoginActivity
import com.lanvelia.user.newui.setting.SettingActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.OrderActivity
import com.lanvelia.user.ui.Mine.user.EditActivity
import com.lanvelia.user.ui.Mine.user.MessageActivity
import com.lanvelia.user.ui.Mine.user.MyScoreActivity
import com.lanvelia.user.ui.Mine.user.NoticeActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_user.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class UserActivity : NewBaseActivity() {
    /**
     * Built once and shared by every avatar load: the default user icon shows while loading and on
     * failure, and corners are rounded with a 40 pixel radius; the result of the last apply call
     * becomes the lazy value.
     */
    private val options: RequestOptions by lazy {
        val options = RequestOptions()
        options.error(R.mipmap.icon_user_default)//加载失败图片
        options.placeholder(R.mipmap.icon_user_default)//占位图片
        options.apply(RequestOptions.bitmapTransform(RoundedCorners(40))) //圆角
    }
    /**
     * Read from UserInfoStore on first access only, so a uid stored later in this activity's life
     * is not picked up.
     */
    private val userId: String? by lazy {
        UserInfoStore.getUid()

    }

    override fun initView() {
        tvTitle.text = "我的"
        setUser(UserInfoStore.getUser())
        // Observed with this activity as lifecycle owner, so profile changes posted elsewhere
        // refresh this screen while it lives, without manual unregistering.
        LiveEventBus.get("updateUser", User::class.java).observe(this, Observer {
            setUser(it)
        })
        ivRight2.visibility = View.VISIBLE
        ivRight2.setImageResource(R.mipmap.nav_icon_msg)
        ivRight2.setOnClickListener { startActivity<MessageActivity>() }
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.mipmap.nav_icon_shehzi)
        ivRight.setOnClickListener {
            startActivity<SettingActivity>()
        }
        llUser.setOnClickListener {
            startActivity<EditActivity>()
        }
        tvCommonInfo.setOnClickListener {
            startActivity<CommonInfoActivity>()
        }
        tvOrder.setOnClickListener {
            startActivity<CommodityOrderActivity>()
        }
        tvTrip.setOnClickListener {
            startActivity<OrderActivity>()
        }
        tvIntegral.setOnClickListener {
            startActivity<MyScoreActivity>()
        }
        tvBillingRules.setOnClickListener {
            startActivity<LoginActivity>()
        }
        tvInvitation.setOnClickListener {
            // The dialog is attached through the support fragment manager under the tag "share".
            InviteDialog().show(supportFragmentManager, "share")
        }
        tvGongGao.onClick {
            startActivity<NoticeActivity>()
        }

    }

    /**
     * 填充人员信息
     */
    private fun setUser(user:User?) {
        // With a null user, nothing is loaded and the header and name keep whatever the layout or
        // an earlier call set.
        if (user!=null) {
            // Bound to this activity, so Glide cancels the load when the activity is destroyed.
            Glide.with(this).load(user.headImg).apply(options).into(ivHeader)
            tvName.text = user.nickName
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun layoutId(): Int = R.layout.activity_user
}
