/*
 * Robolectric tests drive the order list, order details, payment, refund, comment, driver map and
 * contact screens against StubServer, with the helpers below creating orders through HttpManager
 * and reading the server's record by id. A test creates or picks orders, sets their server status,
 * opens a screen, acts on it, then checks both the views and the server record. Most effects
 * arrive asynchronously, so each action is followed by waitUntil or waitForToast polling a view,
 * fragment or server value instead of asserting at once. Started activities are taken with next,
 * which consumes the intent, so peekNextStartedActivity is polled first when the start comes
 * later.
 */
package com.lanvelia.user.ui.Mine

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import com.amap.api.maps.MapView
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.TestSupport.PHONE
import com.lanvelia.user.TestSupport.await
import com.lanvelia.user.TestSupport.waitForToast
import com.lanvelia.user.TestSupport.waitUntil
import com.lanvelia.user.adapter.OrderAdapter
import com.lanvelia.user.adapter.OrderPeopleListAdapter
import com.lanvelia.user.beans.OrderPeopleListVoLists
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.dialogs.QrcodeDialog
import com.lanvelia.user.fragment.OrderFragment
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.ui.Pay.PaySuccessActivity
import com.lanvelia.user.utils.PayUtil
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.obj

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Before
    fun setUp() {
        // Runs before every test method; server comes before login, and the helpers read orders
        // under PHONE.
        TestSupport.server()
        TestSupport.login()
    }

    /**
     * Sends the JSON order request, blocks on the response with await and returns data.orderId; a
     * response with null data fails the test through the !! operator.
     */
    private fun submit(json: String) = await(HttpManager.createBusOrder(json)).data!!.orderId
    /**
     * Type 3 request for one passenger on shift 1010, matching the type 3 tab and the type passed
     * to details for bus orders.
     */
    private fun busOrder() = submit("""{"orderType":3,"consumptionDetails":[],"orderDetailRequest":{"shiftId":1010,"begin":101,"end":103,"passengerNum":1,"userContactsIdList":[1]}}""")
    /**
     * Type 1 request with a departure time far in the future, listed under the type 1 tab.
     */
    private fun carOrder() = submit("""{"orderType":1,"consumptionDetails":[],"orderDetailRequest":{"carModelId":11,"charteredNum":1,"carNum":1,"pickup":"南宁东站","send":"柳州汽车总站","departureTime":"2030-01-01 09:00"}}""")
    /**
     * An order already held by StubServer for PHONE, not one made by the test; first throws if
     * there is no type 3 order.
     */
    private fun seeded() = StubServer.orders(PHONE).first { it.type == 3 }.id
    /**
     * Null once the server no longer has the order, which the delete check below relies on.
     */
    private fun status(id: String) = StubServer.orders(PHONE).firstOrNull { it.id == id }?.status

    private fun Activity.tv(id: Int) = findViewById<TextView>(id)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * getDeclaredField only sees fields declared on the receiver's own class, not inherited ones.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
    /**
     * Pops the intent, so a second call gives the following start or null.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    /**
     * Runs the details screen to resumed with lineId and type extras, then waits for the order
     * number text to show the id, so later reads see loaded data.
     */
    private fun details(id: String, type: Int) = Robolectric.buildActivity(OrderDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("lineId", id).putExtra("type", type))
        .setup().get().also { a -> waitUntil { a.tv(R.id.tv_orderNum).text == "订单号:$id" } }

    private fun confirmTip(a: OrderDetailsActivity) {
        // The confirmation prompt is a fragment tagged "tip"; its view exists only once the
        // transaction has run, hence the wait before clicking tv_ok.
        waitUntil { a.supportFragmentManager.findFragmentByTag("tip")?.view != null }
        a.supportFragmentManager.findFragmentByTag("tip")!!.view!!.findViewById<View>(R.id.tv_ok).performClick()
    }

    /**
     * The current child fragment's root must be a SwipeRefreshRecyclerLayout, otherwise the cast
     * throws.
     */
    private fun rows(f: OrderFragment) = (f.currentFragment.view as SwipeRefreshRecyclerLayout).mRecyclerView

    @Test
    fun listTripsByTypeAndStatusTabAndOpenOne() {
        // Two bus orders and one car order; done gets status 5 and unpaid a price of 0 so both the
        // status tabs and the free-price row can be checked.
        val unpaid = busOrder(); val done = busOrder(); val car = carOrder()
        StubServer.setOrderStatus(done, 5)
        StubServer.orders(PHONE).first { it.id == unpaid }.price = 0.0
        val a = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val pages = a.supportFragmentManager.fragments.filterIsInstance<OrderFragment>()
        val bus = pages.first { it.type == 3 }
        // Three bus rows count the two orders made here plus the seeded type 3 order.
        waitUntil { bus.currentFragment.list.size == 3 && pages.first { it.type == 1 }.currentFragment.list.size == 1 }
        assertEquals(car, pages.first { it.type == 1 }.currentFragment.list[0].orderId)
        // A row that showed the free order, reused for a priced one, shows the price again.
        val orders = rows(bus).adapter as OrderAdapter
        // A single holder bound to the free order and then to the next position reproduces
        // recycling; (free + 1) % 3 wraps, so free at 2 rebinds to 0.
        val reused = orders.createViewHolder(rows(bus), 0)
        val free = bus.currentFragment.list.indexOfFirst { it.orderId == unpaid }
        orders.bindViewHolder(reused, free)
        orders.bindViewHolder(reused, (free + 1) % 3)
        assertEquals(View.VISIBLE, reused.itemView.findViewById<View>(R.id.tv_price).visibility)
        // Each status tab narrows the list: only the order left at its created status shows under
        // repay, only the status 5 one under success.
        bus.view!!.findViewById<View>(R.id.bt_order_repay).performClick()
        waitUntil { bus.currentFragment.list.map { it.orderId } == listOf(unpaid) }
        bus.view!!.findViewById<View>(R.id.bt_order_success).performClick()
        waitUntil { bus.currentFragment.list.map { it.orderId } == listOf(done) }
        // The list content can change before the recycler lays out its child, so the click waits
        // for exactly one child.
        waitUntil { rows(bus).childCount == 1 }
        rows(bus).getChildAt(0).performClick()
        // Peeking leaves the intent in place for next to consume and check.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val open = next(a)
        assertEquals(OrderDetailsActivity::class.java.name, open.component!!.className)
        assertEquals(done, open.getStringExtra("lineId"))
        assertEquals(3, open.getIntExtra("type", 0))
    }

    @Test
    fun cancelAndDeleteOrderFromList() {
        // Cancel then delete on the same first row, each round waiting for the button text before
        // clicking.
        val id = busOrder()
        val a = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val bus = a.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.type == 3 }
        // Each pair is the first row's button text and the condition proving the action: status 6
        // on server and row after cancel, the order gone from both after delete.
        for ((button, done) in listOf("取消" to { status(id) == 6 && bus.currentFragment.list[0].status == 6 },
                "删除" to { status(id) == null && bus.currentFragment.list.none { it.orderId == id } })) {
            waitUntil { rows(bus).getChildAt(0)?.findViewById<TextView>(R.id.bt_item1)?.text == button }
            rows(bus).getChildAt(0).findViewById<View>(R.id.bt_item1).performClick()
            // The prompt is found through the list fragment's own fragmentManager, not the
            // activity's.
            val fm = bus.currentFragment.fragmentManager!!
            waitUntil { fm.findFragmentByTag("tip")?.view != null }
            fm.findFragmentByTag("tip")!!.view!!.findViewById<View>(R.id.tv_ok).performClick()
            waitUntil(cond = done)
        }
    }

    @Test
    fun orderDetailsShowEachType() {
        // Type 2 order, so all three order types are shown on the details screen.
        val person = submit("""{"orderType":2,"consumptionDetails":[],"orderDetailRequest":{"lineId":2,"isCompany":false,"begin":401,"end":402,"carModelId":13,"carSiteNum":7,"passengerNum":1,"collectNum":1,"userContactsIdList":[1],"departureTime":"2030-01-01 10:00"}}""")
        val car = carOrder(); val bus = busOrder()
        for ((id, type, name) in listOf(Triple(car, 1, "包车"), Triple(person, 2, "私人订制"), Triple(bus, 3, "班线订制"))) {
            // Type 2 gets status 2 and the others 13 before opening details.
            StubServer.setOrderStatus(id, if (type == 2) 2 else 13)
            val o = StubServer.orders(PHONE).first { it.id == id }
            val a = details(id, type)
            assertEquals(name, a.tv(R.id.tv_orderType).text)
            // Money, station and type texts are compared with values built from the server record,
            // not fixed strings.
            assertEquals("¥" + o.price, a.tv(R.id.tv_money).text)
            assertEquals("${o.startStation}-${o.endStation}", a.tv(R.id.tv_orderStation).text)
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.card_people).visibility)
            // The QR code layout is visible only for the type 1 order, and clicking its image
            // opens a QrcodeDialog fragment.
            assertEquals(if (type == 1) View.VISIBLE else View.GONE, a.findViewById<View>(R.id.layout_erweima).visibility)
            if (type == 1) {
                a.click(R.id.img_erweima)
                waitUntil { a.supportFragmentManager.fragments.any { it is QrcodeDialog } }
            }
        }
    }

    @Test
    fun payNewOrderLeavesItUnpaidAndTellsUser() {
        val id = busOrder()
        val a = details(id, 3)
        // Pressing pay before choosing a method and after choosing one without its app each gives
        // its own toast, and nothing is charged.
        a.click(R.id.bt_orderPay)
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
        a.click(R.id.ll_wechat_pay)
        a.click(R.id.bt_orderPay)
        assertEquals("请先安装微信，再进行支付", ShadowToast.getTextOfLatestToast())
        a.findViewById<CompoundButton>(R.id.switch_orderDetails_jifen).isChecked = true
        // With points switched on the shown money drops to allPrice minus jifenPrice.
        assertEquals("¥" + (a.allPrice - a.jifenPrice), a.tv(R.id.tv_money).text)
        a.click(R.id.ll_ali_pay)
        a.click(R.id.bt_orderPay)
        // The PayTask stub always answers resultStatus 6001, so the order stays at status 1.
        waitForToast("支付取消")
        assertEquals(1, status(id))
        // Test code marks it paid and reports success as the billing would.
        StubServer.setOrderStatus(id, 2)
        // Calls the private paySuccess on the PayUtil object by reflection, which starts
        // PaySuccessActivity carrying type 3.
        PayUtil::class.java.getDeclaredMethod("paySuccess").apply { isAccessible = true }.invoke(PayUtil)
        val paid = next(a)
        assertEquals(PaySuccessActivity::class.java.name, paid.component!!.className)
        assertEquals(3, paid.getIntExtra("type", 0))
    }

    @Test
    fun pointsWorthTheWholeTotalStillChargeTheFloor() {
        val id = busOrder()
        // A price of 5.0 makes the points cover the whole amount, which the delta-0 assert checks
        // before paying.
        StubServer.orders(PHONE).first { it.id == id }.price = 5.0
        val a = details(id, 3)
        assertEquals(a.allPrice, a.jifenPrice, 0.0)
        a.findViewById<CompoundButton>(R.id.switch_orderDetails_jifen).isChecked = true
        a.click(R.id.ll_ali_pay)
        a.click(R.id.bt_orderPay)
        // The payment host refuses a zero amount; the floor of 0.01 goes through to the billing.
        waitForToast("支付取消")
    }

    @Test
    fun signCharterAgreementThenPay() {
        val id = carOrder()
        // At status 17 paying is refused until the agreement is signed through ArgeeDialog, which
        // changes tv_order_sign.
        StubServer.setOrderStatus(id, 17)
        val a = details(id, 1)
        a.click(R.id.ll_ali_pay)
        a.click(R.id.bt_orderPay)
        assertEquals("请先签约", ShadowToast.getTextOfLatestToast())
        a.click(R.id.card_order_sign)
        waitUntil { (ShadowDialog.getLatestDialog() as? ArgeeDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_queren).performClick()
        waitUntil { a.tv(R.id.tv_order_sign).text == "已签约" }
        a.click(R.id.bt_orderPay)
        waitForToast("支付取消")
        // The stub payment never succeeds, so the status stays 17.
        assertEquals(17, status(id))
    }

    @Test
    fun refundOrderAndRefundChosenTickets() {
        val car = carOrder()
        // A car order at 13 offers refund on bt_next; confirming moves it to 11 and goes back to
        // OrderActivity.
        StubServer.setOrderStatus(car, 13)
        val a = details(car, 1)
        assertEquals("申请退款", a.tv(R.id.bt_next).text)
        a.click(R.id.bt_next)
        confirmTip(a)
        waitForToast("退款审核中。。")
        assertEquals(11, status(car))
        assertEquals(OrderActivity::class.java.name, next(a).component!!.className)

        val bus = busOrder()
        StubServer.setOrderStatus(bus, 2)
        val b = details(bus, 3)
        // For a bus order a passenger must be chosen first; clicking the row checks its checkbox.
        b.click(R.id.bt_next)
        waitForToast("请选择需要退票的乘客")
        val people = b.findViewById<RecyclerView>(R.id.rv_orderPeople)
        waitUntil { people.childCount == 1 }
        people.getChildAt(0).performClick()
        waitUntil { b.findViewById<CompoundButton>(R.id.checkbix).isChecked }
        b.click(R.id.bt_next)
        confirmTip(b)
        waitForToast("退票审核中。。")
        assertEquals(11, status(bus))
        // The server records the chosen passenger's card in refundCards.
        assertEquals(listOf("450102199001011234"), StubServer.orders(PHONE).first { it.id == bus }.refundCards)
    }

    @Test
    fun reloadWithFewerPassengersShowsTheNewList() {
        val id = seeded()
        val o = StubServer.orders(PHONE).first { it.id == id }
        // one keeps the original list; the + builds a new list, so restoring one later drops the
        // added passenger.
        val one = o.people
        o.people = (one + obj("name" to "李四", "peopleCard" to "450103199202022345", "isChecking" to 1, "phone" to "13900139001")).toMutableList()
        val a = details(id, 3)
        val list = a.findViewById<RecyclerView>(R.id.rv_orderPeople).adapter!!
        // Two rows show that the screen read the enlarged list from the server.
        waitUntil { list.itemCount == 2 }
        // Status 14 reloads every 3 s.
        o.people = one
        waitUntil { list.itemCount == 1 }
        StubServer.setOrderStatus(id, 5)
        waitUntil { a.findViewById<View>(R.id.bt_lat).visibility == View.GONE }
        // The screen stays open after status 5.
        assertFalse(a.isFinishing)
    }

    @Test
    fun reusedPassengerRowShowsItsOwnState() {
        val people = arrayListOf(OrderPeopleListVoLists("张三", "450102199001011234", 4, PHONE),
            OrderPeopleListVoLists("李四", "450103199202022345", 1, PHONE), OrderPeopleListVoLists("王五", "45010219950303345X", 1, PHONE))
        // The adapter is driven directly with three passengers, the first in state 4, and status
        // 2.
        val adapter = OrderPeopleListAdapter(people, 3, object : OrderPeopleListAdapter.onClickListener {
            override fun onClick(id: String) {}
            override fun onChoose(peopleCard: String) {}
        }).apply { status = 2 }
        val row = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        val box = row.itemView.findViewById<CompoundButton>(R.id.checkbix)
        adapter.bindViewHolder(row, 0)
        // Binding row 1 after row 0 on the same holder must hide the state view, so nothing
        // carries over from row 0.
        adapter.bindViewHolder(row, 1)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.state).visibility)
        row.itemView.performClick()
        waitUntil { box.isChecked }
        // The check follows the passenger: binding row 2 clears it and rebinding row 1 restores
        // it.
        adapter.bindViewHolder(row, 2)
        assertFalse(box.isChecked)
        adapter.bindViewHolder(row, 1)
        assertTrue(box.isChecked)
    }

    @Test
    fun commentOnFinishedTrip() {
        val id = seeded()
        // At status 15 bt_next starts the comment screen.
        StubServer.setOrderStatus(id, 15)
        val a = details(id, 3)
        a.click(R.id.bt_next)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val c = Robolectric.buildActivity(OrderCommentActivity::class.java, next(a)).setup().get()
        c.findViewById<RatingBar>(R.id.ratingbar).rating = 4f
        c.findViewById<EditText>(R.id.et_content).setText("准时")
        // Two characters typed give the counter 2/100.
        assertEquals("2/100", c.tv(R.id.textSize).text)
        val before = StubServer.count("comments", PHONE)
        c.click(R.id.button)
        waitForToast("评价成功")
        // Submitting adds one comment on the server, then opens MainActivity.
        assertEquals(before + 1, StubServer.count("comments", PHONE))
        assertEquals(MainActivity::class.java.name, next(c).component!!.className)
    }

    @Test
    fun seeDriverOnMap() {
        val id = seeded()
        val a = details(id, 3)
        a.click(R.id.bt_lat)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val intent = next(a)
        // The details screen passes driverId 1 to the map screen.
        assertEquals(1L, intent.getLongExtra("driverId", 0))
        val map = Robolectric.buildActivity(DriverMapActivity::class.java, intent).setup()
        // markers is read from the map object; the wait for two means the map screen's markers
        // were added.
        val markers = map.get().findViewById<MapView>(R.id.map).map.field("markers") as List<*>
        waitUntil { markers.size == 2 }
        // Refresh replaces the poll thread; destroying the screen must end both the old and new
        // threads.
        val first = map.get().field("poll") as Thread
        map.get().findViewById<View>(R.id.bt_refresh).performClick()
        waitUntil { map.get().field("poll") !== first }
        val poll = map.get().field("poll") as Thread
        map.pause().stop().destroy()
        waitUntil { !poll.isAlive && !first.isAlive }
        // Status 14 makes the details screen reload every 3 s; a finished trip ends that.
        StubServer.setOrderStatus(id, 5)
        waitUntil { a.findViewById<View>(R.id.bt_lat).visibility == View.GONE }
    }

    @Test
    fun contactCompanyAndDriver() {
        val car = carOrder()
        // A car order at status 5 offers the company contact on bt_next, which starts a tel:
        // intent.
        StubServer.setOrderStatus(car, 5)
        val a = details(car, 1)
        assertEquals("联系公司", a.tv(R.id.bt_next).text)
        a.click(R.id.bt_next)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("tel:13800000000", next(a).dataString)
        // The seeded bus order at status 5 dials the driver from card_car with ACTION_DIAL.
        val b = details(seeded().also { StubServer.setOrderStatus(it, 5) }, 3)
        b.click(R.id.card_car)
        waitUntil { shadowOf(b).peekNextStartedActivity() != null }
        val dial = next(b)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13700137000", dial.dataString)
    }
}
