/*
 * Lets the user book a ride on an individualized line. On open it loads company, departure-time,
 * station and pickup data for the line id passed in the intent. The user then picks boarding and
 * alighting stations, a car, passengers, optional pickup and drop-off addresses, and travel
 * protection. Choices made on other screens come back through onActivityResult, which stores
 * addresses or merges passengers and then asks the server for prices, while showPrice turns the
 * stored fare parts into the displayed totals. The fields below are shared state that the click
 * handlers, callbacks and subscribers all read and write, and createOrder checks that state before
 * posting it as one JSON order.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.lanvelia.user.R
import com.lanvelia.user.adapter.PelpleAdapter
import com.lanvelia.user.beans.People
import com.lanvelia.user.beans.PersonalStationBean
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Custom.BusCustom.MapSelectActivity
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.utils.Const
import com.lanvelia.user.utils.PickerUtils
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

import java.text.DecimalFormat

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_company_details.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray
import org.json.JSONObject

class CompanyDetailActivtyActivity : BaseActivity() {

    /**
     * Adapter for rv_people, created on first access in onCreate; onActivityResult calls
     * notifyDataSetChanged on it after Peolelist changes.
     */
    val adapter by lazy(PelpleAdapterFactory(this))
    /**
     * Read from the launching intent with a default of 0, so 0 means no id was passed, and
     * onCreate then closes the screen instead of loading.
     */
    val lineId by lazy { intent.getLongExtra("id", 0) }
    /**
     * A latitude of 0.0 means the matching station has not been chosen yet, and the pickup and
     * drop-off rows refuse to open the map picker while it is 0.0.
     */
    var startLng: Double = 0.0
    var startLat: Double = 0.0
    var endLat: Double = 0.0
    var endLng: Double = 0.0
    /**
     * Sum of jiePrice and songPrice, recomputed on every showPrice call.
     */
    private var allJsPrice = 0.0
    /**
     * allJsPrice plus PsrsonPrice; the protection fee is not part of it and is added only when the
     * total is displayed.
     */
    private var allPrice = 0.0
    /**
     * Station ids stay 0 until chosen; getPrice sends no request while either of them, or carId,
     * is 0.
     */
    var upStationId: Long = 0
    var downStationId: Long = 0
    /**
     * Upper bound on Peolelist: onActivityResult trims the passenger list to this size.
     */
    var seatNum: Int = 0
    /**
     * Options offered by the departure-time picker.
     */
    var startTimes: ArrayList<String> = arrayListOf()
    var carId: Int = 0
    var ConmanyId: Int = 0
    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    val REQUEST_MAP_JIE = 1
    val REQUEST_MAP_SONG = 2
    val REQUEST_PEOPLE = 3
    /**
     * Station names for the pickers, mapped from the station lists once, on first access.
     */
    val UplistStr by lazy { UpstationList.map { it.name } as ArrayList<String> }
    val DownlistStr by lazy { DownstationList.map { it.name } as ArrayList<String> }
    //乘客信息集合
    var Peolelist: ArrayList<People> = arrayListOf()
    //上车站点集合
    var UpstationList: ArrayList<PersonalStationBean> = arrayListOf()
    //下车站点集合
    var DownstationList: ArrayList<PersonalStationBean> = arrayListOf()
    /**
     * Pickup and drop-off fares, set by the getPersonalJsPrice callbacks and reset to 0.0 when
     * their checkbox is cleared.
     */
    private var jiePrice = 0.0
    private var songPrice = 0.0
    /**
     * Protection fee for the whole order; it is sent as expense type 3 and divided per passenger
     * for tv_safe.
     */
    var allSafePrice = 0.0
    /**
     * Base fare; while it is 0.0 createOrder stops, so a price must have arrived before an order
     * can be placed.
     */
    var PsrsonPrice = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_details)
        rv_people.layoutManager = LinearLayoutManager(applicationContext)
        rv_people.adapter = adapter
        iv_back.setOnClickListener { finish() }
        // Without a line id none of the four requests in getData could be made.
        if (lineId != 0L) {
            getData()
        } else {
            Toast.makeText(this, "未找到该站点信息", Toast.LENGTH_SHORT).show()
            finish()
        }
        initClick()

    }

    private fun getData() {
        // One loading dialog covers all four requests.
        showDialog()
        // The counter is boxed in an IntRef so that all four subscribers share one mutable value,
        // which starts at 4, one for each request.
        val count = Ref.IntRef()
        count.element = 4
        HttpManager.getCarCompany().defaultScheduler()
            .subscribe(CompanyIdSubscriber(this, true, this, this, count, count))
        HttpManager.getStartTime(lineId).defaultScheduler()
            .subscribe(StartTimesSubscriber(this, true, this, this, count, count))
        HttpManager.getPersonalLineStation(lineId).defaultScheduler()
            .subscribe(StationListSubscriber(this, true, this, this, count, count))
        HttpManager.getPersonalPickUpStatus(lineId).defaultScheduler()
            .subscribe(PickupSubscriber(this, true, this, this, count, count))
    }

    /**
     * 初始化所有点击事件
     */
    private fun initClick() {
        //出行保障选择
        check_cxbz.setOnCheckedChangeListener { buttonView, isChecked ->
            getPrice()
        }
        bt_addPeople.onClick {
            // seatNum is set only when a car is picked through company_bt_car, so passengers
            // can't be added until a car is picked.
            if (seatNum > 0){
                startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE,"type" to Const.UserType.SELECT_PASSENGERS)
            }else{
                Toast.makeText(this@CompanyDetailActivtyActivity, "请先选择车辆", Toast.LENGTH_SHORT).show()
            }
        }
        // Same guard as bt_addPeople, applied to the hint text shown in place of the list.
        tv_people_toast.onClick {
            if (seatNum > 0) {
                startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
            } else {
                Toast.makeText(this@CompanyDetailActivtyActivity, "请先选择车辆", Toast.LENGTH_SHORT).show()
            }
        }
        // Unchecking clears the fare and the address text, then reprices; the shared price row is
        // hidden only if the drop-off row is hidden too.
        personal_check_jie.setOnCheckedChangeListener { s, isChecked ->
            if (isChecked) {
                personal_layout_jie.visibility = View.VISIBLE
                personal_layout_price.visibility = View.VISIBLE
            } else {
                personal_layout_jie.visibility = View.GONE
                jiePrice = 0.0
                personal_tv_jie.text = "去哪儿？"
                getPrice()
                if (personal_layout_song.visibility != View.VISIBLE) {
                    personal_layout_price.visibility = View.GONE
                }
            }
        }
        // Mirror of the pickup checkbox; the price row stays visible while the pickup row is still
        // shown.
        personal_check_song.setOnCheckedChangeListener { s, isChecked ->
            if (isChecked) {
                personal_layout_song.visibility = View.VISIBLE
                personal_layout_price.visibility = View.VISIBLE
            } else {
                personal_layout_song.visibility = View.GONE
                songPrice = 0.0
                tv_personal_song.text = "去哪儿？"
                getPrice()
                if (personal_layout_jie.visibility != View.VISIBLE) {
                    personal_layout_price.visibility = View.GONE
                }
            }
        }
        // Passes the boarding station's coordinates to the map picker; the result comes back under
        // REQUEST_MAP_JIE.
        personal_layout_jie.onClick {
            if (startLat != 0.0) {
                startActivityForResult<MapSelectActivity>(
                    REQUEST_MAP_JIE,
                    "lat" to startLat, "lng" to startLng
                )
            } else {
                Toast.makeText(this@CompanyDetailActivtyActivity, "请选择上车站点", Toast.LENGTH_SHORT).show()
            }
        }
        personal_layout_song.onClick {
            if (endLat!=0.0){
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_SONG,"lat" to endLat,"lng" to endLng)

            }else{
                Toast.makeText(this@CompanyDetailActivtyActivity, "请选择下车站点", Toast.LENGTH_SHORT).show()
            }
        }
        // tv_company_starttime is passed to the picker and is later read back by createOrder as
        // the departure time.
        tv_company_starttime.onClick {
            PickerUtils.showOptionPicker(startTimes, tv_company_starttime, "出行时间", this@CompanyDetailActivtyActivity)
        }
        layout_company_upstation.onClick {
            showUpStationPicker()
        }
        down_station.onClick {
            DownStationClick(this@CompanyDetailActivtyActivity)(it)
        }
        company_bt_car.onClick {
            CarListClick(this@CompanyDetailActivtyActivity)(it)
        }
        personal_xieyi.onClick {
            CompanyAgreementClick(this@CompanyDetailActivtyActivity, 2)(it)
        }
        personal_guize.onClick {
            CompanyAgreementClick(this@CompanyDetailActivtyActivity, 5)(it)
        }
        // The agreement checkbox must be ticked before any of createOrder's own checks run.
        bt_next.onClick {
            if (!company_check_xieyi.isChecked) {
                Toast.makeText(this@CompanyDetailActivtyActivity, "请详细阅读运输服务质量承诺书与购退规则", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            createOrder()
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: a time is chosen,
     * there is at least one passenger, a base fare has arrived, and each ticked pickup or drop-off
     * option has an address. Only after all checks pass is the JSON built and posted.
     */
    private fun createOrder() {
        //创建订单接口，向服务器发送请求
        if (tv_company_starttime.text == "请选择时间") {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show()
            return
        }
        if (Peolelist.size == 0) {
            Toast.makeText(this, "请填写乘客信息", Toast.LENGTH_SHORT).show()
            return
        }
        if (PsrsonPrice == 0.0) {
            Toast.makeText(this, "请填写站点与车辆信息", Toast.LENGTH_SHORT).show()
            return
        }
        if (personal_check_jie.isChecked && personal_tv_jie.text.toString() == "去哪儿？") {
            Toast.makeText(this, "请选择接送地址或取消接送到家", Toast.LENGTH_SHORT).show()
            return
        }
        if (personal_check_song.isChecked && tv_personal_song.text.toString() == "去哪儿？") {
            Toast.makeText(this, "请选择接送地址或取消接送到家", Toast.LENGTH_SHORT).show()
            return
        }
        //创建请求体
        val baseOrder = HttpManager.createBaseOrderToJsonObject(Const.PatType.INDIVIDUALIZED)
        val charteredBusOrderDetail = JSONObject()
        val consumptionDetails = JSONArray()
        val pJsonArray = JSONArray()
        // Only the contact ids are sent, in list order.
        Peolelist.let { it.forEach { pJsonArray.put(it.id) } }
        //乘客联系人ID
        charteredBusOrderDetail.put("userContactsIdList", pJsonArray)
        //是否是包车
        charteredBusOrderDetail.put("isCompany", true)
        //检票乘客
        charteredBusOrderDetail.put("passengerChecking", Peolelist.size)
        //上车站点ID
        charteredBusOrderDetail.put("begin", upStationId)
        //下车站点ID
        charteredBusOrderDetail.put("end", downStationId)
        //车型ID
        charteredBusOrderDetail.put("carModelId", carId)
        charteredBusOrderDetail.put("carSiteNum", seatNum)
        charteredBusOrderDetail.put("phone", UserInfoStore.getUser()?.phone)
        //乘客人数
        charteredBusOrderDetail.put("passengerNum", Peolelist.size)
        //出发时间
        charteredBusOrderDetail.put("departureTime", tv_company_starttime.text.toString() + ":00")
        //线路ID
        charteredBusOrderDetail.put("lineId", lineId)
        //接送地址
        if (!(tv_personal_song.text.toString() == "去哪儿？" && personal_tv_jie.text.toString() == "去哪儿？")) {
            // The placeholder text marks an address as unset. Each set address adds its text plus
            // an expense entry with amount 0: type 4 for pickup, type 5 for drop-off.
            if (personal_tv_jie.text.toString() != "去哪儿？") {
                charteredBusOrderDetail.put("pickup", personal_tv_jie.text.toString())
                val expense = JSONObject()
                expense.put("expenseAmount", 0)
                expense.put("expenseType", 4)
                consumptionDetails.put(expense)
            }
            if (tv_personal_song.text.toString() != "去哪儿？") {
                charteredBusOrderDetail.put("send", tv_personal_song.text.toString())
                val expense = JSONObject()
                expense.put("expenseAmount", 0)
                expense.put("expenseType", 5)
                consumptionDetails.put(expense)
            }
        }

        // The protection fee is sent only when ticked, matching how showPrice adds it to the
        // displayed total.
        if (check_cxbz.isChecked) {
            val safe = JSONObject()
            safe.put("expenseAmount", allSafePrice)
            safe.put("expenseType", 3)
            consumptionDetails.put(safe)
        }
        baseOrder.put("orderDetailRequest", charteredBusOrderDetail)
        baseOrder.put("consumptionDetails", consumptionDetails)
        showDialog()
        HttpManager.createPersonOrder(baseOrder.toString()).defaultScheduler()
            .subscribe(CreateOrderSubscriber(this, true, this, this))
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so any non-null data is used. For map results the returned
        // address is shown, and its fare is requested with 1 and upStationId for pickup, or with 2
        // and downStationId for drop-off.
        if (requestCode == REQUEST_MAP_JIE) {
            if (null != data) {
                var stationName = data.getStringExtra("station")
                personal_tv_jie.text = stationName
                // The callback stores the fare and refreshes the totals; it does not call
                // getPrice.
                getPersonalJsPrice(lineId, 1, upStationId, data) { jiePrice = it; showPrice() }
            }
        } else if (requestCode == REQUEST_MAP_SONG) {
            if (data != null) {
                var stationName = data.getStringExtra("station")
                tv_personal_song.text = stationName
                getPersonalJsPrice(lineId, 2, downStationId, data) { songPrice = it; showPrice() }
            }
        } else if (REQUEST_PEOPLE == requestCode && data != null) {
            val gson = Gson()
            val list = data.getStringExtra("checkList")
            val jsonArray = JSONArray(list)
            val array = arrayListOf<People>()
            // checkList is a JSON array string, and each element is parsed into a People object
            // with Gson.
            for (i in 0 until jsonArray.length()) {
                array.add(gson.fromJson<People>(jsonArray[i].toString(), People::class.java))
            }
            // Merges by id: a selected passenger already in Peolelist is skipped, so reselecting
            // never adds a duplicate and earlier entries keep their place.
            array.forEach {
                var flag = false
                Peolelist.forEach { s ->
                    if (it.id == s.id) {
                        flag = true
                    }
                }
                if (!flag) {
                    Peolelist.add(it)
                }
            }
            if (Peolelist.size > 0) {
                tv_people_toast.gone()
                rv_people.visible()
                bt_addPeople.visible()
            } else {
                tv_people_toast.visible()
                rv_people.gone()
                bt_addPeople.gone()
            }
            // The excess is removed from the end, so the newest additions are dropped first. For
            // example, with 5 passengers and seatNum 3, size is 2, two removeAt calls leave 3, and
            // the toast reports 3.
            if (Peolelist.size>seatNum){
                val size = Peolelist.size - seatNum
                for (i in 0 until size){
                    Peolelist.removeAt(Peolelist.size-1)
                }
                Toast.makeText(this, "当前车辆最多可乘坐${Peolelist.size}人", Toast.LENGTH_SHORT).show()
            }
            adapter.notifyDataSetChanged()
            // The passenger count is sent with the price request, so the fare is fetched again
            // after the list changes.
            getPrice()
        }
    }

    /**
     * Requests the base fare only once both stations and a car are set, passing the current
     * passenger count and seatNum; PriceSubscriber receives the reply.
     */
    fun getPrice(){
        if (upStationId != 0L&&downStationId!=0L&&carId!=0){
            showDialog()
            HttpManager.getPersonalPrice(carId,upStationId,downStationId,lineId,Peolelist.size, 0,seatNum,1).defaultScheduler()
                .subscribe(PriceSubscriber(this, true, this, this))
        }
    }

    /**
     * Recomputes the totals from the stored parts with two decimals. For example, with pickup 20,
     * drop-off 15, base 100 and protection 10 for 2 passengers: allJsPrice is 35 and allPrice is
     * 135, tv_safe shows 5.00/份, and the note lists pickup 35.00 and protection 10.00. The total
     * is ¥145.00 if protection is ticked, otherwise ¥135.00.
     */
    internal fun showPrice() {
        val df = DecimalFormat("#0.00")
        allJsPrice = jiePrice + songPrice
        allPrice = allJsPrice+PsrsonPrice //一共的报价
        // A zero fee shows 0.00 without dividing.
        tv_safe.text = "${df.format(if(allSafePrice==0.0) 0.0 else allSafePrice/Peolelist.size)}/份" //平均安全费用
        //含接送到家+出行保障综合费用
        if (allJsPrice != 0.0) {
            if (check_cxbz.isChecked) {
                tv_person_JSpriceToast.visibility = View.VISIBLE
                tv_person_JSpriceToast.text = "含接送到家${df.format(allJsPrice)}元、出行保障${df.format(allSafePrice)}元"
            } else {
                tv_person_JSpriceToast.visibility = View.VISIBLE
                tv_person_JSpriceToast.text = "含接送到家${df.format(allJsPrice)}元"
            }
        } else {
            if (check_cxbz.isChecked) {
                tv_person_JSpriceToast.visibility = View.VISIBLE
                tv_person_JSpriceToast.text = "含出行保障${df.format(allSafePrice)}元"
            } else {
                tv_person_JSpriceToast.visibility = View.GONE
            }
        }
        //总计
        if (check_cxbz.isChecked){
            tv_person_AllpriceToast.text = "¥${df.format(allPrice+allSafePrice)}"
        }else{
            tv_person_AllpriceToast.text = "¥${df.format(allPrice)}"
        }
    }

}
