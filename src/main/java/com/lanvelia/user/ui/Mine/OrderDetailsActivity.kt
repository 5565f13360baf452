/*
 * Shows one order's details and lets the user pay for it with Alipay or WeChat Pay, with the
 * option of taking points off the price. The launching intent's lineId and type choose the order
 * and which of three HttpManager detail requests getData sends, and the subscriber built for that
 * request is given this activity. initView(data) binds a loaded BusOrderDetails: it picks buttons
 * by the order's status and type, and it stores allPrice, jifenPrice and integralCount, which the
 * points switch and getPayInfo read later. Until a load has bound them, those fields hold their
 * zero defaults. Payment results come back through PayListener, and onPaySuccess ends the page.
 */
package com.lanvelia.user.ui.Mine

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.adapter.OrderPeopleListAdapter
import com.lanvelia.user.beans.BusOrderDetails
import com.lanvelia.user.beans.OrderPeopleListVoLists
import com.lanvelia.user.dialogs.QrcodeDialog
import com.lanvelia.user.dialogs.TipDialog
import com.lanvelia.user.interfaces.PayListener
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.ui.Pay.PaySuccessActivity
import com.lanvelia.user.utils.PayUtil
import com.lanvelia.user.utils.callPhone
import com.king.zxing.util.CodeUtils

import java.text.DecimalFormat

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_order_details.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * 订单详情页
 */
class OrderDetailsActivity : NewBaseActivity(), PayListener{
    /**
     * Called through PayListener once payment completes. It passes the same type on to the success
     * page and calls finish, so this page is removed from the back stack.
     */
    override fun onPaySuccess() {
        startActivity<PaySuccessActivity>("type" to type)
        finish()
    }

    override fun layoutId(): Int = R.layout.activity_order_details

    /**
     * Read lazily from the launching intent. type chooses the order kind in getData and
     * initView(data). It defaults to 0 when the extra is absent, and 0 matches no branch in
     * getData.
     */
    internal val lineId by lazy { intent.getStringExtra("lineId") }
    internal val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * Built on first use by OrderDetailsAdapterFactory with this activity. initView(data) sets its
     * status and notifies it when peopleList changes.
     */
    private val adapter: OrderPeopleListAdapter by lazy(OrderDetailsAdapterFactory(this))

    /**
     * Order total from the last bound detail response. jifenPrice is what the usable points are
     * worth, and integralCount is the usable point count. All three go into each pay request.
     */
    var allPrice = 0.0
    var integralCount = 0
    var jifenPrice = 0.0

    /**
     * Set to 1 for Alipay and 2 for WeChat Pay before getPayInfo is called. Any value other than 1
     * takes the WeChat branch there.
     */
    var payWay = 0

    /**
     * Set by getData(false). While it is true, initView(data) does not rebind the type 3 refund
     * prompt button.
     */
    var refreshing = false

    var peopleCardlist = ArrayList<String>()

    /**
     * -1 means no driver is known. commentOrder opens the comment page only after a status 15, 18
     * or 19 bind has copied a positive id from orderCarVo.
     */
    var driverId = -1L

    /**
     * Passenger rows kept between loads, so a reload can patch single rows instead of rebuilding
     * the list.
     */
    internal var peopleList = ArrayList<OrderPeopleListVoLists>()

    /**
     * Starts the first load, with the loading dialog, before the views are set up. Nested
     * scrolling is turned off so the list does not scroll on its own inside the page.
     */
    override fun initView() {
        getData(true)
        tvTitle.text = "订单详情"
        rv_orderPeople.isNestedScrollingEnabled = false
        rv_orderPeople.layoutManager = LinearLayoutManager(applicationContext)
        rv_orderPeople.adapter = adapter
        initClick()
    }

