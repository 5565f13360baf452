/*
 * Checks NewMainActivity, with a started server and a signed-in user before each test. Its entry
 * buttons and its personal tab rows must start the expected activities. Its tab fragments must
 * keep one visible after recreation, and a failed location update must leave the city unchanged.
 * It also checks WebViewActivity's title and loaded URL, and that ArgeeDialog shows and confirms
 * each of its five types. Each click is followed by an idle of the main looper so handlers run
 * before the started intent is read.
 */
package com.lanvelia.user.newui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.YyApplication
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.network.Api
import com.lanvelia.user.newui.commodity.CommodityActivity
import com.lanvelia.user.newui.commodity.order.CommodityOrderActivity
import com.lanvelia.user.newui.home.HomeFragment
import com.lanvelia.user.newui.my.MyFragment
import com.lanvelia.user.newui.setting.SettingActivity
import com.lanvelia.user.ui.Custom.BusCustom.BusMainActivity
import com.lanvelia.user.ui.Custom.CarCustom.CarMainActivity
import com.lanvelia.user.ui.Custom.PersonalCustom.PersonMainActivity
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.OrderActivity
import com.lanvelia.user.ui.Mine.user.EditActivity
import com.lanvelia.user.ui.Mine.user.InviteActivity
import com.lanvelia.user.ui.Mine.user.MessageActivity
import com.lanvelia.user.ui.Mine.user.MyScoreActivity
import com.lanvelia.user.views.bottom.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewMainActivityTest {
    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.login()
    }

    @Test
    fun secondHomeTabsOpenTheSameScreensAsTheFirstHome() {
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().get()
        // Clicks id, runs queued looper work and expects cls as the next started activity. The
        // intent is consumed on read, so each check sees only its own click; a click that starts
        // nothing throws.
        fun opens(id: Int, cls: Class<*>) {
            main.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(cls.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        opens(R.id.bt_notice, MessageActivity::class.java)
        opens(R.id.bt_order, BusMainActivity::class.java)
        opens(R.id.bt_taxi, CarMainActivity::class.java)
        opens(R.id.bt_wuliu, CommodityActivity::class.java)
        opens(R.id.bt_personal, PersonMainActivity::class.java)
        // Child 1 of the bottom navigation shows the personal tab, whose rows are then found in
        // the same activity's view tree.
        main.findViewById<NavigationView>(R.id.nv).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        opens(R.id.ivRight, SettingActivity::class.java)
        opens(R.id.llUser, EditActivity::class.java)
        opens(R.id.tvCommonInfo, CommonInfoActivity::class.java)
        opens(R.id.tvOrder, CommodityOrderActivity::class.java)
        opens(R.id.tvTrip, OrderActivity::class.java)
        opens(R.id.tvIntegral, MyScoreActivity::class.java)
        opens(R.id.tvInvitation, InviteActivity::class.java)
    }

    @Test
    fun recreatedHomeSwitchesTabsAndKeepsTheFixOnAFailedOne() {
        // The controller is kept so recreate() can rebuild the activity as a configuration change
        // would; c.get() then returns the new instance.
        val c = Robolectric.buildActivity(NewMainActivity::class.java).setup()
        fun tab(i: Int) = c.get().findViewById<NavigationView>(R.id.nv).getChildAt(i).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        // Visiting tab 1 and then tab 0 leaves both fragments added before recreation, so the
        // restored manager holds both.
        tab(1); tab(0)
        c.recreate()
        tab(1)
        // After tab 1 is chosen on the recreated activity, only MyFragment may be unhidden. A
        // HomeFragment left visible would appear in this list too.
        assertEquals(listOf(MyFragment::class.java), c.get().supportFragmentManager.fragments
            .filter { (it is HomeFragment || it is MyFragment) && !it.isHidden }.map { it.javaClass })
        // city is static and shared with other tests, so it is set here and reset at the end.
        YyApplication.city = "武汉市"
        c.get().onLocationChanged(AMapLocation(0.0, 0.0, "", "", 12))
        assertEquals("武汉市", YyApplication.city)
        YyApplication.city = null
    }

    @Test
    fun webPageLoadsUrlAndProtocolDialogShowsEachType() {
        // The url and title extras drive the screen: the title appears in tvTitle and the WebView
        // loads the url.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", Api.PRICE_RULE).putExtra("title", "计费规则")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("计费规则", web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(Api.PRICE_RULE, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // names is indexed by type − 1, so type 1 expects the first title.
        val names = listOf("包车服务合同", "运输服务质量承诺书", "拼车规则", "拼车服务协议", "购退规则")
        for (type in 1..5) {
            var confirmed = false
            // confirmed is captured by the listener, so the test can see that the confirm click
            // reached it.
            val dialog = ArgeeDialog(web, type, object : ArgeeDialog.onClickListener {
                override fun onQueren() {
                    confirmed = true
                }
            })
            dialog.show()
            // Title and content come from the server, so the loop waits for the title. The content
            // is then loaded as HTML data that begins with a paragraph tag.
            TestSupport.waitUntil { dialog.findViewById<TextView>(R.id.dialog_title).text.toString() == names[type - 1] }
            assertTrue(shadowOf(dialog.findViewById<WebView>(R.id.dialog_content)).lastLoadData.data.startsWith("<p>"))
            // Only type 1 shows the close button.
            assertEquals(if (type == 1) View.VISIBLE else View.GONE, dialog.findViewById<View>(R.id.dialog_close).visibility)
            // Confirm must call onQueren and dismiss the dialog.
            dialog.findViewById<View>(R.id.dialog_queren).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(confirmed)
            assertFalse(dialog.isShowing)
        }
    }
}
