package com.lanvelia.user.ui.Custom.BusCustom

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.lanvelia.user.R
import com.lanvelia.user.beans.BusLine2Bean
import com.lanvelia.user.beans.BusStationBean
import com.lanvelia.user.beans.People
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.utils.Const
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

import java.text.DecimalFormat

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_bus_detial.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

/**
 * 班线购票: the shift chosen in BusLinesActivity ("BusLineData"). The purchase rules are shown first;
 * agreeing loads the stations and the pickup/drop-off offer.
 */
class BusDetialActivity : BaseActivity() {

    val REQUEST_MAP_JIE = 1
    val REQUEST_MAP_SONG = 2
    val REQUEST_PEOPLE = 3

    private val busLine by lazy { intent.getParcelableExtra<BusLine2Bean>("BusLineData") }
    //班次ID, sent as shiftId
    val busLineId: Long by lazy { busLine?.shiftId?.toLong() ?: 0L }

    var busPrice = 0.0
    //出行保障, already multiplied by the passenger count
    var busSafePrice = 0.0
    var jiePrice = 0.0
    var songPrice = 0.0
    var upStationId = 0
    var downStationId = 0
    var startLat = 0.0
    var startLng = 0.0
    var endLat = 0.0
    var endLng = 0.0
    var Peolelist: ArrayList<People> = arrayListOf()
    var stationList: ArrayList<BusStationBean> = arrayListOf()
    var UpstationList: ArrayList<BusStationBean> = arrayListOf()
    var DownstationList: ArrayList<BusStationBean> = arrayListOf()

    /**
     * Station names in the order of UpstationList/DownstationList, so a picker index is an index
     * into those lists.
     */
    val uplistStr: ArrayList<String>
        get() = UpstationList.mapTo(arrayListOf()) { it.ticketStation.stationName }
    val downlistStr: ArrayList<String>
        get() = DownstationList.mapTo(arrayListOf()) { it.ticketStation.stationName }

    private val adapter by lazy(PeopleAdapterFactory(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_detial)
        rv_people.layoutManager = LinearLayoutManager(applicationContext)
        rv_people.adapter = adapter
        iv_back.setOnClickListener { finish() }
        initClick()
        showArgeeDialog()
    }

    /**
     * Loads the stations and the pickup status together; the two share one counter per outcome.
     */
    fun getBusLineStation() {
        showDialog()
        val threadCount = Ref.IntRef()
        threadCount.element = 2
        val threadCountError = Ref.IntRef()
        threadCountError.element = 2
        HttpManager.getBusLineStation(busLine?.ticketSchedulingId?.toLong() ?: 0L).defaultScheduler()
            .subscribe(StationListSubscriber(this, true, this, this, threadCount, threadCountError))
        HttpManager.getBusPickUpStatus(busLineId).defaultScheduler()
            .subscribe(PickupSubscriber(this, true, this, this, threadCount, threadCountError))
    }

