/*
 * Collects what a personalized-line order needs and submits it: the line, the boarding and
 * alighting stations, the car, the departure time, the passengers, optional pickup and drop-off
 * addresses, and optional travel protection. onCreate starts three requests through getData and
 * wires every control in initClick. The chosen station ids, car id, seat count and prices are kept
 * in public fields, and getPrice, showPrice and creatOrder all read them. getPrice asks the server
 * for the fare, showPrice adds the local extras to it for display, and creatOrder checks the
 * inputs and then posts one JSON order.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.lanvelia.user.R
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

import kotlinx.android.synthetic.main.activity_passenger_details.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class PassengerDetailsActivity : BaseActivity() {

    /**
     * Request codes that onActivityResult uses to tell apart the three screens it starts: the
     * pickup map, the drop-off map and passenger selection.
     */
    val REQUEST_MAP_JIE = 1

    val REQUEST_MAP_SONG = 2

    val REQUEST_PEOPLE = 3

    /**
     * PsrsonPrice is the base fare; while it is 0.0, creatOrder refuses to submit. SafePrice is
     * the protection total for all passengers, and showPrice divides it by the passenger count to
     * get the price per passenger.
     */
    var ConmanyId = 0
    var PsrsonPrice = 0.0
    var SafePrice = 0.0
    /**
     * Set by the map-result callbacks, and put back to 0.0 when the matching checkbox is cleared.
     */
    private var jiePrice = 0.0
    private var songPrice = 0.0

    /**
     * Transfer prices plus the base fare; showPrice adds SafePrice only when check_cxbz is
     * checked.
     */
    private var allPrice = 0.0

    private var allJsPrice = 0.0
    /**
     * A value of 0 means "not chosen yet"; getPrice sends no request until both station ids and
     * carId are non-zero.
     */
    var upStationId = 0L
    var downStationId = 0L
    var carId = 0
    /**
     * Coordinates of the chosen stations; the map clicks treat a latitude of 0.0 as "no station
     * selected".
     */
    var startLng = 0.0
    var startLat = 0.0
    var endLng = 0.0
    var endLat = 0.0
    /**
     * Selected passengers, kept free of duplicate ids by the merge in onActivityResult.
     */
    var Peolelist: ArrayList<People> = arrayListOf()
    var UpstationList: ArrayList<PersonalStationBean> = arrayListOf()
    var DownstationList: ArrayList<PersonalStationBean> = arrayListOf()

    /**
     * collectNum counts as seats already taken when the passenger list is trimmed; while seatNum
     * is 0, passengers cannot be added.
     */
    var collectNum = 0
    var seatNum = 0




    private val adapter by lazy(PassengerDetailsAdapterProvider(this))

    /**
     * Read once from the "id" extra; 0 means the extra is missing, and onCreate then closes the
     * screen.
     */
    val lineId by lazy {
        intent.getLongExtra("id", 0)
    }

    /**
     * Built on first access from whatever UpstationList holds at that moment; later changes to the
     * station lists do not reach these name lists.
     */
    val UplistStr: ArrayList<String> by lazy {
        val list = arrayListOf<String>()
        for (item in UpstationList) list.add(item.name)
        list
    }
    val DownlistStr: ArrayList<String> by lazy {
        val list = arrayListOf<String>()
        for (item in DownstationList) list.add(item.name)
        list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_details)
        rv_people.layoutManager = LinearLayoutManager(applicationContext)
        rv_people.adapter = adapter

        iv_back.setOnClickListener {
            finish()
        }
        // Loading starts only when a line id came in; otherwise a toast is shown and the activity
        // finishes.
        if (lineId != 0L){
            getData()
        } else {
            toast("未找到该站点信息")
            finish()
        }
        initClick()
    }

    /**
     * Shows the loading dialog and starts the car-company, station and pickup-status requests in
     * parallel, each with its own subscriber.
     */
    private fun getData() {
        showDialog()
        // the three requests share one counter; the dialog closes when all of them have finished
        val count = Ref.IntRef()
        count.element = 3
        HttpManager.getCarCompany().defaultScheduler().subscribe(GetDataCarCompanySubscriber(this, true, this, this, count, count))

        HttpManager.getPersonalLineStation(lineId).defaultScheduler().subscribe(GetDataStationSubscriber(this, true, this, this, count, count))

        HttpManager.getPersonalPickUpStatus(lineId).defaultScheduler().subscribe(GetDataPickupSubscriber(this, true, this, this, count, count))
    }

    private fun initClick(){


        // Toggling protection changes no server state; it only redraws the totals.
        check_cxbz.setOnCheckedChangeListener { group, checkId ->
            showPrice()
        }

        bt_addPeople.onClick {
            // A car must be chosen first, because seatNum caps how many passengers the selection
            // result may add.
            if (seatNum > 0){
                startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
            } else {
                toast("请先选择车辆")
            }

        }

        tv_people_toast.onClick {
            if (seatNum > 0){
                startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
            } else {
                toast("请先选择车辆")
            }
        }
        bt_passenger_size.onClick {
            PassengerSizeClick(this@PassengerDetailsActivity)()
        }

        bt_passenger_join.onClick {
            startActivity<JoinListActivity>("lineId" to lineId)
        }

        tv_passenger_starttime.onClick {
            PickerUtils.showTimePicker(tv_passenger_starttime, this@PassengerDetailsActivity)
        }

        tv_passenger_Upstation.onClick {
            PassengerUpStationClick(this@PassengerDetailsActivity)()
        }

        tv_passenger_Downstation.onClick {
            PassengerDownStationClick(this@PassengerDetailsActivity)()
        }

        bt_passenger_car.onClick {
            PassengerCarClickHandler(this@PassengerDetailsActivity).onClick()
        }

        // Clearing pickup sets its price to zero and puts back the placeholder text, which
        // creatOrder reads as "no address". The shared price panel hides only if the drop-off
        // block is hidden as well.
        check_passenger_jie.setOnCheckedChangeListener { group, b ->
            if (b) {
                layout_passenger_jie.visibility = View.VISIBLE
                layout_passenger_price.visibility = View.VISIBLE
            } else {
                layout_passenger_jie.visibility = View.GONE
                jiePrice = 0.0
                tv_passenger_jie.text = "去哪儿？"
                showPrice()
                if (layout_passenger_song.visibility != View.VISIBLE) {
                    layout_passenger_price.visibility = View.GONE
                }
            }
        }


        check_passenger_song.setOnCheckedChangeListener { group, b ->
            if (b) {
                layout_passenger_song.visibility = View.VISIBLE
                layout_passenger_price.visibility = View.VISIBLE
            } else {
                layout_passenger_song.visibility = View.GONE
                songPrice = 0.0
                tv_passenger_song.text = "去哪儿？"
                showPrice()
                if (layout_passenger_jie.visibility != View.VISIBLE) {
                    layout_passenger_price.visibility = View.GONE
                }
            }
        }

        // The map opens only once a boarding station has given startLat a non-zero value; the
        // drop-off handler below applies the same rule to endLat.
        layout_passenger_jie.onClick {
            if (startLat != 0.0) {
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_JIE, "lat" to startLng, "lng" to startLat,
                        "type" to 1)
            } else {
                toast("请选择上车站点")
            }

        }

        layout_passenger_song.onClick {
            if (endLat != 0.0) {
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_SONG, "lat" to endLng, "lng" to endLat,
                        "type" to 2)
            } else {
                toast("请选择下车站点")
            }

        }

        tv_passenger_xieyi.onClick {
            showPassengerAgreement(this@PassengerDetailsActivity, 2, it)
        }

        tv_passenger_guize.onClick {
            showPassengerAgreement(this@PassengerDetailsActivity, 5, it)
        }
        // The agreement checkbox must be ticked before any order validation runs.
        bt_passenger_next.onClick {
            if (!personal_check_xieyi.isChecked) {
                toast("请详细阅读运输服务质量承诺书与购退规则")
            } else {
                creatOrder()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing its toast: a time must be picked,
     * at least one passenger must be added, a fare must be known, and each checked transfer needs
     * an address. Only then is the order JSON built and posted.
     */
    private fun creatOrder() {
        if (tv_passenger_starttime.text.equals("请选择时间")){
            toast("请选择时间")
            return
        }
        if (Peolelist.size == 0){
            toast("请填写乘客信息")
            return
        }
        if (PsrsonPrice == 0.0){
            toast("请填写站点与车辆信息")
            return
        }

        if (check_passenger_jie.isChecked) {
            if (tv_passenger_jie.text.toString().equals("去哪儿？")){
                toast("请选择接送地址或取消接送到家")
                return
            }
        }

        if (check_passenger_song.isChecked) {
            if (tv_passenger_song.text.toString().equals("去哪儿？")){
                toast("请选择接送地址或取消接送到家")
                return
            }
        }
        val orderJson = HttpManager.createBaseOrderToJsonObject(Const.PatType.INDIVIDUALIZED)
        val detailJson = JSONObject()
        val expenses = JSONArray()
        val userIds = JSONArray()
        // Passengers are sent as their contact ids, and both passenger counts come from the same
        // list size.
        for (item in Peolelist) userIds.put(item.id)
        detailJson.put("userContactsIdList", userIds)
        detailJson.put("isCompany", false)
        detailJson.put("passengerChecking", Peolelist.size)
        detailJson.put("begin", upStationId)
        detailJson.put("end", downStationId)
        detailJson.put("carSiteNum", seatNum)
        detailJson.put("carModelId", carId)
        detailJson.put("phone", UserInfoStore.getUser()?.phone)
        detailJson.put("passengerNum", Peolelist.size)
        detailJson.put("collectNum", collectNum)
        // The picker text gets ":00" appended to add seconds; for example, "08:30" is sent as
        // "08:30:00".
        detailJson.put("departureTime", "${tv_passenger_starttime.text}:00")
        detailJson.put("lineId", lineId)
        // An address is sent only when its text differs from the placeholder, and each address
        // sent adds an expense entry carrying its price.
        if (!tv_passenger_song.text.toString().equals("去哪儿？") || !tv_passenger_jie.text.toString().equals("去哪儿？")) {
            if (!tv_passenger_jie.text.toString().equals("去哪儿？")) {
                detailJson.put("pickup", tv_passenger_jie.text.toString())
                val walkjson = JSONObject()
                walkjson.put("expenseAmount", jiePrice)
                walkjson.put("expenseType", 4)
                expenses.put(walkjson)
            }
            if (!tv_passenger_song.text.toString().equals("去哪儿？")) {
                detailJson.put("send", tv_passenger_song.text.toString())
                val endjson = JSONObject()
                endjson.put("expenseAmount", songPrice)
                endjson.put("expenseType", 5)
                expenses.put(endjson)
            }
        }

        // Protection becomes an expense entry only when its checkbox is checked, matching what
        // showPrice shows.
        if (check_cxbz.isChecked){
            val Safejson = JSONObject()
            Safejson.put("expenseAmount", SafePrice)
            Safejson.put("expenseType", 3)
            expenses.put(Safejson)
        }
        orderJson.put("orderDetailRequest", detailJson)
        orderJson.put("consumptionDetails", expenses)
        showDialog()
        HttpManager.createPersonOrder(orderJson.toString()).defaultScheduler().subscribe(CreateOrderSubscriber(this, true, this, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_MAP_JIE) {
            data?.let {
                val station = it.getStringExtra("station")
                tv_passenger_jie.setText(station)
                // The callback stores the returned pickup price and redraws the totals; the
                // drop-off branch does the same with songPrice.
                getPersonalJsPrice(lineId, 1, upStationId, it) { jiePrice = it; showPrice() }
            }

        } else if (requestCode == REQUEST_MAP_SONG) {
            data?.let {
                val station = it.getStringExtra("station")
                tv_passenger_song.setText(station)
                getPersonalJsPrice(lineId, 2, downStationId, it) { songPrice = it; showPrice() }
            }

        } else if (requestCode == REQUEST_PEOPLE){
            // The result holds a JSON array string under "checkList"; Gson turns each element into
            // a People object.
            data?.let {
                val gson = Gson()
                val peopleStr = it.getStringExtra("checkList")
                val list = JSONArray(peopleStr)
                val listPeo = arrayListOf<People>()
                for (i in 0 until list.length()){
                    listPeo.add(gson.fromJson<People>(list.get(i).toString(), People::class.java))
                }

                // Merges by id so that choosing a passenger again adds no duplicate; new
                // passengers are appended at the end.
                for (item in listPeo){
                    var check = false
                    for (people in Peolelist){
                        if (item.id == people.id) check = true
                    }
                    if (!check) Peolelist.add(item)
                }
                // The placeholder prompt and the list swap visibility depending on whether any
                // passenger is present.
                if (Peolelist.size > 0){
                    tv_people_toast.gone()
                    rv_people.visible()
                    bt_addPeople.visible()
                } else {
                    tv_people_toast.visible()
                    rv_people.gone()
                    bt_addPeople.gone()
                }

                // drop the last added passengers that exceed the free seats
                if (Peolelist.size + collectNum > seatNum){
                    // Example: seatNum 7, collectNum 3 and 6 passengers in the list gives excess 2,
                    // so 4 passengers remain. collectNum is counted as seats already taken.
                    val excess = Peolelist.size + collectNum - seatNum
                    repeat(excess) {
                        Peolelist.removeAt(Peolelist.size-1)
                    }
                    toast("当前车辆最多可乘坐${Peolelist.size}人")
                }
                // The list is refreshed and the fare requested again, because getPersonalPrice
                // receives the passenger count.
                adapter.notifyDataSetChanged()
                getPrice()
            }
        }
    }

    /**
     * Does nothing until both stations and a car are chosen; the reply is handled by
     * GetPriceSubscriber.
     */
    fun getPrice(){
        if (upStationId != 0L && downStationId != 0L && carId != 0) {
            showDialog()
            HttpManager.getPersonalPrice(carId, upStationId, downStationId, lineId, Peolelist.size, collectNum, seatNum, 2).defaultScheduler().subscribe(GetPriceSubscriber(this, true, this, this))
        }
    }

    /**
     * Example: jiePrice 10, songPrice 5, PsrsonPrice 100, SafePrice 6 and 3 passengers, with
     * protection checked, gives tv_safe "2.00/份", a hint showing transfers 15.00 and protection
     * 6.0, and a total of ¥121.00. With protection unchecked, the total is ¥115.00.
     */
    fun showPrice() {
        val df = DecimalFormat("#0.00")
        allJsPrice = jiePrice + songPrice
        allPrice = allJsPrice + PsrsonPrice
        // Per-passenger protection is shown as 0.00 whenever SafePrice is zero.
        val per = if (SafePrice == 0.0) 0.0 else SafePrice / Peolelist.size.toDouble()
        tv_safe.text = "${df.format(per)}/份"
        if (allJsPrice != 0.0) {
            if (check_cxbz.isChecked) {
                tv_passenger_JSpriceToast.visibility = View.VISIBLE
                tv_passenger_JSpriceToast.text = "含接送到家${df.format(allJsPrice)}元、出行保障${SafePrice}元"
            } else {
                tv_passenger_JSpriceToast.visibility = View.VISIBLE
                tv_passenger_JSpriceToast.text = "含接送到家${df.format(allJsPrice)}元"
            }
        } else {
            if (check_cxbz.isChecked) {
                tv_passenger_JSpriceToast.visibility = View.VISIBLE
                tv_passenger_JSpriceToast.text = "含出行保障${SafePrice}元"
            } else {
                tv_passenger_JSpriceToast.visibility = View.GONE
            }
        }
        // allPrice never includes protection, so it is added here only when the box is checked.
        if (check_cxbz.isChecked){
            tv_passenger_AllpriceToast.text = "¥${df.format(allPrice + SafePrice)}"
        } else {
            tv_passenger_AllpriceToast.text = "¥${df.format(allPrice)}"
        }
    }
}
