/*
 * Runs the screen for joining an existing order on a line. It loads the line's stations, its
 * pickup status and the order's details, then lets the user choose boarding and alighting
 * stations, passengers, optional pickup and drop-off addresses and a travel protection option, and
 * finally posts a new order built as JSON. Activity fields hold the shared state: station ids and
 * coordinates, seat counts and price parts. Subscribers and result callbacks fill these fields,
 * and getPrice, showPrice and creatOrder read them. Passengers can only be picked once both
 * stations are set, and getPrice sends a request only when both station ids and carId are nonzero.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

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
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_join_main.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class JoinMainActivity : BaseActivity() {
    /**
     * Read lazily from the launching intent; creatOrder sends it as both parentId and uniqueKey of
     * the new order.
     */
    private val orderId by lazy { intent.getStringExtra("orderId") }
    /**
     * Falls back to 0 when the launching intent has no lineId extra.
     */
    private val lineId by lazy { intent.getLongExtra("lineId", 0L) }
    val REQUEST_PEOPLE = 1//乘客
    val REQUEST_MAP_JIE = 2//接地图站点请求码
    val REQUEST_MAP_SONG = 3//送地图站点请求码
    var carId = 0L
    /**
     * canAddPeopleNum caps the passenger list in onActivityResult, and together with addPeopleNum
     * it yields the remaining-seat argument passed in getPrice.
     */
    var addPeopleNum = 0
    var carSiteNum = 1//座位数
    var canAddPeopleNum = 0//最多可乘坐
    /**
     * A value of 0 means no station has been chosen yet; the passenger buttons and getPrice both
     * check for it.
     */
    var upStationId = 0L
    var downStationId = 0L
    /**
     * When check_cxbz is checked, SafePrice is added to the displayed total and sent as an
     * expense; while PsrsonPrice is still 0.0, creatOrder refuses to submit.
     */
    var SafePrice = 0.0
    var PsrsonPrice = 0.0
    /**
     * A startLat or endLat of 0.0 keeps the matching map picker from opening.
     */
    var startLat = 0.0
    var startLng = 0.0
    var endLat = 0.0
    var endLng = 0.0
    /**
     * showPrice rebuilds this as jiePrice + songPrice on every call, so only the two parts need
     * updating.
     */
    private var allJsPrice = 0.0//接送费用总额
    private var songPrice = 0.0//送的费用
    private var jiePrice = 0.0//接的费用
    private var allPrice = 0.0//合计
    private val adapter by lazy(JoinPeopleAdapterFactory(this))//乘客列表
    /**
     * Selected passengers with no repeated ids; its size is the passenger count sent with the
     * order and the divisor for the per-person protection fee.
     */
    var list = ArrayList<People>()//乘客列表
    var UpstationList = ArrayList<PersonalStationBean>()//上车站点列表
    var DownstationList = ArrayList<PersonalStationBean>()//下车站点列表
    var thisAddPeopleNum = 0//本次选择乘客数
    /**
     * Built once on first access, so it holds only the names present in UpstationList at that
     * moment; later additions to the list do not show up here.
     */
    val UplistStr by lazy {
        val list = arrayListOf<String>()
        UpstationList.forEach {
            list.add(it.name)
        }
        list
    }

    /**
     * Like UplistStr, this is frozen at first access and ignores later changes to DownstationList.
     */
    val DownlistStr by lazy {
        val list = arrayListOf<String>()
        DownstationList.forEach {
            list.add(it.name)
        }
        list
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_main)

        iv_back.setOnClickListener {
            finish()
        }
        rv_people.layoutManager = LinearLayoutManager(applicationContext)
        rv_people.adapter = adapter
        initClick()
        getData()
    }

    private fun getData() {
        showDialog()
        // 三个请求都结束后关闭加载框
        val count = Ref.IntRef()
        // The IntRef is one shared mutable counter handed to all three subscribers, and its start
        // value has to equal the number of requests sent below.
        count.element = 3
        // Every request's success and error callbacks each decrement count once, so the dialog closes
        // when the last of the three finishes, however each one ends.
        HttpManager.getPersonalLineStation(lineId)
            .defaultScheduler().subscribe(StationListSubscriber(this, true, this, this, count, count))
        HttpManager.getPersonalPickUpStatus(lineId)
            .defaultScheduler().subscribe(PickupSubscriber(this, true, this, this, count, count))
        //        获取订单详情
        HttpManager.getJoinDetails(orderId).defaultScheduler().subscribe(OrderDetailsSubscriber(this, true, this, this, count, count))
    }


    private fun initClick() {
        // Toggling protection only redraws the totals from stored values; no new price request is
        // made.
        check_cxbz.setOnCheckedChangeListener { buttonView, isChecked ->
            showPrice()
        }

        up_station.onClick {
            UpStationPickerClick(this@JoinMainActivity)()
        }

        down_station.onClick {
            DownStationPickerClick(this@JoinMainActivity)()
        }

        // Both passenger entry points need both stations first and share REQUEST_PEOPLE, so
        // onActivityResult handles them the same way.
        bt_addPeople.onClick {
            if (upStationId == 0L) {
                toast("请输入上车站点")
            } else if (downStationId == 0L) {
                toast("请输入下车站点")
            } else {
                startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
            }
        }

        tv_people_toast.onClick {
            if (upStationId == 0L) {
                toast("请输入上车站点")
            } else if (downStationId == 0L) {
                toast("请输入下车站点")
            } else {
                startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
            }
        }

        //        接
        join_check_jie.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking pickup shows both the address row and the shared price row.
                join_layout_jie.visibility = View.VISIBLE
                join_layout_price.visibility = View.VISIBLE
            } else {
                join_layout_jie.visibility = View.GONE
                // Unchecking drops the pickup fee and restores the "去哪儿？" placeholder, which
                // creatOrder treats as no address chosen; the price row is hidden only when the
                // drop-off row is hidden too.
                jiePrice = 0.0
                join_tv_jie.text = "去哪儿？"
                showPrice()
                if (join_layout_song.visibility != View.VISIBLE) {
                    join_layout_price.visibility = View.GONE
                }
            }
        }
        //        送
        join_check_song.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                join_layout_song.visibility = View.VISIBLE
                join_layout_price.visibility = View.VISIBLE
            } else {
                join_layout_song.visibility = View.GONE
                songPrice = 0.0
                tv_join_song.text = "去哪儿？"
                showPrice()
                if (join_layout_jie.visibility != View.VISIBLE) {
                    join_layout_price.visibility = View.GONE
                }
            }
        }

        //        接的地址
        join_layout_jie.onClick {

            // startLat stays 0.0 until the boarding station's coordinates are known, so the map
            // cannot open before that.
            if (startLat != 0.0) {
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_JIE, "lng" to startLat, "lat" to startLng, "type" to 1)
            } else {
                toast("请选择上车站点")
            }
        }

        //        送的地址
        join_layout_song.onClick {
            if (endLat != 0.0) {
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_SONG, "lng" to endLat, "lat" to endLng, "type" to 2)
            } else {
                toast("请选择下车站点")
            }
        }

        tv_join_xieyi.onClick {
            //            运输服务质量承诺书
            JoinAgreementClick(this@JoinMainActivity, 4)(it)
        }
        tv_join_guize.onClick {
            //            购退规则
            JoinAgreementClick(this@JoinMainActivity, 3)(it)
        }

        bt_join_next.onClick {
            // The order is created only after the agreement box is ticked, and creatOrder then
            // runs its own checks.
            if (join_check_xieyi.isChecked) {
                creatOrder()
            } else {
                toast("请详细阅读运输服务质量承诺书与购退规则")
            }

        }
    }

    /**
     * The checks run in order and stop at the first failure: passengers, then a line price, then
     * an address for each checked pickup or drop-off option.
     */
    private fun creatOrder() {
        if (list.size == 0) {
            toast("请填写乘客信息")
            return
        }
        if (PsrsonPrice==0.0) {
            toast("请填写线路信息")
            return
        }
        if(join_check_jie.isChecked){
            // The placeholder is compared as literal text, so any change to it in the toggles must
            // also be made here and in the payload code below.
            if (join_tv_jie.text.toString()=="去哪儿？") {
                toast("请选择接送地址或取消接送到家")
                return
            }
        }
        if(join_check_song.isChecked){
            if (tv_join_song.text.toString()=="去哪儿？") {
                toast("请选择接送地址或取消接送到家")
                return
            }
        }

        // The payload nests orderDetailRequest with passengers, stations and addresses, plus a
        // consumptionDetails array of expense entries.
        val orderdeatil = HttpManager.createBaseOrderToJsonObject(Const.PatType.INDIVIDUALIZED)
        val orderDetailRquest = JSONObject()             //订单详情实体
        val consumerDetails = JSONArray()               //费用明细列表
        val userContactsIdList = JSONArray()  //联系人id
        orderdeatil.put("parentId", orderId)
        orderdeatil.put("uniqueKey", orderId)
        list.forEach {
            userContactsIdList.put(it.id)
        }
        orderDetailRquest.put("userContactsIdList", userContactsIdList)     //联系人id
        orderDetailRquest.put("passengerNum", list.size)     //乘客数
        orderDetailRquest.put("begin", upStationId)        //上车站点
        orderDetailRquest.put("end", downStationId)           //下车站点
        orderDetailRquest.put("phone", UserInfoStore.getUser()?.phone)

        //接送到家不为空
        if (tv_join_song.text.toString() != "去哪儿？" || join_tv_jie.text.toString() != "去哪儿？") {
            if (join_tv_jie.text.toString() != "去哪儿？") {
                orderDetailRquest.put("pickup", join_tv_jie.text.toString())
                val pickupExpense = JSONObject()
                // Pickup and drop-off entries are sent with amount 0 and expense types 4 and 5,
                // while protection uses type 3 with the full SafePrice.
                pickupExpense.put("expenseAmount", 0)
                pickupExpense.put("expenseType", 4)
                consumerDetails.put(pickupExpense)
            }
            if (tv_join_song.text.toString() != "去哪儿？") {
                orderDetailRquest.put("send", tv_join_song.text.toString())
                val sendExpense = JSONObject()
                sendExpense.put("expenseAmount", 0)
                sendExpense.put("expenseType", 5)
                consumerDetails.put(sendExpense)
            }
        }
        if (check_cxbz.isChecked) {
            val safeExpense = JSONObject()
            safeExpense.put("expenseAmount", SafePrice)
            safeExpense.put("expenseType", 3)
            consumerDetails.put(safeExpense)
        }
        orderdeatil.put("orderDetailRequest", orderDetailRquest)
        orderdeatil.put("consumptionDetails", consumerDetails)
        // The dialog covers the create request; handling of the response is left to
        // CreateOrderSubscriber.
        showDialog()
        HttpManager.createPersonOrder(orderdeatil.toString())
            .defaultScheduler()
            .subscribe(CreateOrderSubscriber(this, true, this, this, true))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The passenger picker returns a JSON array in "checkList"; a null data intent leaves
        // everything unchanged.
        if (requestCode == REQUEST_PEOPLE) {
            if (data != null) {
                val gson = Gson()
                val checkList = JSONArray(data.getStringExtra("checkList"))
                val alist = arrayListOf<People>()
                for (i in 0 until checkList.length()) {
                    alist.add(gson.fromJson(checkList.get(i).toString(), People::class.java))
                }
                alist.forEach { a ->
                    var isAdd = false
                    list.forEach {
                        if (a.id == it.id) {
                            isAdd = true
                        }
                    }
                    if (!isAdd) {
                        list.add(a)
                    }
                }
                // Extra passengers are cut from the end; for example, with canAddPeopleNum 3 and 5
                // in the list, the last 2 are removed and the toast reports 3.
                if (list.size > canAddPeopleNum) {
                    val excess = list.size - canAddPeopleNum
                    for (i in 0 until excess) {
                        list.removeAt(list.size - 1)
                    }
                    toast("最多可加入${list.size}人")
                }
                adapter.notifyDataSetChanged()
                // With no passengers, the prompt replaces the list and the add button, and no
                // price is requested.
                if (list.size <= 0) {
                    tv_people_toast.visible()
                    rv_people.gone()
                    bt_addPeople.gone()
                } else {
                    tv_people_toast.gone()
                    rv_people.visible()
                    bt_addPeople.visible()
                    // getPrice reads thisAddPeopleNum, so it has to be updated before the call.
                    thisAddPeopleNum = list.size
                    getPrice()
                }
            }

        } else if (requestCode == REQUEST_MAP_JIE) {
            if (data != null) {
                val address = data.getStringExtra("station")
                join_tv_jie.text = address
                // The callback stores the returned fee as the pickup part and redraws the totals.
                getPersonalJsPrice(lineId, 1, upStationId, data) { jiePrice = it; showPrice() }
            }
        } else if (requestCode == REQUEST_MAP_SONG) {
            if (data != null) {
                val address = data.getStringExtra("station")
                tv_join_song.text = address
                getPersonalJsPrice(lineId, 2, downStationId, data) { songPrice = it; showPrice() }
            }
        }
    }


    fun getPrice() {
        // Returns silently until both stations and a car id are known.
        if (upStationId != 0L && downStationId != 0L && carId != 0L) {
            showDialog()
            // The remaining-seat argument is canAddPeopleNum + addPeopleNum - thisAddPeopleNum;
            // with 4, 1 and 2 that is 3.
            HttpManager.getPersonalPrice(carId.toInt(),
                upStationId, downStationId, lineId, thisAddPeopleNum, canAddPeopleNum + addPeopleNum - thisAddPeopleNum, carSiteNum, 2)
                .defaultScheduler()
                .subscribe(GetPriceSubscriber(this, true, this, this))
        }
    }

    //计算安全费和合计
    fun showPrice() {
        // "#0.00" always gives two decimals and at least one integer digit, so 0.5 becomes "0.50".
        var format = DecimalFormat("#0.00")

        allJsPrice = jiePrice + songPrice
        allPrice = allJsPrice + PsrsonPrice//合计等于接送费加上体验价格
        // Protection is shown per passenger; for example, a SafePrice of 30 with 3 passengers
        // shows "10.00/份".
        var safePrice = if (SafePrice == 0.0) 0.0 else (SafePrice / list.size)
        tv_safe.text = "${format.format(safePrice)}/份"
        // The hint line has four cases, covering whether there is a pickup/drop-off fee and
        // whether protection is checked, and it hides only when neither applies.
        if (allJsPrice != 0.0) {
            if (check_cxbz.isChecked) {
                tv_join_JSpriceToast.visibility = View.VISIBLE
                tv_join_JSpriceToast.text = "含接送到家${format.format(allJsPrice)}元、出行保障${SafePrice}元"
            } else {
                tv_join_JSpriceToast.visibility = View.VISIBLE
                tv_join_JSpriceToast.text = "含接送到家${format.format(allJsPrice)}元"
            }
        } else {
            if (check_cxbz.isChecked) {
                tv_join_JSpriceToast.visibility = View.VISIBLE
                tv_join_JSpriceToast.text = "含出行保障${SafePrice}元"
            } else {
                tv_join_JSpriceToast.visibility = View.GONE
            }
        }

        // For example, jiePrice 10, songPrice 0, PsrsonPrice 100 and SafePrice 20 with protection
        // checked shows ¥130.00, or ¥110.00 when protection is unchecked.
        if (check_cxbz.isChecked) {
            tv_join_AllpriceToast.text = "¥" + format.format(allPrice + SafePrice)
        } else {
            tv_join_AllpriceToast.text = "¥" + format.format(allPrice)
        }


    }

}
