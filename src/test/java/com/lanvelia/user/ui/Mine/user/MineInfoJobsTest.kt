/*
 * Robolectric tests open the user centre's secondary screens against StubServer with a logged-in
 * user: notices, messages, points, invites, invite records, coupons and three plain screens. A
 * test usually starts at UserActivity, clicks an entry, then follows with next, which checks the
 * started class and builds that activity. Lists are SwipeRefreshRecyclerLayout views: row forces a
 * layout before reading a row, listener calls the private refresh listener to page or refresh, and
 * footer reads the text beside the recycler, which shows the end-of-list or no-data message.
 */
package com.lanvelia.user.ui.Mine.user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.beans.Coupon
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.newui.my.UserActivity
import com.lanvelia.user.newui.notice.NoticeDetailsActivity
import com.lanvelia.user.ui.Mine.OrderGroupActivity
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MineInfoJobsTest {
    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.login()
    }

    /**
     * Runs the main looper's pending tasks, such as fragment transactions posted by a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Consumes the started intent, fails if its class is not cls, and runs the new activity to
     * resumed.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun list(a: Activity) = a.findViewById<SwipeRefreshRecyclerLayout>(R.id.swipeRefreshLayout)

    /**
     * The footer is the second child of the recycler's parent; another layout of
     * SwipeRefreshRecyclerLayout would break this cast.
     */
    private fun footer(l: SwipeRefreshRecyclerLayout) = (l.mRecyclerView.parent as ViewGroup).getChildAt(1) as TextView

    /** Lays the list out and returns the view of adapter position i. */
    private fun row(l: SwipeRefreshRecyclerLayout, i: Int): View {
        // Exact 1080 by 4000 measure and layout make the recycler bind holders for the positions
        // that fit; a position outside that height has no holder and fails at !!.
        val spec = { n: Int -> View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY) }
        l.mRecyclerView.measure(spec(1080), spec(4000))
        l.mRecyclerView.layout(0, 0, 1080, 4000)
        return l.mRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * mListener is private, so it is read by reflection to call onRefresh and onLoadMore directly.
     */
    private fun listener(l: SwipeRefreshRecyclerLayout) = SwipeRefreshRecyclerLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(l) as SwipeRefreshRecyclerLayout.OnRefreshListener

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun user() = Robolectric.buildActivity(UserActivity::class.java).setup().get()

    @Test
    fun noticesListOpenOneAndPopupViewButton() {
        // The notice list from the user centre has two items and its first row opens the details
        // screen; the home screen's tagged popup opens the same details screen with its own
        // message.
        val centre = user()
        centre.findViewById<View>(R.id.tvGongGao).performClick()
        idle()
        val notices = next(centre, NoticeActivity::class.java)
        TestSupport.waitUntil { list(notices).adapter!!.itemCount == 2 }
        row(list(notices), 0).performClick()
        assertEquals("端午节期间部分班线加开班次，请以购票页面为准。", text(next(notices, NoticeDetailsActivity::class.java).window.decorView, R.id.tvMessage))

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitUntil { home.supportFragmentManager.findFragmentByTag("实名乘车提醒") != null }
        val popup = home.supportFragmentManager.findFragmentByTag("实名乘车提醒") as DialogFragment
        popup.view!!.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("购票需填写乘车人身份证号，上车时请出示有效证件。", text(next(home, NoticeDetailsActivity::class.java).window.decorView, R.id.tvMessage))
    }

    @Test
    fun messagesPageToEndTextAndOpenOne() {
        val centre = user()
        centre.findViewById<View>(R.id.ivRight2).performClick()
        val messages = next(centre, MessageActivity::class.java)
        val l = list(messages)
        TestSupport.waitUntil { l.adapter!!.itemCount == 2 }
        assertEquals("没有更多", footer(l).text.toString())
        // Blanking the footer lets the wait detect when load more sets it again; the count staying
        // 2 shows nothing was added.
        footer(l).text = ""
        listener(l).onLoadMore()
        TestSupport.waitUntil { footer(l).text.isNotEmpty() }
        assertEquals(2, l.adapter!!.itemCount)
        assertEquals("没有更多", footer(l).text.toString())
        row(l, 0).performClick()
        val details = next(messages, MessageDetailsActivity::class.java)
        TestSupport.waitUntil { text(details.window.decorView, R.id.tvMessage) == "您预订的班次明天出发，请提前到站。" }
    }

    @Test
    fun myPointsShowTotalAndRecords() {
        val centre = user()
        centre.findViewById<View>(R.id.tvIntegral).performClick()
        val score = next(centre, MyScoreActivity::class.java)
        val l = list(score)
        TestSupport.waitUntil { l.adapter!!.itemCount == 3 && text(row(l, 0), R.id.tv_integral) == "520分" }
        assertEquals("乘车奖励", text(row(l, 1), R.id.tv_name))
        assertEquals("没有更多", footer(l).text.toString())
    }

    @Test
    fun emptyMessagesAndPointsSayNoData() {
        // A new account has no messages or points, so both screens show the no-data text in the
        // footer.
        StubServer.createUser("13700000001", TestSupport.PASSWORD)
        TestSupport.login("13700000001")
        for (a in listOf(Robolectric.buildActivity(MessageActivity::class.java).setup().get(),
                Robolectric.buildActivity(MyScoreActivity::class.java).setup().get())) {
            TestSupport.waitUntil { footer(list(a)).text.isNotEmpty() }
            assertEquals("暂无数据", footer(list(a)).text.toString())
        }
    }

    @Test
    fun inviteOpensShareDialogAndSharingWithoutWeChatToasts() {
        val centre = user()
        centre.findViewById<View>(R.id.tvInvitation).performClick()
        idle()
        // The user centre shows the share dialog tagged "share" and InviteActivity opens the same
        // dialog; sharing without the app gives an error toast.
        assertTrue(centre.supportFragmentManager.findFragmentByTag("share") is com.lanvelia.user.dialogs.InviteDialog)
        val ctl = Robolectric.buildActivity(InviteActivity::class.java).setup()
        val invite = ctl.get()
        invite.findViewById<View>(R.id.btn_action).performClick()
        idle()
        val dialog = invite.supportFragmentManager.findFragmentByTag("share") as DialogFragment
        dialog.view!!.findViewById<View>(R.id.tv_wechat).performClick()
        idle()
        TestSupport.waitForToast("分享异常")
        // A share's success comes back while WeChat is in front and the screen has saved its state.
        ctl.pause().saveInstanceState(android.os.Bundle()).stop()
        (dialog as com.lanvelia.user.dialogs.InviteDialog).onWeChatShareSuccess(null)
        TestSupport.waitForToast("分享成功")
        ctl.start().resume()
        idle()
        // The success arrived after the screen saved its state, yet the dialog is gone once the
        // screen resumes.
        assertNull(invite.supportFragmentManager.findFragmentByTag("share"))
    }

    @Test
    fun inviteRecordsListedThroughDesCall() {
        // One record, shown with the phone masked.
        val records = Robolectric.buildActivity(InviteRecordActivity::class.java).setup().get()
        val l = list(records)
        TestSupport.waitUntil { l.adapter!!.itemCount == 1 }
        assertEquals("小明", text(row(l, 0), R.id.tv_nickName))
        assertEquals("136****6000", text(row(l, 0), R.id.tv_phone))
    }

    @Test
    fun couponPicksOneWithinOrderMoneyAndReturnsIt() {
        // An order of 20.0 and useType 0 are passed in, and the list holds two coupons.
        val intent = Intent(RuntimeEnvironment.getApplication(), CouponActivity::class.java).putExtra("orderMoney", 20.0).putExtra("useType", 0)
        val coupons = Robolectric.buildActivity(CouponActivity::class.java, intent).setup().get()
        val l = list(coupons)
        TestSupport.waitUntil { l.adapter!!.itemCount == 2 }
        row(l, 1).performClick()
        row(l, 0).performClick()
        // Choosing row 0 after row 1 leaves only row 0 checked, so a single coupon is chosen.
        assertTrue(coupons.data[0].isChecked)
        assertFalse(coupons.data[1].isChecked)
        // A pull to refresh brings the coupons back unchecked; picking the first again chooses it.
        listener(l).onRefresh()
        TestSupport.waitUntil { !coupons.data[0].isChecked }
        row(l, 0).performClick()
        // The title bar's right button returns RESULT_OK with the chosen Coupon under "data".
        coupons.titleBar.getRightButton(0)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).resultCode)
        assertEquals("新人立减券", (shadowOf(coupons).resultIntent.getSerializableExtra("data") as Coupon).title)
    }

    @Test
    fun wechatCodeOrderGroupAndPeopleListOpen() {
        // Each of these screens just has to stay open after setup.
        assertFalse(Robolectric.buildActivity(WechatCodeActivity::class.java).setup().get().isFinishing)
        assertFalse(Robolectric.buildActivity(OrderGroupActivity::class.java).setup().get().isFinishing)
        assertFalse(Robolectric.buildActivity(PeopleListActivity::class.java).setup().get().isFinishing)
    }
}
