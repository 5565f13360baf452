/*
 * Drives the personal custom-line screens end to end under Robolectric against the stub server.
 * The tests cover browsing platform and guest lines, booking a platform line, starting a guest
 * line, and listing and joining open orders, including editing the passenger list of a join. Each
 * test starts a screen and taps views through click helpers that drain the main looper. It answers
 * pickers and child screens by hand and waits with TestSupport.waitUntil for answers that arrive
 * later. After each step the test reads prices from the total labels. Each new order is checked in
 * StubServer's order list for TestSupport.PHONE and in the OrderDetailsActivity intent the screen
 * starts.
 */
package com.lanvelia.user.personalcustom

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.fragment.PersonCustomFragment
import com.lanvelia.user.ui.Custom.BusCustom.MapSelectActivity
import com.lanvelia.user.ui.Custom.PersonalCustom.*
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.OrderDetailsActivity
import com.lanvelia.user.utils.date2String
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PersonalCustomTest {
    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.login()
        // One request at a time, so the price answers come back in the order they were asked.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.single() }
    }

    /**
     * Removes the scheduler override so the single-thread IO scheduler does not carry over into
     * other test classes.
     */
    @After
    fun tearDown() = RxJavaPlugins.setIoSchedulerHandler(null)

    /**
     * Every tap is followed by draining the main looper, so the work a click handler posts
     * (dialogs, toasts, screen starts) has run before the next check.
     */
    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.click(id: Int) = click(findViewById<View>(id))

    /**
     * The check reads the latest toast of the whole run, so a tap that shows no toast would be
     * judged by whatever toast came before it.
     */
    private fun Activity.clickShows(id: Int, toast: String) {
        click(id)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Lets the main looper's clock run, so views are laid out (the pager shows its pages). */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Advances frames until the adapter holds more than i items. It then lays the list out at a
     * fixed 1080×1920 so view holders get bound. The !! throws if row i does not fit in that area.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        TestSupport.waitUntil { frames(); (rv.adapter?.itemCount ?: 0) > i }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a different intent,
     * and checks that it targets cls.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /**
     * Builds the activity that the last tap started, using that very intent.
     */
    private fun <T : Activity> open(from: Activity, cls: Class<T>) = Robolectric.buildActivity(cls, next(from, cls)).setup().get()

    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        // Long values become long extras and every other value becomes its string. For example,
        // "id" to 1L arrives as a long, while an Int would arrive as a String extra.
        extras.forEach { (k, v) -> if (v is Long) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Waits until some AlertDialog is showing, then returns the most recently shown one that is
     * still up.
     */
    private fun shown(): AlertDialog {
        TestSupport.waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        return ShadowDialog.getShownDialogs().last { it is AlertDialog && it.isShowing } as AlertDialog
    }

    /** Picks option [index] of the picker the last click opened. */
    private fun pick(index: Int = 0) {
        val d = shown()
        // Index 0 is never tapped, so pick() confirms whatever the dialog had preselected; only a
        // later option is clicked first.
        if (index > 0) d.listView.performItemClick(null, index, index.toLong())
        click(d.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** Confirms the agreement dialog the last click opened. */
    private fun agree() {
        // Waits for the dialog because it may appear after the click has returned; the confirm
        // button of the newest one is pressed.
        TestSupport.waitUntil { ShadowDialog.getShownDialogs().any { it is ArgeeDialog && it.isShowing } }
        click(ShadowDialog.getShownDialogs().last { it is ArgeeDialog }.findViewById(R.id.dialog_queren))
    }

    /** Answers the passenger picker (CommonInfoActivity type 0) the last click opened with these contact ids. */
    private fun Activity.passengers(vararg ids: Int) {
        // Consumes the CommonInfoActivity request without running that screen. Type 0 is the
        // passenger list.
        val intent = next(this, CommonInfoActivity::class.java)
        assertEquals(0, intent.getIntExtra("type", -1))
        // Builds the picker's JSON answer; for example, ids 1,2 give
        // [{"id":1,"name":"乘客1",…},{"id":2,…}], with card and phone strings ending in each id's
        // digits.
        val list = ids.joinToString(",", "[", "]") { """{"id":$it,"name":"乘客$it","card":"45010219900101123$it","phone":"1380013800$it"}""" }
        shadowOf(this).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("checkList", list))
    }

    private fun Activity.shows(id: Int, text: String) = TestSupport.waitUntil { text(id) == text }

    private fun opensNewOrder(from: Activity) {
        // The order is created asynchronously, so the test waits until the screen has started
        // OrderDetailsActivity before consuming that intent.
        TestSupport.waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == OrderDetailsActivity::class.java.name }
        val intent = next(from, OrderDetailsActivity::class.java)
        assertEquals(2, intent.getIntExtra("type", 0))
        // lineId must be the id of the newest stub order for the test phone, meaning the order
        // this flow just created.
        assertEquals(StubServer.orders(TestSupport.PHONE).last().id, intent.getStringExtra("lineId"))
    }

    /**
     * The first type-2 order across all phones, not only the test phone. It is the order that gets
     * joined and the expected parentId of the child order.
     */
    private val seedJoinOrder get() = StubServer.orders().first { it.type == 2 }

    @Test
    fun browsePersonalLinesOpensPlatformAndGuestLines() {
        // The controller is kept so the activity can be recreated at the end of the test.
        val ctl = Robolectric.buildActivity(PersonMainActivity::class.java).setup()
        val main = ctl.get()
        val pager = main.findViewById<ViewPager>(R.id.passenger_pager)
        fun page(i: Int) = (pager.adapter as FragmentStatePagerAdapter).getItem(i) as PersonCustomFragment
        fun lines(i: Int) = page(i).view!!.findViewById<SwipeRefreshRecyclerLayout>(R.id.RefreshLayout_bus).mRecyclerView
        // The page's view exists only after some frames have let the pager lay itself out.
        TestSupport.waitUntil { frames(); page(0).view != null }
        val platform = page(0).view!!
        val lines = lines(0)
        assertEquals("吴圩机场", row(lines, 0).findViewById<TextView>(R.id.tv_place_from).text.toString())
        // Tapping the second city reloads the line list, so the first line's start changes from
        // 吴圩机场 to 桂林两江机场.
        click(row(platform.findViewById(R.id.RefreshLayout_city), 1))
        TestSupport.waitUntil { row(lines, 0).findViewById<TextView>(R.id.tv_place_from).text.toString() == "桂林两江机场" }
        click(row(lines, 0))
        // A platform line opens CompanyDetailActivtyActivity with the line id, here 3, as a long
        // extra.
        assertEquals(3L, next(main, CompanyDetailActivtyActivity::class.java).getLongExtra("id", 0))
        pager.currentItem = 1
        // Switching to page 1 loads the guest list, which holds one line; that line opens
        // PassengerDetailsActivity with id 2.
        TestSupport.waitUntil { frames(); page(1).orderAdapter.itemCount == 1 }
        click(row(lines(1), 0))
        assertEquals(2L, next(main, PassengerDetailsActivity::class.java).getLongExtra("id", 0))
        // A rotation re-creates the pages: the guest page loads its lines again and still opens them.
        val again = ctl.recreate().get()
        val guest = again.supportFragmentManager.fragments.filterIsInstance<PersonCustomFragment>().single { it.type == 2 }
        click(row(guest.view!!.findViewById<SwipeRefreshRecyclerLayout>(R.id.RefreshLayout_bus).mRecyclerView, 0))
        assertEquals(2L, next(again, PassengerDetailsActivity::class.java).getLongExtra("id", 0))
    }

    @Test
    fun bookPlatformLineCreatesCompanyOrderAndOpensIt() {
        val a = start(CompanyDetailActivtyActivity::class.java, "id" to 1L)
        // All startup loads must answer before the first tap: start times, the company id,
        // boarding stations, and the pickup checkbox becoming visible.
        TestSupport.waitUntil { a.startTimes.isNotEmpty() && a.ConmanyId != 0 && a.UpstationList.isNotEmpty() && a.findViewById<View>(R.id.personal_check_jie).visibility == View.VISIBLE }
        // The toasts below follow the order of bt_next's checks: agreement, time, passengers,
        // stations and car, then the pickup address.
        a.clickShows(R.id.bt_next, "请详细阅读运输服务质量承诺书与购退规则")
        a.click(R.id.personal_xieyi)
        agree()
        a.clickShows(R.id.bt_next, "请选择时间")
        a.click(R.id.tv_company_starttime)
        pick()
        a.clickShows(R.id.bt_next, "请填写乘客信息")
        // The passenger row refuses to open until a car has been chosen.
        a.clickShows(R.id.tv_people_toast, "请先选择车辆")
        a.click(R.id.company_bt_car)
        pick()
        a.click(R.id.tv_people_toast)
        a.passengers(1)
        a.clickShows(R.id.bt_next, "请填写站点与车辆信息")
        a.click(R.id.layout_company_upstation)
        pick()
        a.click(R.id.down_station)
        pick()
        // One passenger with both stations chosen costs ¥40.00.
        a.shows(R.id.tv_person_AllpriceToast, "¥40.00")
        a.click(R.id.personal_check_jie)
        a.clickShows(R.id.bt_next, "请选择接送地址或取消接送到家")
        a.click(R.id.personal_layout_jie)
        val map = next(a, MapSelectActivity::class.java)
        assertEquals(22.608, map.getDoubleExtra("lng", 0.0), 1e-9)
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, Intent().putExtra("station", "吴圩镇政府").putExtra("lat", 22.61).putExtra("lng", 108.2))
        // The pickup address adds 20, so 40 + 20 = 60. Travel cover adds 5 more for 65, and the
        // breakdown label names both extras.
        a.shows(R.id.tv_person_AllpriceToast, "¥60.00")
        a.click(R.id.check_cxbz)
        a.shows(R.id.tv_person_AllpriceToast, "¥65.00")
        assertEquals("含接送到家20.00元、出行保障5.00元", a.text(R.id.tv_person_JSpriceToast))
        a.click(R.id.bt_next)
        opensNewOrder(a)
        val o = StubServer.orders(TestSupport.PHONE).last()
        // The stored order is a company order at the full 65, with the pickup name the map
        // returned.
        assertEquals(listOf(true, 65.0, "吴圩镇政府"), listOf(o.isCompany, o.price, o.pickup))
    }

    @Test
    fun startGuestLineCreatesOrderAndOpensIt() {
        val a = start(PassengerDetailsActivity::class.java, "id" to 2L)
        TestSupport.waitUntil { a.ConmanyId != 0 && a.UpstationList.isNotEmpty() && a.findViewById<View>(R.id.check_passenger_jie).visibility == View.VISIBLE }
        // As on the platform screen, the seat count needs a car first.
        a.clickShows(R.id.bt_passenger_size, "请先选择车辆")
        a.click(R.id.tv_passenger_starttime)
        // Confirming the time picker at its default is refused with the toast that a booking must
        // be more than 30 minutes ahead.
        click(shown().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("预约时间需大于30分钟", ShadowToast.getTextOfLatestToast())
        a.click(R.id.tv_passenger_starttime)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val d = shown()
        // Searches the dialog's view tree depth first for the first DatePicker.
        fun View.datePicker(): DatePicker? = this as? DatePicker ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).datePicker() } }
        d.window!!.decorView.datePicker()!!.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        click(d.getButton(DialogInterface.BUTTON_POSITIVE))
        a.click(R.id.tv_passenger_Upstation)
        pick()
        a.click(R.id.tv_passenger_Downstation)
        pick()
        a.click(R.id.bt_passenger_car)
        pick()
        a.click(R.id.bt_passenger_size)
        // The seat picker takes its second option; the stored collectNum checked below is 1.
        pick(1)
        a.click(R.id.tv_people_toast)
        a.passengers(1)
        // One passenger costs 35. Travel cover then adds 3 (38), and the pickup address adds 20
        // (58).
        a.shows(R.id.tv_passenger_AllpriceToast, "¥35.00")
        a.click(R.id.check_cxbz)
        a.shows(R.id.tv_passenger_AllpriceToast, "¥38.00")
        a.click(R.id.check_passenger_jie)
        a.click(R.id.layout_passenger_jie)
        val map = next(a, MapSelectActivity::class.java)
        assertEquals(22.826, map.getDoubleExtra("lng", 0.0), 1e-9)
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, Intent().putExtra("station", "南宁站北广场").putExtra("lat", 22.83).putExtra("lng", 108.316))
        a.shows(R.id.tv_passenger_AllpriceToast, "¥58.00")
        // Even with everything filled in, the order waits for the agreement to be read and ticked.
        a.clickShows(R.id.bt_passenger_next, "请详细阅读运输服务质量承诺书与购退规则")
        a.click(R.id.tv_passenger_xieyi)
        agree()
        a.click(R.id.personal_check_xieyi)
        a.click(R.id.bt_passenger_next)
        opensNewOrder(a)
        val o = StubServer.orders(TestSupport.PHONE).last()
        // Departure is checked by formatting the stored milliseconds with date2String and
        // comparing the result with the time label.
        assertEquals(listOf(false, 1, 58.0, "南宁站北广场", a.text(R.id.tv_passenger_starttime)), listOf(o.isCompany, o.collectNum, o.price, o.pickup, date2String(Date(o.departure))))
    }

    @Test
    fun noCompanyOrPickupAnswerLeavesTheScreensOpen() {
        // The answer handlers are called directly with an empty list and null bodies, and one
        // IntRef fills both count parameters. The test passes if nothing throws and both pickup
        // sections stay hidden.
        val n = Ref.IntRef().apply { element = 4 }
        val a = start(PassengerDetailsActivity::class.java, "id" to 2L)
        GetDataCarCompanySubscriber(a, true, a, a, n, n).onSuccess(null, arrayListOf())
        GetDataPickupSubscriber(a, true, a, a, n, n).onSuccess(null, null)
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_passenger_jiesong).visibility)
        val c = start(CompanyDetailActivtyActivity::class.java, "id" to 1L)
        CompanyIdSubscriber(c, true, c, c, n, n).onSuccess(null, null)
        PickupSubscriber(c, true, c, c, n, n).onSuccess(null, null)
        assertEquals(View.GONE, c.findViewById<View>(R.id.personal_layout_jiesong).visibility)
    }

    @Test
    fun seeOrdersOpenToJoinFromGuestLine() {
        val guest = start(PassengerDetailsActivity::class.java, "id" to 2L)
        guest.click(R.id.bt_passenger_join)
        val list = open(guest, JoinListActivity::class.java)
        val item = row(list.findViewById(R.id.rv_join), 0)
        // Row 0 of the join list shows the seed order's route and its 2 people.
        assertEquals(listOf("南宁站", "青秀山", "2"), listOf(R.id.tv_startStation, R.id.tv_endStation, R.id.tv_people_size).map { item.findViewById<TextView>(it).text.toString() })
        click(item)
        val join = next(list, JoinMainActivity::class.java)
        assertEquals(seedJoinOrder.id, join.getStringExtra("orderId"))
        assertEquals(2L, join.getLongExtra("lineId", 0))
    }

    private fun joinScreen(): JoinMainActivity {
        val a = start(JoinMainActivity::class.java, "orderId" to seedJoinOrder.id, "lineId" to 2L)
        TestSupport.waitUntil { a.canAddPeopleNum == 5 && a.UpstationList.isNotEmpty() && a.findViewById<View>(R.id.join_check_jie).visibility == View.VISIBLE }
        // Before a boarding station is chosen, the passenger row only shows a toast.
        a.clickShows(R.id.tv_people_toast, "请输入上车站点")
        a.click(R.id.up_station)
        pick()
        a.click(R.id.down_station)
        pick()
        a.click(R.id.tv_people_toast)
        return a
    }

    @Test
    fun joinOrderCreatesChildOrderAndOpensIt() {
        val a = joinScreen()
        assertEquals("南宁站", a.text(R.id.tv_start))
        a.passengers(1)
        // One passenger on the join costs ¥35.00.
        a.shows(R.id.tv_join_AllpriceToast, "¥35.00")
        // Ticking pickup twice turns it back off, and the pickup price row is hidden again.
        a.click(R.id.join_check_jie)
        a.click(R.id.join_check_jie)
        assertEquals(View.GONE, a.findViewById<View>(R.id.join_layout_price).visibility)
        a.clickShows(R.id.bt_join_next, "请详细阅读运输服务质量承诺书与购退规则")
        a.click(R.id.tv_join_xieyi)
        agree()
        a.click(R.id.join_check_xieyi)
        assertEquals(true, a.findViewById<CheckBox>(R.id.join_check_xieyi).isChecked)
        a.click(R.id.bt_join_next)
        opensNewOrder(a)
        // The new order is a child of the seed order that was joined.
        assertEquals(seedJoinOrder.id, StubServer.orders(TestSupport.PHONE).last().parentId)
    }

    @Test
    fun removePassengerUpdatesPriceAndShowsHint() {
        val a = joinScreen()
        val rv = a.findViewById<RecyclerView>(R.id.rv_people)
        a.passengers(1, 2)
        // Two passengers at 35 each make ¥70.00. row(rv, 1) then waits until both rows are bound.
        a.shows(R.id.tv_join_AllpriceToast, "¥70.00")
        row(rv, 1)
        a.click(R.id.bt_addPeople)
        // Offering six more (eight in all) hits the 5-person limit: a toast, five rows, and 5 × 35
        // = ¥175.00.
        a.passengers(3, 4, 5, 6, 7, 8)
        assertEquals("最多可加入5人", ShadowToast.getTextOfLatestToast())
        row(rv, 0)
        assertEquals(5, rv.childCount)
        a.shows(R.id.tv_join_AllpriceToast, "¥175.00")
        // Deleting the first row leaves four passengers, so the total drops to ¥140.00.
        click(row(rv, 0).findViewById(R.id.delete))
        a.shows(R.id.tv_join_AllpriceToast, "¥140.00")
        // Removing the last four empties the list: the list hides, the hint row shows again and
        // the total falls to ¥0.00.
        repeat(4) { click(row(rv, 0).findViewById(R.id.delete)) }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.findViewById<View>(R.id.tv_people_toast).visibility, rv.visibility))
        a.shows(R.id.tv_join_AllpriceToast, "¥0.00")
    }
}
