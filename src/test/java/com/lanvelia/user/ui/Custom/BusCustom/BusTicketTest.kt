/*
 * Exercises the bus ticket flow under Robolectric against the stub server. The tests cover
 * browsing lines by city, choosing a day and shift, booking with passengers, travel cover and
 * pickup, and choosing a pickup point within range on the map. Views are tapped through click,
 * which drains the main looper, and list rows are reached by laying RecyclerViews out at a fixed
 * size. The passenger picker runs for real, while the map screen is answered with receiveResult.
 * The map test steers location through amap.fix.* system properties, which tearDown clears after
 * every test.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.lanvelia.driver.util.getDateToFormatDate
import com.lanvelia.driver.util.getDateToString
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.TestSupport.waitForToast
import com.lanvelia.user.TestSupport.waitUntil
import com.lanvelia.user.beans.BusLine2Bean
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.fragment.BusCustomFragment
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.OrderDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
class BusTicketTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.server()

    @After
    fun tearDown() = listOf("amap.fix.lat", "amap.fix.lng", "amap.fix.city").forEach { System.clearProperty(it) }

    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Does not wait for data, so callers wait first. The 1080×1920 layout binds the holders, and
     * !! throws if row i is not laid out.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Collects the text of every visible TextView under v, depth first. A hidden view drops its
     * whole subtree, so a footer set to GONE adds nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Dialog> shown(cls: Class<T>): T = cls.cast(ShadowDialog.getShownDialogs().last { cls.isInstance(it) && it.isShowing })

    /** Opens a station picker, chooses the option at index and confirms. */
    private fun pick(v: View, index: Int) {
        click(v)
        // Takes the latest dialog of any kind, so the click must be the one that opened it. Index
        // 0 is tapped too, so every pick here makes an explicit choice.
        val d = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        d.listView.performItemClick(null, index, index.toLong())
        click(d.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun browseLinesByCityShowsFirstCityLinesAndReloadsOnTap() {
        val ctl = Robolectric.buildActivity(BusMainActivity::class.java).setup()
        val act = ctl.get()
        val frag = act.supportFragmentManager.fragments.single() as BusCustomFragment
        val cities = frag.view!!.findViewById<RecyclerView>(R.id.RefreshLayout_city)
        val lines = frag.RefreshLayout_bus.mRecyclerView
        // Three cities load, and the first city's single line runs from 南宁 to 柳州.
        waitUntil { cities.adapter!!.itemCount == 3 && lines.adapter!!.itemCount == 1 }
        val ends = { listOf(R.id.bus_start_address_layout, R.id.bus_destination_address_layout).map { row(lines, 0).findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf("南宁", "柳州"), ends())
        // The second city's line runs the other way.
        click(row(cities, 1))
        waitUntil { ends() == listOf("柳州", "南宁") }
        click(row(lines, 0))
        val started = shadowOf(act).nextStartedActivity
        assertEquals(BusLinesActivity::class.java.name, started.component!!.className)
        // A line opens BusLinesActivity with its id as an int extra, here 2.
        assertEquals(2, started.getIntExtra("lineId", 0))
        click(row(cities, 2))
        // The third city has no lines, so the list empties and the footer shows 暂无数据.
        waitUntil { lines.adapter!!.itemCount == 0 && "暂无数据" in texts(frag.RefreshLayout_bus) }
        // A city with lines after the empty one leaves no footer text.
        click(row(cities, 1))
        waitUntil { lines.adapter!!.itemCount == 1 && ends() == listOf("柳州", "南宁") }
        assertTrue("暂无数据" !in texts(frag.RefreshLayout_bus))
        // A rotation re-creates the page: it loads its lines again and still opens them.
        val again = ctl.recreate().get()
        val page = (again.supportFragmentManager.fragments.single() as BusCustomFragment).RefreshLayout_bus.mRecyclerView
        waitUntil { page.adapter!!.itemCount == 1 }
        click(row(page, 0))
        assertEquals(BusLinesActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickDateAndShiftOpensBookingWithTheShift() {
        val act = Robolectric.buildActivity(BusLinesActivity::class.java, Intent(app, BusLinesActivity::class.java).putExtra("lineId", 1)).setup().get()
        // The six day buttons are labelled with getDateToString for offsets 0 through 5, in button
        // order.
        assertEquals((0..5).map { getDateToString(it) }, listOf(R.id.bt_day1, R.id.bt_day2, R.id.bt_day3, R.id.bt_day4, R.id.bt_day5, R.id.bt_day6).map { act.findViewById<TextView>(it).text })
        // Two shifts load for the initially selected day.
        waitUntil { act.list.size == 2 }
        click(act.findViewById(R.id.bt_day2))
        // The second day button reloads two shifts whose flightDate is getDateToFormatDate(1).
        waitUntil { act.list.size == 2 && act.list.all { it.flightDate == getDateToFormatDate(1) } }
        val rv = act.findViewById<com.lanvelia.user.views.SwipeRefreshRecyclerLayout>(R.id.rv_bus_details).mRecyclerView
        // A shift with no tickets left only shows the 票已售空 toast.
        act.list[0].ticketRestNum = 0
        click(row(rv, 0))
        assertEquals("票已售空", ShadowToast.getTextOfLatestToast())
        // A number the answer left out stays null.
        act.list[1].flightDateMillisecond = null
        click(row(rv, 1))
        // Across activities the shift travels as a parcel.
        val p = Parcel.obtain()
        // Writing the started intent to a parcel and reading it back from position 0 sends the
        // extra through BusLine2Bean's parcel code. The class loader lets the bean be rebuilt.
        shadowOf(act).nextStartedActivity.writeToParcel(p, 0)
        p.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(p).apply { setExtrasClassLoader(BusLine2Bean::class.java.classLoader) }
        val fields = { b: BusLine2Bean -> listOf(b.id, b.shiftId, b.ticketSchedulingId, b.ticketRestNum, b.price, b.flightDateMillisecond, b.startStationName, b.facilitiesName) }
        assertEquals(BusDetialActivity::class.java.name, back.component!!.className)
        // All eight listed fields, the null millis included, must survive the round trip.
        assertEquals(fields(act.list[1]), fields(back.getParcelableExtra<BusLine2Bean>("BusLineData")!!))
    }

    @Test
    fun bookBusTicketCreatesOrderAndOpensPayment() {
        TestSupport.login()
        // Ids present before booking; the new order is the single id not among them.
        val seeded = StubServer.orders(TestSupport.PHONE).map { it.id }
        val shift = TestSupport.await(HttpManager.getBusLineById(1, getDateToFormatDate(1))).data!![0]
        val act = Robolectric.buildActivity(BusDetialActivity::class.java, Intent(app, BusDetialActivity::class.java).putExtra("BusLineData", shift)).setup().get()
        val total = act.findViewById<TextView>(R.id.tv_AllpriceToast)
        // The screen opens with the agreement dialog showing, so it is confirmed first.
        click(shown(ArgeeDialog::class.java).findViewById(R.id.dialog_queren))
        waitUntil { act.UpstationList.size == 2 && act.findViewById<View>(R.id.check_jie).visibility == View.VISIBLE }
        // Up: 宾阳服务区; the same stop as the drop-off is refused, then 柳州汽车总站.
        pick(act.findViewById(R.id.tv_upstation), 1)
        pick(act.findViewById(R.id.tv_downstation), 0)
        // Choosing the drop-off equal to the boarding stop shows a toast and puts the hint text
        // back.
        waitForToast("上车站点与下车站点相同！")
        assertEquals("请输入下车站点", act.findViewById<TextView>(R.id.tv_downstation).text.toString())
        pick(act.findViewById(R.id.tv_downstation), 1)
        // Passengers from the passenger picker.
        click(act.findViewById(R.id.tv_people_toast))
        // The passenger picker runs for real. Its first contact is selected, and its result code
        // and intent are forwarded to the booking screen.
        val req = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(0, req.getIntExtra("type", -1))
        val info = Robolectric.buildActivity(CommonInfoActivity::class.java, req).setup().get()
        val people = info.findViewById<RecyclerView>(R.id.rv_people)
        waitUntil { people.adapter?.itemCount == 1 }
        click(row(people, 0))
        click(info.findViewById(R.id.bt_selecteople))
        shadowOf(act).receiveResult(req, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        // One passenger costs 35. Travel cover adds 5 (40), and the map pickup adds 15 (55).
        waitUntil { total.text == "¥35.00" }
        click(act.findViewById(R.id.check_cxbz))
        assertEquals("¥40.00", total.text)
        // Pickup at a point chosen on the map.
        click(act.findViewById(R.id.check_jie))
        click(act.findViewById(R.id.layout_jie))
        val map = shadowOf(act).nextStartedActivityForResult.intent
        shadowOf(act).receiveResult(map, Activity.RESULT_OK, Intent().putExtra("station", "黎塘镇政府").putExtra("lat", 23.22).putExtra("lng", 108.81))
        waitUntil { total.text == "¥55.00" }
        click(act.findViewById(R.id.bt_next))
        // bt_next still asks for the agreement; confirming it from tv_xieyi ticks check_xieyi.
        waitForToast("请详细阅读运输服务质量承诺书")
        click(act.findViewById(R.id.tv_xieyi))
        click(shown(ArgeeDialog::class.java).findViewById(R.id.dialog_queren))
        assertTrue(act.findViewById<CheckBox>(R.id.check_xieyi).isChecked)
        click(act.findViewById(R.id.bt_next))
        // Submitting shows a support AlertDialog whose positive button sends the order.
        click(shown(android.support.v7.app.AlertDialog::class.java).getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil { StubServer.orders(TestSupport.PHONE).size > seeded.size }
        val order = StubServer.orders(TestSupport.PHONE).single { it.id !in seeded }
        // Bus tickets are stored as type 3 at the 55 total with the map pickup name. The payment
        // screen gets type 3 and the order id as lineId.
        assertEquals(3, order.type)
        assertEquals(55.0, order.price, 0.001)
        assertEquals("黎塘镇政府", order.pickup)
        waitUntil { shadowOf(act).peekNextStartedActivity()?.component?.className == OrderDetailsActivity::class.java.name }
        val pay = shadowOf(act).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, pay.component!!.className)
        assertEquals(order.id, pay.getStringExtra("lineId"))
        assertEquals(3, pay.getIntExtra("type", 0))
    }

    @Test
    fun choosePickupPointWithinTwoAndHalfKm() {
        System.setProperty("amap.fix.lat", "22.938")
        System.setProperty("amap.fix.lng", "108.404")
        System.setProperty("amap.fix.city", "南宁")
        // The caller puts the longitude in "lat" and the latitude in "lng".
        val start = LatLng(22.838, 108.404)
        val intent = Intent(app, MapSelectActivity::class.java).putExtra("lat", start.longitude).putExtra("lng", start.latitude).putExtra("type", 1)
        val act = Robolectric.buildActivity(MapSelectActivity::class.java, intent).setup().get()
        val tips = act.findViewById<RecyclerView>(R.id.rv_map_address)
        // Tips around a point 11 km away are out of range.
        act.findViewById<EditText>(R.id.input_edittext).setText("青秀")
        waitUntil { tips.adapter!!.itemCount == 5 }
        // With the fix 0.1° of latitude north of the start, the first tip is refused with 超出接送范围.
        click(row(tips, 0))
        assertEquals("超出接送范围", ShadowToast.getTextOfLatestToast())
        // Moving the fix onto the start point puts the 凤岭 tips in range.
        System.setProperty("amap.fix.lat", "22.838")
        act.findViewById<EditText>(R.id.input_edittext).setText("凤岭")
        waitUntil { row(tips, 0).findViewById<TextView>(R.id.name).text == "凤岭站" }
        click(row(tips, 0))
        val station = act.findViewById<TextView>(R.id.tv_station)
        // After the tap, the station label fills and its confirm panel appears.
        waitUntil { station.text.isNotBlank() && act.findViewById<View>(R.id.dialog_station).visibility == View.VISIBLE }
        click(act.findViewById(R.id.bt_ok))
        val result = shadowOf(act).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(station.text.toString().trim(), result.getStringExtra("station"))
        // The returned point is read as an ordinary lat/lng pair and must lie between 250 m and
        // 2.5 km from the start.
        val d = AMapUtils.calculateLineDistance(start, LatLng(result.getDoubleExtra("lat", 0.0), result.getDoubleExtra("lng", 0.0)))
        assertTrue("distance $d", d > 250 && d < 2500)
        assertTrue(act.isFinishing)
    }
}