    private fun initClick() {
        // Checked shows the points-reduced charge rounded to two places. Parsing that text back to
        // a Double drops trailing zeros: allPrice 10.0 less jifenPrice 3.5 shows ¥6.5, and 10.0
        // less 3.333 shows ¥6.67. Unchecked restores the unrounded total.
        switch_orderDetails_jifen.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                //利用DecimalFormat类来保留两位小数
                val format = DecimalFormat("#0.00")
                val s = format.format(priceWithPoints())
                val parseDouble = s.toDouble()
                tv_money.text = "¥$parseDouble"
            }else{
                tv_money.text = "¥$allPrice"
            }
        }
        //微信支付
        ll_wechat_pay.setOnClickListener {
            checkBox_alipay.isChecked = false
            checkBox_wechat.isChecked = true
        }
        //支付宝支付
        ll_ali_pay.setOnClickListener {
            checkBox_alipay.isChecked = true
            checkBox_wechat.isChecked = false
        }
        // Type 1 orders can pay only once the sign label holds the signed text that initView(data)
        // sets for status 1 and 12. Other types skip that check. Both paths need a ticked method.
        // WeChat Pay also needs the client to be registered and supported before any request is
        // sent.
        bt_orderPay.setOnClickListener {
            if (type == 1){
                if (tv_order_sign.text == "已签约"){
                    val alipay: Boolean = checkBox_alipay.isChecked
                    val wechat: Boolean = checkBox_wechat.isChecked

                    if(!alipay&&!wechat){
                        Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    if (alipay){
                        //支付宝支付
                        payWay = 1
                        getPayInfo(payWay)
                    }

                    if (wechat){
                        //微信支付
                        PayUtil.initWeChatPay(this, "YOUR_WECHAT_APP_ID")
                        // When WeChat is not supported, the user gets a toast, no request is sent
                        // and payWay keeps its earlier value.
                        if (!PayUtil.checkSupportWeChat(this)) {     //检查是否支持微信支付
                            Toast.makeText(this, "请先安装微信，再进行支付", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        payWay = 2
                        getPayInfo(payWay)
                    }
                }else{
                    Toast.makeText(this, "请先签约", Toast.LENGTH_SHORT).show()
                }
            }else{
                val alipay: Boolean = checkBox_alipay.isChecked
                val wechat: Boolean = checkBox_wechat.isChecked

                if(!alipay&&!wechat){
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (alipay){
                    //支付宝支付
                    payWay = 1
                    getPayInfo(payWay)
                }

                if (wechat){
                    //微信支付
                    PayUtil.initWeChatPay(this, "YOUR_WECHAT_APP_ID")
                    if (!PayUtil.checkSupportWeChat(this)) {     //检查是否支持微信支付
                        Toast.makeText(this, "请先安装微信，再进行支付", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    payWay = 2
                    getPayInfo(payWay)
                }
            }
        }

    }

    /**
     * The charge when points are used: the total less the points. Points worth the total or more
     * must not give a zero or negative charge, so the floor is 0.01. For example, a total of 10.0
     * with points worth 12.5 is charged 0.01.
     */
    private fun priceWithPoints(): Double {
        val payPrice = allPrice - jifenPrice
        return if (payPrice > 0) payPrice else 0.01
    }

    /**
     * The amount charged follows the points switch at the moment of paying and uses
     * priceWithPoints unrounded. So 10.0 less 3.333 sends 6.667 while the label reads ¥6.67. The
     * charged amount and allPrice both go to the server, and the charged amount is also wrapped in
     * a DoubleRef for the subscriber.
     */
    private fun getPayInfo(payWay: Int) {
        var payPrice = 0.00
        if (switch_orderDetails_jifen.isChecked){
            payPrice = priceWithPoints()
        }else{
            payPrice = allPrice
        }
        val price = Ref.DoubleRef()
        price.element = payPrice
        when(payWay){
            //支付宝支付
            1 -> {
                // Only the Alipay path shows the loading dialog before its request.
                showDialog()
                lineId?.let {
                    // lineId fills both the first and the fourth argument of the request. If
                    // lineId is null, nothing is sent.
                    HttpManager.aliPay(it, payPrice, allPrice, it, integralCount)
                        .subscribe(OrderDetailsPaySubscriber(this, true, this, this, price))
                }
            }
            //微信支付
            else -> {
                lineId?.let {
                    HttpManager.weChatPay(it, payPrice, allPrice, it, integralCount)
                        .subscribe(OrderDetailsActivityGetPayInfoSubscriber(this, true, this, this, price))
                }
            }
        }
    }

    /**
     * 获取订单数据
     */
    internal fun getData(showLoading: Boolean) {
        // A full load shows the blocking dialog. A silent reload (showLoading false) only sets
        // refreshing, which changes how initView binds the refund button.
        if (showLoading) showDialog() else refreshing = true
        // A mutable counter that starts at 1 and is handed to whichever detail subscriber gets
        // built.
        val thredCount = Ref.IntRef()
        thredCount.element = 1
        // Types 1, 2 and 3 each set the type label and then send their own detail request with its
        // own subscriber. Any other type, or a null lineId, sends no request.
        when (type) {
        //包车
            1 -> {
                tv_orderType.text = "包车"
                lineId?.let {
                    HttpManager.getCarOrderDetails(it).subscribe(CarOrderDetailsSubscriber(this, true, this, this, thredCount))
                }
            }
        //私人定制
            2 -> {
                tv_orderType.text = "私人订制"
                lineId?.let {
                    HttpManager.getPersonOrderDetails(it).subscribe(PersonOrderDetailsSubscriber(this, true, this, this, thredCount))
                }
            }
        //班线订制
            3 -> {
                tv_orderType.text = "班线订制"
                lineId?.let {
                    HttpManager.getBusOrderDetails(it).subscribe(BusOrderDetailsSubscriber(this, true, this, this, thredCount))
                }
            }
        }
    }

    /**
     * 初始化订单控件
     */
    internal fun initView(data: BusOrderDetails) {
        // data.status must be non-null, or this throws before anything is bound. Status codes that
        // none of the branches list, such as 3 and 4, leave the buttons as they were.
        adapter.status = data.status!!
        when(data.status){  //1-待付款、待退款 2-已付款、退款中 3-待出发 4-进行中 5-已完成 6-已取消 7-已失效 8-冻结 9-已退款 10-已拒绝退款 11已申请退款 12已签约 13类似已出票 14类似待出发 15类似已完成 16 订单完成人数为0时的状态,即已取消 17未支付 18.支付成功/预约成功,待评价
            // Sets the sign label that unlocks type 1 payment and copies the points figures that
            // priceWithPoints and getPayInfo use. useIntegral and userIntegralToPice must both be
            // non-null.
            1,12 -> {           //已签约或者待付款
                tv_order_sign.text = "已签约"
                bt_orderPay.visibility = View.VISIBLE
                data?.let {
                    integralCount = data.useIntegral!!
                    jifenPrice = data.userIntegralToPice!!
                    tv_orderDetails_jifen.text = "当前拥有积分：${data.integral}" +
                            "\n可使用积分：${data.useIntegral}（可抵用${data.userIntegralToPice}元）"
                }
                card_jifen2.visibility = View.VISIBLE
                card_pay2.visibility = View.VISIBLE
                bt_next.visibility = View.GONE
                bt_lat.visibility = View.GONE
            }
            // For type 3 the button only asks the user to pick passengers, and it is bound only
            // when refreshing is false. Other types ask for a refund of the whole order through
            // refundOrder.
            2,9,11,13 -> {          //已支付或者退款中或者已退款或者已出票
                if (type == 3){     //班线订制有多个人员
                    if (!refreshing){
                        bt_next.background = resources.getDrawable(R.drawable.bt_blue3)
                        bt_next.text = "申请退票"
                        bt_next.onClick {
                            Toast.makeText(
                                this@OrderDetailsActivity, "请选择需要退票的乘客", Toast
                                    .LENGTH_SHORT
                            ).show()
                        }
                    }
                } else{
                    bt_next.text = "申请退款"
                    bt_next.background = resources.getDrawable(R.drawable.bt_blue)
                    bt_next.visibility = View.VISIBLE
                    bt_next.onClick {
                        refundOrder()
                    }
                }
                bt_lat.visibility = View.GONE
            }
            // For closed orders, type 1 keeps a button that dials the company number, and other
            // types hide the button.
            5,6,7,8,10,16 ->{  //已完成||已取消||已失效||冻结或者已拒绝退款||订单完成人数为0时的状态,即已取消
                if (type == 1){
                    bt_next.text = "联系公司"
                    bt_next.onClick {
                        callPhone(this@OrderDetailsActivity, "13800000000")
                    }
                }else{
                    bt_next.visibility = View.GONE
                }
                bt_lat.visibility = View.GONE
            }

            // Same as the closed case, except that the second button opens the driver map.
            // orderCarVo is dereferenced at tap time and must be present then.
            14 ->{              //包车待出发，显示查看大巴
                if (type == 1){
                    bt_next.text = "联系公司"
                    bt_next.onClick {
                        callPhone(this@OrderDetailsActivity, "13800000000")
                    }
                }else{
                    bt_next.visibility = View.GONE
                }
                bt_lat.visibility = View.VISIBLE
                //点击查看大巴
                bt_lat.onClick {
                    startActivity<DriverMapActivity>("driverId" to  data.orderCarVo!!.driverId)
                }
            }

            // The driver id is taken here, at bind time, not when the button is tapped. If
            // orderCarVo is absent, commentOrder still sees -1 and shows its toast.
            15,18,19 ->{             //确认完成||支付成功||程序完成(委托清空时)
                bt_next.text ="去评价"
                bt_next.background = resources.getDrawable(R.drawable.bt_blue)
                bt_next.visibility = View.VISIBLE
                data.orderCarVo?.let {
                    driverId = it.driverId!!
                }
                bt_next.onClick{
                    commentOrder()
                }
                bt_lat.visibility = View.GONE
            }

            // For type 1 this shows the same pay controls as status 1, plus the sign card, which
            // opens the signing dialog. This branch does not set the sign label, so paying still
            // depends on it.
            17 ->{              //未支付
                if (type == 1){     //包车
                    data?.let {
                        integralCount = data.useIntegral!!
                        jifenPrice = data.userIntegralToPice!!
                        tv_orderDetails_jifen.text = "当前拥有积分：${data.integral}" +
                                "\n可使用积分：${data.useIntegral}（可抵用${data.userIntegralToPice}元）"
                    }
                    bt_orderPay.visibility = View.VISIBLE
                    card_jifen2.visibility = View.VISIBLE
                    card_order_sign.visibility = View.VISIBLE
                    card_pay2.visibility = View.VISIBLE
                    bt_next.visibility = View.GONE
                    card_order_sign.onClick { OrderDetailsActivitySigning(this@OrderDetailsActivity).showSignDialog() }
                }else{          //班线订制、私人订制
                    bt_next.visibility = View.GONE
                }
                bt_lat.visibility = View.GONE
            }
        }
        // Type 1 orders in status 5, 13, 14 or 19 get a 300 px QR code that encodes a JSON object
        // with the type and orderId. Tapping the image opens QrcodeDialog with the same text.
        if (type == 1&& (data.status == 13 || data.status == 14 || data.status == 19 || data.status == 5)) {
            erweima.visibility = View.VISIBLE
            layout_erweima.visibility = View.VISIBLE
            val json = JSONObject()
            json.put("type", type)
            json.put("id", data.orderId)
            //二维码
            Glide.with(applicationContext)
                .load(CodeUtils.createQRCode(json.toString(), 300, null))
                .into(img_erweima)
            img_erweima.onClick {
                val dialog = QrcodeDialog.newInstance()
                dialog.show(supportFragmentManager, true,json.toString())
            }
            //专用上车验票二维码的文字显示
            when(data.status){
                5 ->{
                    tv_yanpiao.visibility = View.VISIBLE
                    tv_yanpiao.text = "已完成"
                }
                13, 14 -> tv_yanpiao.visibility = View.GONE
                19 -> tv_yanpiao.visibility = View.VISIBLE
            }
        }

        // allPrice is stored here, so later switch toggles and pay requests use this load's total.
        // totalPice must be non-null. A total of exactly 0.00 hides the money label instead of
        // showing ¥0.0.
        allPrice = data.totalPice!!
        if (data.orderId!=null) tv_orderNum.text = "订单号:"+data.orderId else tv_orderNum.visibility = View.GONE
        if (data.totalPice!=0.00) tv_money.text = "¥"+ data.totalPice else tv_money.visibility = View.GONE
        // orderDetailsVo must be non-null for every station and time label below.
        tv_orderTime.text = "出发时间：${data.orderDetailsVo!!.startTime}"
        tv_orderStation.text = "${data.orderDetailsVo!!.startStation}-${data.orderDetailsVo!!.endStation}"
        // The pick-up and drop-off row hides only when all four fields are null. Empty strings
        // keep it visible.
        if (data.orderDetailsVo!!.downStation == null
            && data.orderDetailsVo!!.upStation == null
            && data.orderDetailsVo!!.pickup == null
            && data.orderDetailsVo!!.send == null
        ) {
            layout_pickSend.visibility = View.GONE
        }
        // A non-empty pickup address is shown in place of upStation, and a non-empty send address
        // in place of downStation. Null or empty falls back to the station.
        if (data.orderDetailsVo!!.pickup != null && data.orderDetailsVo!!.pickup != "") {
            tv_upStation.text = data.orderDetailsVo!!.pickup
            } else {
                tv_upStation.text = data.orderDetailsVo!!.upStation
            }
        if (data.orderDetailsVo!!.send != null && data.orderDetailsVo!!.send != "") {
            tv_downStation.text = data.orderDetailsVo!!.send
        } else {
            tv_downStation.text = data.orderDetailsVo!!.downStation
        }
        // A null passenger list leaves the card as it was. A non-null list shows the card only for
        // statuses outside this exclusion set, and hides it otherwise.
        if (data.orderPeopleListVoLists != null) {
            if(data.status !=1 && data.status != 6 && data.status != 7 && data.status != 8 && data.status != 9
                && data.status != 10 && data.status!= 11 && data.status!= 12 && data.status!= 18) {
                card_people.visibility = View.VISIBLE
                var isHaveChanged = false
                if (peopleList.size == data.orderPeopleListVoLists!!.size) {
                    for(i in 0 until  peopleList.size){
                        // Rows are matched by index, which holds while the length is unchanged.
                        // A row is replaced only when its isChecking flag differs, so other field
                        // changes in an unchanged row are not shown.
                        if(peopleList[i].isChecking != data.orderPeopleListVoLists!![i].isChecking){
                            peopleList[i] = data.orderPeopleListVoLists!![i]
                            isHaveChanged = true
                        }
                    }
                } else {
                    // The first load, or one whose passenger count changed, refills the list, and
                    // other loads only patch changed rows. This keeps the adapter's list instance
                    // in place.
                    peopleList.clear()
                    peopleList.addAll(data.orderPeopleListVoLists!!)//放入申请数据
                    isHaveChanged = true
                }
                if (isHaveChanged){
                    adapter.notifyDataSetChanged()
                }
            }else {
                card_people.visibility = View.GONE
            }
        }
            // The car card shows only when carType is known. The driver's phone is read once here,
            // so a tap dials the number from this load.
            if (data.orderCarVo != null && data.orderCarVo!!.carType != null) {
                card_car.visibility = View.VISIBLE
                tv_carType.text = "车辆类型：" + data.orderCarVo!!.carType
                val driverPhone = data.orderCarVo!!.phone
                card_car.onClick {
                    callPhone(
                        this@OrderDetailsActivity,
                        driverPhone
                    )
                }
                if (data.orderCarVo!!.carNum != null) {
                    tv_carCard.text = "车牌号：" + data.orderCarVo!!.carNum
                } else {
                    tv_carCard.visibility = View.GONE
                }
                if (data.orderCarVo!!.drivier != null) {
                    tv_carDrivrer.text = "司机：" + data.orderCarVo!!.drivier
                } else {
                    tv_carDrivrer.visibility = View.GONE
                }
            }
        // The company card always dials the same number. Its name falls back to a fixed text when
        // orderCompanyVo or companyName is null.
        cardView_company.onClick { callPhone(this@OrderDetailsActivity, "13800000000") }
            if (data.orderCompanyVo != null && data.orderCompanyVo!!.companyName != null) {
                i.text = data.orderCompanyVo!!.companyName
                tv_companyAddress.text = "某省某市某区某路1号"
            } else {
                i.text = "示例公司"
                tv_companyAddress.text = "某省某市某区某路1号"
            }
        }

    /**
     * 删除订单
     */
    private fun deleteOrder() {
        showDialog()
        lineId?.let {
            HttpManager.cancelOrder(it).subscribe(OrderDeleteSubscriber(this, true, this, this))
        }
    }

    /**
     * 退票
     */
    internal fun refundTicket() {
        // On confirmation, the dialog runs OrderDetailsActivityRefundTicket with this activity.
        // The bundle supplies the cancel, confirm and message texts.
        val tipDialog =
            TipDialog()
        tipDialog.setDialogListener(OrderDetailsActivityRefundTicket(this)::invoke)
        tipDialog.arguments = bundleOf("cancel" to "考虑一下", "ok" to "确认退票", "msg" to "是否确认要退票？")
        tipDialog.show(supportFragmentManager, "tip")
    }

    /**
     * 退款
     */
    private fun refundOrder() {
        // Same confirmation flow as refundTicket, but confirming runs
        // OrderDetailsActivityRefundOrder for the whole order.
        val tipDialog =
            TipDialog()
        tipDialog.setDialogListener(OrderDetailsActivityRefundOrder(this)::invoke)
        tipDialog.arguments = bundleOf("cancel" to "考虑一下", "ok" to "确认退款", "msg" to "是否确认要退款？")
        tipDialog.show(supportFragmentManager, "tip")
    }

    /**
     * Opens the comment page with lineId as orderId and the stored driverId only when that id is
     * positive. The default of -1 leads to a toast instead.
     */
    private fun commentOrder(){
        if(driverId>0) {
            startActivity<OrderCommentActivity>("orderId" to lineId, "driverId" to driverId)
        }else{
            Toast.makeText(this, "没有司机信息", Toast.LENGTH_SHORT).show()
        }
    }
}