    private fun initClick() {
        tv_upstation.onClick { showUpStationPicker() }
        tv_downstation.onClick { showDownStationPicker() }
        tv_people_toast.onClick {
            startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
        }
        bt_addPeople.onClick {
            startActivityForResult<CommonInfoActivity>(REQUEST_PEOPLE, "type" to Const.UserType.SELECT_PASSENGERS)
        }
        check_cxbz.setOnCheckedChangeListener { _, _ -> showPrice() }
        check_jie.setOnCheckedChangeListener { _, b ->
            if (b) {
                layout_jie.visibility = View.VISIBLE
            } else {
                layout_jie.visibility = View.GONE
                jiePrice = 0.0
                tv_jie.text = "去哪儿？"
                showPrice()
            }
        }
        check_song.setOnCheckedChangeListener { _, b ->
            if (b) {
                layout_song.visibility = View.VISIBLE
            } else {
                layout_song.visibility = View.GONE
                songPrice = 0.0
                tv_song.text = "去哪儿？"
                showPrice()
            }
        }
        // MapSelectActivity reads "lat" as the longitude and "lng" as the latitude.
        layout_jie.onClick {
            if (startLat != 0.0) {
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_JIE, "lat" to startLng, "lng" to startLat, "type" to 1)
            } else {
                toast("请选择上车站点")
            }
        }
        layout_song.onClick {
            if (endLat != 0.0) {
                startActivityForResult<MapSelectActivity>(REQUEST_MAP_SONG, "lat" to endLng, "lng" to endLat, "type" to 2)
            } else {
                toast("请选择下车站点")
            }
        }
        tv_xieyi.onClick { with(AgreementDialogClick(this@BusDetialActivity)) { invoke(it) } }
        bt_next.onClick {
            if (!check_xieyi.isChecked) {
                toast("请详细阅读运输服务质量承诺书")
            } else {
                createOrder()
            }
        }
    }

    private fun createOrder() {
        if (upStationId == 0 || downStationId == 0) {
            toast("请选择上下车站点")
            return
        }
        if (Peolelist.size == 0) {
            toast("请填写乘客信息")
            return
        }
        if ((check_jie.isChecked && jiePrice == 0.0) || (check_song.isChecked && songPrice == 0.0)) {
            toast("请选择接送地址或取消接送到家")
            return
        }
        AlertDialog.Builder(this)
            .setMessage("确认提交订单？")
            .setPositiveButton("确定", CreateOrderClickListener(this))
            .setNegativeButton("取消", CreateOrderNoOpListener)
            .show()
    }

    /**
     * Ticket price for the chosen stations and the current passenger count; nothing is asked until
     * both stations are chosen.
     */
    fun getPrice() {
        if (upStationId != 0 && downStationId != 0) {
            showDialog()
            HttpManager.getPriceBus(busLineId, upStationId.toLong(), downStationId.toLong(), Peolelist.size).defaultScheduler()
                .subscribe(PriceSubscriber(this, true, this, this))
        }
    }

    /**
     * Pickup (type 1) or drop-off (type 2) charge for the point chosen on the map.
     */
    private fun getJsPrice(type: Int, lat: Double, lng: Double) {
        val json = JSONObject()
        json.put("shiftId", busLineId)
        json.put("type", type)
        json.put("stationId", if (type == 2) downStationId else upStationId)
        json.put("lat", lat)
        json.put("lon", lng)
        showDialog()
        HttpManager.getPriceJS(json.toString()).defaultScheduler()
            .subscribe(JsPriceSubscriber(this, true, this, this, type))
    }

    fun showPrice() {
        val df = DecimalFormat("#0.00")
        val jsPrice = jiePrice + songPrice
        // busSafePrice covers every passenger; one share is shown.
        tv_safe.text = "${df.format(if (busSafePrice == 0.0) 0.0 else busSafePrice / Peolelist.size)}/份"
        if (jsPrice != 0.0) {
            tv_JSpriceToast.visibility = View.VISIBLE
            tv_JSpriceToast.text = if (check_cxbz.isChecked) "含接送到家${df.format(jsPrice)}元、出行保障${df.format(busSafePrice)}元"
            else "含接送到家${df.format(jsPrice)}元"
        } else if (check_cxbz.isChecked) {
            tv_JSpriceToast.visibility = View.VISIBLE
            tv_JSpriceToast.text = "含出行保障${df.format(busSafePrice)}元"
        } else {
            tv_JSpriceToast.visibility = View.GONE
        }
        val all = busPrice + jsPrice + if (check_cxbz.isChecked) busSafePrice else 0.0
        tv_AllpriceToast.text = "¥${df.format(all)}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (requestCode == REQUEST_MAP_JIE) {
            tv_jie.text = data.getStringExtra("station")
            getJsPrice(1, data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0))
        } else if (requestCode == REQUEST_MAP_SONG) {
            tv_song.text = data.getStringExtra("station")
            getJsPrice(2, data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0))
        } else if (requestCode == REQUEST_PEOPLE) {
            val gson = Gson()
            val list = JSONArray(data.getStringExtra("checkList"))
            // Passengers already in the list (same id) are not added twice.
            for (i in 0 until list.length()) {
                val people = gson.fromJson(list.get(i).toString(), People::class.java)
                if (Peolelist.none { it.id == people.id }) Peolelist.add(people)
            }
            if (Peolelist.size > 0) {
                tv_people_toast.gone()
                rv_people.visible()
                bt_addPeople.visible()
            }
            adapter.notifyDataSetChanged()
            getPrice()
        }
    }
}
