/*
 * Runs charter car booking under Robolectric. The flow goes from the home screen's charter button
 * through CarMainActivity's checks, time pickers, map-chosen stations and car choice, ending at
 * the stored order and the order details screen. A fixed location in the amap.fix.* system
 * properties is set before each test and cleared after it. pickOnMap runs MapSelectActivity for
 * real and hands its result back to the form. A separate test checks that calling
 * MapUtils.startLocation twice leaves only one client reporting.
 */
package com.lanvelia.user.ui.Custom.CarCustom

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import com.amap.api.location.AMapLocation
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.ui.Mine.OrderDetailsActivity
import com.lanvelia.user.utils.MapUtils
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
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CarCharterTest {
    /**
     * Location pinned for every test; the map request in the booking test is checked against these
     * values.
     */
    private val fix = mapOf("lat" to "22.8170", "lng" to "108.3660", "city" to "南宁市")

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.login()
        fix.forEach { (k, v) -> System.setProperty("amap.fix.$k", v) }
    }

    @After
    fun tearDown() = fix.keys.forEach { System.clearProperty("amap.fix.$it") }

    @Test
    fun charterCarCreatesOrderAndOpensOrderDetails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(home, R.id.ivCharterCar)
        val car = Robolectric.buildActivity(CarMainActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The form is usable once its company id has loaded.
        TestSupport.waitUntil { car.ConmanyId != 0 }
        // Taps bt_next and expects the given toast; the calls below follow the order of the form's
        // checks.
        val next = { toast: String -> click(car, R.id.bt_next); assertEquals(toast, ShadowToast.getTextOfLatestToast()) }

        next("请详细阅读运输服务质量承诺书")
        click(car, R.id.car_xieyi)
        click(ShadowDialog.getShownDialogs().filterIsInstance<ArgeeDialog>().last().findViewById(R.id.dialog_queren))
        assertTrue(car.findViewById<CheckBox>(R.id.bus_check_xieyi).isChecked)
        next("请填写手机号")
        val phone = car.findViewById<TextView>(R.id.bt_phone)
        // A seven-digit number is rejected as malformed.
        phone.text = "1380013"
        next("手机号格式错误")
        phone.text = TestSupport.PHONE
        next("请选择出发时间")
        click(car, R.id.tv_starttime)
        // The time picker confirmed at its default is refused, because a booking must be more than
        // 30 minutes ahead.
        picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("预约时间需大于30分钟", ShadowToast.getTextOfLatestToast())
        click(car, R.id.tv_starttime)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val time = picker()
        // Sets tomorrow's date and 09:30 inside the same dialog before confirming.
        time.window!!.decorView.find(DatePicker::class.java)!!.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        time.window!!.decorView.find(TimePicker::class.java)!!.apply { hour = 9; minute = 30 }
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next("请选择包车时间")
        click(car, R.id.tv_endtime)
        // The charter duration picker is accepted at its default; the stored days is 1.
        picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next("请输入上车站点")
        val (request, up) = pickOnMap(car, R.id.up_station, "火车")
        // The map opens at the home screen's fix; it reads "lng" as the latitude and "lat" as the longitude.
        assertEquals(listOf(fix["lng"]!!.toDouble(), fix["lat"]!!.toDouble()),
                listOf(request.getDoubleExtra("lat", 0.0), request.getDoubleExtra("lng", 0.0)))
        next("请输入下车站点")
        pickOnMap(car, R.id.down_station, "机场")
        next("请选择车辆")
        click(car, R.id.bt_car)
        // The car list dialog appears only after a load, so the test waits for it.
        TestSupport.waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(car, R.id.bt_next)
        // A successful submit finishes the form.
        TestSupport.waitUntil { car.isFinishing }

        val order = StubServer.orders(TestSupport.PHONE).last()
        // The order is type 1, 1 day, car model 11, and picked up at the station the map returned.
        assertEquals(listOf(1, 1, 11L, up.getStringExtra("station")), listOf(order.type, order.days, order.carModelId, order.pickup))
        // Departure must format as tomorrow's date followed by 09:30 in yyyy-MM-dd HH:mm.
        assertEquals(String.format("%tF 09:30", tomorrow), java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.departure))
        val details = shadowOf(car).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(order.id, details.getStringExtra("lineId"))
        assertEquals(1, details.getIntExtra("type", 0))
    }

    @Test
    fun chooseCharterPointOnMapReturnsIt() {
        val form = Robolectric.buildActivity(CarMainActivity::class.java).setup().get()
        val result = pickOnMap(form, R.id.down_station, "广场").second
        assertTrue(result.getStringExtra("station")!!.isNotBlank())
        assertEquals(result.getStringExtra("station"), form.findViewById<TextView>(R.id.tv_downstation).text.toString())
    }

    @Test
    fun repeatedLocationStartKeepsOneClient() {
        var fixes = 0
        MapUtils(RuntimeEnvironment.getApplication()).apply {
            setOnItemClickListener(object : MapUtils.OnItemClickListener {
                override fun onItemClick(longitude: Double, latitude: Double, location: AMapLocation, count: String, address: String) { fixes++ }
            })
            startLocation()
            startLocation()
        }
        // One client reports at once and again two seconds later; a second one left running would double that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(2, fixes)
    }

    /** Taps the station row, picks the first tip for keyword on the map screen, confirms it; gives the request and the result. */
    private fun pickOnMap(car: CarMainActivity, row: Int, keyword: String): Pair<Intent, Intent> {
        click(car, row)
        // The result-expecting request is kept so the map's answer can be routed back to the form
        // with it.
        val request = shadowOf(car).nextStartedActivityForResult
        val map = Robolectric.buildActivity(MapSelectActivity::class.java, request.intent).setup().get()
        map.findViewById<TextView>(R.id.input_edittext).text = keyword
        // Typing the keyword fills addressList asynchronously; the first tip is remembered before
        // the tap.
        TestSupport.waitUntil { map.addressList.isNotEmpty() }
        val tip = map.addressList[0]
        val list = map.findViewById<RecyclerView>(R.id.rv_map_address)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        click(list.getChildAt(0))
        val station = map.findViewById<TextView>(R.id.tv_station)
        // After the tap, the label changes away from the tip's name, and the confirmed station is
        // whatever it then holds.
        TestSupport.waitUntil { station.text != tip.name }
        click(map, R.id.bt_ok)
        assertTrue(map.isFinishing)
        val result = shadowOf(map).resultIntent
        // The result carries the tip's own lat and lng together with the label text.
        assertEquals(listOf(tip.lat, tip.lng, station.text.toString()),
                listOf(result.getDoubleExtra("lat", 0.0), result.getDoubleExtra("lng", 0.0), result.getStringExtra("station")))
        shadowOf(car).receiveResult(request.intent, Activity.RESULT_OK, result)
        return request.intent to result
    }

    /**
     * The newest platform AlertDialog still showing, which is the picker the latest tap opened.
     */
    private fun picker() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

    private fun click(a: Activity, id: Int) = click(a.findViewById<View>(id))

    /** Anko's onClick runs its handler on the main dispatcher. */
    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search of the view tree for the first view of class c, including the view
     * itself.
     */
    private fun <T : View> View.find(c: Class<T>): T? = if (c.isInstance(this)) c.cast(this)
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(c) } }
}
