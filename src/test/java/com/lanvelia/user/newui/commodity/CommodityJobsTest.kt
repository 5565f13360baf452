/*
 * Tests the goods flows against the stub server: browsing categories, product detail, placing an
 * order, paying, the order list and the order-row adapter. Data reaches views asynchronously, so
 * most checks poll through until, which advances the main looper 20 ms per try. rows() collects
 * the children of every shown RecyclerView, so row checks see only the list on screen. Fixtures
 * are created or read directly by awaiting HttpManager calls. StubServer.orders and setOrderStatus
 * read and change order state on the server, so a screen can be opened with an order in a chosen
 * status.
 */
package com.lanvelia.user.newui.commodity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.TestSupport.PHONE
import com.lanvelia.user.TestSupport.await
import com.google.gson.Gson
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.beans.OrderDetails
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.commodity.adapter.CommodityOrderAdapter
import com.lanvelia.user.newui.commodity.detail.CommodityDetailActivity
import com.lanvelia.user.newui.commodity.order.CommodityOrderActivity
import com.lanvelia.user.newui.commodity.order.CommodityOrderActivityNew
import com.lanvelia.user.newui.commodity.order.CommodityOrderDetailActivity
import com.lanvelia.user.newui.commodity.order.CommodityOrderFragment
import com.lanvelia.user.newui.commodity.pay.OrderPayActivity
import com.lanvelia.user.newui.commodity.sub.SubOrderActivity
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.OrderCommentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommodityJobsTest {
    @Before
    fun setUp() = TestSupport.server()

    /** Waits as TestSupport.waitUntil does, letting the main looper's clock run so views lay out and timers fire. */
    private fun until(cond: () -> Boolean) = TestSupport.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); cond() }

    /**
     * Returns this view and all its descendants depth-first, each parent before its children.
     */
    private fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)
    /**
     * A RecyclerView's children are only its laid-out rows, and lists whose isShown is false are
     * skipped. Rows come in list order.
     */
    private fun Activity.rows() = window.decorView.all().filterIsInstance<RecyclerView>().filter { it.isShown }.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun tabs(t: TabLayout) = (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() }
    /**
     * Every extra must be Serializable, which covers strings and CommodityDetail. Each one is put
     * under its key before setup.
     */
    private fun <T : Activity> start(c: Class<T>, vararg extras: Pair<String, java.io.Serializable>) =
        Robolectric.buildActivity(c, Intent(RuntimeEnvironment.getApplication(), c).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()
    /**
     * The first product of class 1, used as the detail and order input.
     */
    private fun product(): CommodityDetail = await(HttpManager.getProductListByClass(1)).data!![0]
    /**
     * Orders product 1001 in the given count for the user's first address and returns the new
     * order id.
     */
    private fun newOrder(count: Long) = await(HttpManager.createProductOrder(await(HttpManager.getUserAddress()).data!![0].id, 1001, count)).data!!.orderId
    private fun status(id: String) = StubServer.orders(PHONE).first { it.id == id }.status
    /**
     * Waits until the pay screen has loaded mOrderDetail, since the fields read afterwards are
     * filled from it.
     */
    private fun openPay(id: String) = start(OrderPayActivity::class.java, "orderId" to id).also { a -> until { a.mOrderDetail != null } }
    private fun Activity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun browseGoodsShowsCategoriesAndProductRows() {
        val a = start(CommodityActivity::class.java)
        assertEquals(listOf("特色商品", "特色服务"), tabs(a.findViewById(R.id.tabLayout)))
        until { a.rows().any { it.text(R.id.tvCommodityName) == "米粉礼盒" } }
        assertEquals(listOf("特产", "水果"), tabs(a.findViewById(R.id.tab_top)))
        // The first row is the hot item and the second the plain one, matching list order.
        val (hot, plain) = a.rows()
        assertEquals(listOf("米粉礼盒", "6袋装，附配料包", "¥59.9", "¥68.0"),
            listOf(R.id.tvCommodityName, R.id.tvCommodityContent, R.id.tvCommodityPrice, R.id.textView5).map { hot.text(it) })
        // The original price is drawn struck through.
        assertTrue(hot.findViewById<TextView>(R.id.textView5).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // Only the hot item shows tvCommodityHot.
        assertEquals(View.VISIBLE to View.GONE, hot.findViewById<View>(R.id.tvCommodityHot).visibility to plain.findViewById<View>(R.id.tvCommodityHot).visibility)
        // Selecting the second top tab loads that category; the wait proves its rows replaced the
        // first list.
        a.findViewById<TabLayout>(R.id.tab_top).getTabAt(1)!!.select()
        until { a.rows().any { it.text(R.id.tvCommodityName) == "芒果" } }
        a.rows().first { it.text(R.id.tvCommodityName) == "芒果" }.performClick()
        val detail = a.next()
        assertEquals(CommodityDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1003L, (detail.getSerializableExtra("commodity") as CommodityDetail).id)
    }

    @Test
    fun productDetailShowsPricesSalesAndOrders() {
        TestSupport.login()
        val a = start(CommodityDetailActivity::class.java, "commodity" to product())
        // The detail screen shows prices without the currency sign, unlike the list.
        assertEquals(listOf("产品详情", "59.9", "68.0", "月销：120", "米粉礼盒"),
            listOf(R.id.tvTitle, R.id.tvCommodityPrice, R.id.tvPrice, R.id.textView6, R.id.tvCommodityContent).map { a.text(it) })
        assertTrue(a.findViewById<TextView>(R.id.tvPrice).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // Ordering passes the same CommodityDetail on to SubOrderActivity.
        a.findViewById<View>(R.id.btnCreateOrder).performClick()
        val sub = a.next()
        assertEquals(SubOrderActivity::class.java.name, sub.component!!.className)
        assertEquals(1001L, (sub.getSerializableExtra("commodity") as CommodityDetail).id)
    }

    @Test
    fun orderProductCreatesGoodsOrderAndOpensPayment() {
        TestSupport.login()
        val address = await(HttpManager.getUserAddress()).data!![0]
        val a = start(SubOrderActivity::class.java, "commodity" to product())
        // Without an address, submitting only toasts.
        a.findViewById<View>(R.id.btnSubmitOrder).performClick()
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.clSelectAddress).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        // The address picker is started for a result with type 1.
        assertEquals(CommonInfoActivity::class.java.name to 1, pick.intent.component!!.className to pick.intent.getIntExtra("type", 0))
        // The returned extras fill the name, phone and address fields.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("id", address.id)
            .putExtra("name", address.receiverName).putExtra("phone", address.receiverPhone).putExtra("address", address.receiverAddress))
        assertEquals(listOf("小蓝", "13800138000", "民族大道100号"), listOf(R.id.tvName, R.id.tvPhone, R.id.tvAddress).map { a.text(it) })
        // Reducing at 1 stays at 1. Two adds then give 3, and 3 × 59.9 = 179.7.
        a.findViewById<View>(R.id.tv_reduce).performClick()
        assertEquals("1", a.text(R.id.tv_num))
        repeat(2) { a.findViewById<View>(R.id.tv_add).performClick() }
        assertEquals("3" to "¥179.7", a.text(R.id.tv_num) to a.text(R.id.tvPayPrice))
        a.findViewById<View>(R.id.btnSubmitOrder).performClick()
        // peek leaves the intent in place so next() can take it.
        until { shadowOf(a).peekNextStartedActivity()?.component?.className == OrderPayActivity::class.java.name }
        val pay = a.next()
        val order = StubServer.orders(PHONE).last()
        assertEquals(OrderPayActivity::class.java.name to order.id, pay.component!!.className to pay.getStringExtra("orderId"))
        // On the server the new order has type 4, count 3 and status 1.
        assertEquals(listOf(4, 3, 1), listOf(order.type, order.count, order.status))
        // Each call to createBaseOrderToJsonObject produces its own uniqueKey, even for the same
        // type.
        assertNotEquals(HttpManager.createBaseOrderToJsonObject(4).getString("uniqueKey"), HttpManager.createBaseOrderToJsonObject(4).getString("uniqueKey"))
        // 19.9 × 3 is shown exactly, without the double's binary error.
        start(SubOrderActivity::class.java, "commodity" to product().copy(discountPrice = java.math.BigDecimal("19.9"))).run {
            repeat(2) { findViewById<View>(R.id.tv_add).performClick() }
            assertEquals("¥59.7", text(R.id.tvPayPrice))
        }
    }

    @Test
    fun payOrderCountsDownAndBillingLeavesItUnpaid() {
        TestSupport.login()
        val id = newOrder(2)
        val a = openPay(id)
        // The countdown must read 14 or 15 minutes with two-digit seconds, allowing for the time
        // passed since the order was made.
        assertTrue(a.text(R.id.tvTime).matches(Regex("1[45]分\\d\\d秒后取消订单")))
        // 2 × 59.9 = 119.8.
        assertEquals("¥119.8", a.text(R.id.tvPayPrice))
        a.findViewById<View>(R.id.btnPay).performClick()
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
        // WeChat Pay cannot run here, so paying with it only toasts.
        a.findViewById<View>(R.id.ll_wechat_pay).performClick()
        a.findViewById<View>(R.id.btnPay).performClick()
        assertEquals("请先安装微信，再进行支付", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.ll_ali_pay).performClick()
        a.findViewById<View>(R.id.btnPay).performClick()
        // An Alipay cancellation leaves the order at status 1.
        TestSupport.waitForToast("支付取消")
        assertEquals(1, status(id))
        // The billing stand-in never pays: the test marks the order paid and reports success as the billing would.
        StubServer.setOrderStatus(id, 2)
        // onPaySuccess finishes the pay screen and opens the order list.
        a.listener.onPaySuccess()
        until { a.isFinishing }
        assertEquals(CommodityOrderActivity::class.java.name, a.next().component!!.className)
        assertEquals(2, status(id))
    }

    @Test
    fun orderPayCancelsConfirmsReviewsAndBuysAgain() {
        TestSupport.login()
        val id = newOrder(1)
        // Deleting the unpaid order finishes the screen and sets status 6 on the server.
        openPay(id).apply { findViewById<View>(R.id.btnDelete).performClick(); until { isFinishing } }
        assertEquals(6, status(id))
        // A type-4 order in status 3 that the server already holds. Its button confirms receipt,
        // which moves it to 19.
        val seeded = StubServer.orders(PHONE).first { it.type == 4 && it.status == 3 }.id
        openPay(seeded).apply { assertEquals("确认收货", text(R.id.btnOk)); findViewById<View>(R.id.btnOk).performClick(); until { isFinishing } }
        assertEquals(19, status(seeded))
        // 19 (received) and 4 both show "去评价" and open the review.
        for ((s, label, screen) in listOf(Triple(19, "去评价", OrderCommentActivity::class.java), Triple(4, "去评价", OrderCommentActivity::class.java),
                Triple(5, "再次购买", SubOrderActivity::class.java))) {
            // Each status is set on the server before a fresh pay screen opens, so the button
            // label reflects it. Status 5 offers buying again through SubOrderActivity.
            StubServer.setOrderStatus(seeded, s)
            val a = openPay(seeded)
            assertEquals(label, a.text(R.id.btnOk))
            a.findViewById<View>(R.id.btnOk).performClick()
            assertEquals(screen.name, a.next().component!!.className)
        }
    }

    @Test
    fun myGoodsOrdersListsEachTabOnceAndConfirmsReceipt() {
        TestSupport.login()
        val unpaid = newOrder(1)
        val seeded = StubServer.orders(PHONE).first { it.type == 4 && it.status == 3 }.id
        // Requests are logged off the test thread, so the list is synchronized.
        val sent = java.util.Collections.synchronizedList(mutableListOf<String>())
        val log = object : java.util.logging.Handler() {
            // Records the status query value of each logged GET request to logistic_order.
            override fun publish(r: java.util.logging.LogRecord) { if (r.message.startsWith("--> GET") && "logistic_order?" in r.message) sent += r.message.substringAfter("status=") }
            override fun flush() {}
            override fun close() {}
        }
        // The handler is attached before the list screen starts, so the first fetch is captured.
        // It is removed before later screens, so their requests are not counted.
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient::class.java.name).addHandler(log)
        val a = start(CommodityOrderActivity::class.java)
        assertEquals(listOf("全部", "待付款", "待收货", "已完成", "待评价"), tabs(a.findViewById(R.id.tabOrder)))
        until { a.rows().size == 2 }
        // Sorting on a boolean puts the unpaid order first, since false sorts before true.
        val (first, second) = a.rows().sortedBy { it.text(R.id.tvOrderNum) != "订单号:$unpaid" }
        assertEquals(listOf("订单号:$unpaid", "去付款", "取消"), listOf(R.id.tvOrderNum, R.id.view1, R.id.view2).map { first.text(it) })
        assertEquals("订单号:$seeded" to "确认收货", second.text(R.id.tvOrderNum) to second.text(R.id.view1))
        // Tab 2 lists only the seeded order. Confirming receipt empties that tab and sets status
        // 19.
        a.findViewById<TabLayout>(R.id.tabOrder).getTabAt(2)!!.select()
        until { a.rows().size == 1 }
        a.rows()[0].findViewById<View>(R.id.view1).performClick()
        TestSupport.waitForToast("成功")
        until { a.rows().isEmpty() }
        assertEquals(19, status(seeded))
        // Tab 4 then shows the same order with the review action.
        a.findViewById<TabLayout>(R.id.tabOrder).getTabAt(4)!!.select()
        until { a.rows().size == 1 }
        assertEquals("去评价", a.rows()[0].text(R.id.view1))
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient::class.java.name).removeHandler(log)
        // Fetched once on first show; each tab asks for the status its rows use; the list reloads after the update.
        assertEquals(listOf("-1", "3", "3", "19"), sent.toList())
        // The variant screen has its own title and keeps five tabs. The detail screen opened
        // without an order id hides btnPay.
        assertEquals("物流订单" to 5, start(CommodityOrderActivityNew::class.java).let { it.text(R.id.tvTitle) to it.findViewById<TabLayout>(R.id.tabOrder).tabCount })
        assertEquals(View.GONE, start(CommodityOrderDetailActivity::class.java).findViewById<View>(R.id.btnPay).visibility)
        // Recreated (e.g. on rotation), the screen still shows one list at a time.
        val c = Robolectric.buildActivity(CommodityOrderActivity::class.java).setup()
        // Choosing tab 2 before recreate leaves its fragment in the restored manager. After tab 1
        // is chosen, only one list fragment may stay unhidden.
        c.get().findViewById<TabLayout>(R.id.tabOrder).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        c.recreate().get().findViewById<TabLayout>(R.id.tabOrder).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, c.get().supportFragmentManager.fragments.count { it is CommodityOrderFragment && !it.isHidden })
        until { c.get().rows().size == 1 }
    }

    @Test
    fun orderRowWithoutProductIsBoundToItsOwnOrder() {
        // The second order has no productInfo, and one holder is bound twice, so it must not keep
        // the first order's name or order.
        val orders = arrayListOf(
            Gson().fromJson("""{"orderId":"A1","status":1,"count":"1","productInfo":{"productName":"米粉礼盒","discountPrice":59.9}}""", OrderDetails::class.java),
            Gson().fromJson("""{"orderId":"B2","status":5,"count":"2"}""", OrderDetails::class.java))
        val tapped = mutableListOf<String>()
        val adapter = CommodityOrderAdapter(orders, object : CommodityOrderAdapter.ViewCallBack {
            override fun onCallBack(orderDetails: OrderDetails, cancel: Boolean) { tapped += orderDetails.orderId }
        })
        // A plain FrameLayout is enough as the parent for inflating a row.
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(row, 0)
        // Rebinding the holder to position 1 must clear the product name and show status 5's
        // label.
        adapter.onBindViewHolder(row, 1)
        assertEquals(listOf("订单号:B2", "", "再次购买"), listOf(R.id.tvOrderNum, R.id.tvCommodityName, R.id.view1).map { row.itemView.text(it) })
        // The click must report B2, the order bound last, not A1.
        row.itemView.findViewById<View>(R.id.view1).performClick()
        assertEquals(listOf("B2"), tapped)
    }
}
