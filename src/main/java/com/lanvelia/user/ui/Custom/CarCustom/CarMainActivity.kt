/*
 * Collects a chartered-vehicle booking form and submits it as an order. On start, initView fetches
 * the company list and keeps the first company's id in ConmanyId, which bt_car needs before it can
 * load that company's vehicles. The map screens return station names and coordinates through
 * onActivityResult, and the vehicle picker fills carId and carSeatNum. creatOrder then reads the
 * text views, treats any view still showing its placeholder as unset, and builds a JSON order. On
 * success it opens OrderDetailsActivity and closes this screen; submission waits until
 * bus_check_xieyi is checked, which either agreement dialog can also set.
 */
package com.lanvelia.user.ui.Custom.CarCustom

import android.content.Intent
import android.graphics.Color
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.CarCompanyBean
import com.lanvelia.user.beans.CarListBean
import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.dialogs.ArgeeDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.ui.Mine.OrderDetailsActivity
import com.lanvelia.user.utils.Const
import com.lanvelia.user.utils.MapUtils
import com.lanvelia.user.utils.PickerUtils
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.isValidPhone
import kotlinx.android.synthetic.main.activity_car_main.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast
import org.json.JSONObject

class CarMainActivity : NewBaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_car_main
    }


    override fun initView() {
        tvTitle.setText("包车")
        initClick()
        showDialog()
        // Only the first company in the response is used; a null or empty list leaves ConmanyId at
        // 0, so tapping bt_car then shows a toast instead of loading vehicles.
        HttpManager.getCarCompany().defaultScheduler().subscribe(object : ResultDataSubscriber<ArrayList<CarCompanyBean>>(this) {
            override fun isShowToast(): Boolean {
                return true
            }

            override fun onSuccess(msg: String?, data: ArrayList<CarCompanyBean>?) {
                dismissDialog()
                if (!data.isNullOrEmpty()) ConmanyId = data[0].id
                dismissDialog()
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                dismissDialog()
                dismissDialog()
            }


        })
    }

    /**
     * Zero means no company has been loaded yet; bt_car checks it before requesting vehicles.
     */
    internal var ConmanyId = 0

    private fun initClick() {
        tv_starttime.onClick {
            PickerUtils.showTimePicker(tv_starttime, this@CarMainActivity)
        }
        tv_endtime.onClick {
            // Offers durations 1 to 10. The picked label is shown in tv_endtime, and creatOrder
            // later parses it with toInt into useDate, so picking "3" sends charteredNum 3.
            var lists = ArrayList<String>()
            lists.add("1")
            lists.add("2")
            lists.add("3")
            lists.add("4")
            lists.add("5")
            lists.add("6")
            lists.add("7")
            lists.add("8")
            lists.add("9")
            lists.add("10")
            PickerUtils.showOptionPicker(lists, tv_endtime, "包车时间", this@CarMainActivity)
        }
        up_station.onClick {
            // The current location from MapUtils is passed as the map screen's starting point.
            // Type 1 and REQUEST_MAP_UP mark this as the pickup selection when the result comes
            // back.
            var longitude = MapUtils.longitude
            var latitude = MapUtils.latitude
            startActivityForResult<MapSelectActivity>(REQUEST_MAP_UP, "lat" to longitude, "lng" to latitude, "type" to 1)

        }
        down_station.onClick {
            var longitude = MapUtils.longitude
            var latitude = MapUtils.latitude
            // Same as the pickup button, but type 2 and REQUEST_MAP_DOWN route the result to the
            // drop-off fields.
            startActivityForResult<MapSelectActivity>(REQUEST_MAP_DOWN, "lat" to longitude, "lng" to latitude, "type" to 2)

        }
        bt_car.onClick {

            if (ConmanyId != 0) {
                showDialog()
                HttpManager.getCarListByCompany(ConmanyId).defaultScheduler()
                        .subscribe(object : ResultDataSubscriber<ArrayList<CarListBean>>(this@CarMainActivity) {
                            override fun isShowToast(): Boolean {
                                return true
                            }

                            override fun onSuccess(msg: String?, data: ArrayList<CarListBean>?) {
                                dismissDialog()

                                // Labels are added in the same order as data, so a picked index
                                // maps straight back to its CarListBean.
                                var lists = ArrayList<String>()
                                if (data != null) {
                                    for (bean in data) {
                                        lists.add(bean.plateNumAndModelName)
                                    }
                                }
                                PickerUtils.showOptionPickerOnCallback(lists, bt_car, "选择车辆", this@CarMainActivity, object : PickerUtils.onPickerCallBack {
                                    override fun callBack() {
                                        // The selected position is read back from bt_car.tag and
                                        // used as an index into data, the same list the labels
                                        // were built from. Both carId and carSeatNum come from
                                        // that one bean, so they always describe the same vehicle.
                                        carId = data?.get(bt_car.tag as Int)!!.modelId
                                        carSeatNum=data?.get(bt_car.tag as Int)!!.seatNum
                                    }


                                })


                                dismissDialog()
                            }

                            override fun onError(code: Int, msg: String) {
                                super.onError(code, msg)
                                dismissDialog()
                                dismissDialog()
                            }


                        })
            } else toast("请选择公司")

        }
        car_xieyi.onClick {
            // Both agreement dialogs (types 2 and 5) tick the same checkbox on confirm, so
            // confirming either one enables bt_next.
            ArgeeDialog(this@CarMainActivity, 2, object : ArgeeDialog.onClickListener {
                override fun onQueren() {
                    bus_check_xieyi.isChecked = true
                }

            }).show()
        }
        car_guize.onClick {
            ArgeeDialog(this@CarMainActivity, 5, object : ArgeeDialog.onClickListener {
                override fun onQueren() {
                    bus_check_xieyi.isChecked = true
                }

            }).show()
        }
        bt_next.onClick {
            if (bus_check_xieyi.isChecked) {
                creatOrder()
            } else
                toast("请详细阅读运输服务质量承诺书")
        }

    }

    /**
     * Validation runs in a fixed order and stops at the first failure with a toast: phone present,
     * phone format, start time, duration, pickup, drop-off, then vehicle. The placeholder
     * comparisons only work while these literals match the initial texts the layout and
     * onActivityResult leave in place.
     */
    private fun creatOrder() {

        // 整理数据

        if (bt_phone.text.length == 0) {
            toast("请填写手机号"); return
        }

        val phone = bt_phone.text.toString()
        if (!phone.isValidPhone()) {
            toast("手机号格式错误"); return
        }

        if (tv_starttime.text.toString() == "请选择时间") {
            toast("请选择出发时间"); return
        } else {
            // startTime, useDate, begin and end are stored as fields as each check passes, so a
            // failed later check can leave earlier ones updated.
            startTime = tv_starttime.text.toString()
        }

        if (tv_endtime.text.toString() == "请选择时间") {
            toast("请选择包车时间"); return
        } else {
            useDate = tv_endtime.text.toString().toInt()
        }

        if (tv_upstation.text.toString() == "请输入上车站点") {
            toast("请输入上车站点"); return
        } else {
            begin = tv_upstation.text.toString()
        }

        if (tv_downstation.text.toString() == "请输入下车站点") {
            toast("请输入下车站点"); return
        } else {
            end = tv_downstation.text.toString()
        }
        // carId stays 0 until a vehicle is chosen in the bt_car picker callback.
        if (carId == 0L) {
            toast("请选择车辆"); return
        }
        // The base order for CHARTERED_BUS comes from HttpManager; the detail object built below
        // is nested into it under orderDetailRequest.
        val orderJson = HttpManager.createBaseOrderToJsonObject(Const.PatType.CHARTERED_BUS)

        val orderDetail = JSONObject()
        orderDetail.put("pickup", begin)
        orderDetail.put("send", end)
        // Coordinates are set in onActivityResult; a result intent without lat or lng extras
        // leaves them at 0.0, even though the station text passes validation.
        orderDetail.put("beginLat", beginLat)
        orderDetail.put("beginLon", beginLon)
        orderDetail.put("endLat", endLat)
        orderDetail.put("endLon", endLon)
        orderDetail.put("carModelId", carId)
        orderDetail.put("carSiteNum", carSeatNum)
        // carNum is not reassigned anywhere in this class, so it is sent as 1.
        orderDetail.put("carNum", carNum)
        orderDetail.put("charteredNum", useDate)
        orderDetail.put("phone", phone)
        // The picked time gets a seconds field appended, so a value ending in 14:30 is sent ending
        // in 14:30:00.
        orderDetail.put("departureTime", startTime + ":00")

        orderJson.put("orderDetailRequest", orderDetail)

        showDialog()

        HttpManager.createCarOrder(orderJson.toString())
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<CreateBusResponseBean>(this@CarMainActivity) {
                    override fun isShowToast(): Boolean {
                        return true
                    }

                    override fun onSuccess(msg: String?, data: CreateBusResponseBean?) {
                        dismissDialog()
                        // orderId is null when the response carries no data; it is passed on to
                        // the details screen as lineId either way.
                        val orderId = data?.orderId

                        // The payment screen gets the moment of creation, the new order id, and type CHARTERED_BUS.
                        startActivity<OrderDetailsActivity>("time" to System.currentTimeMillis(),
                                "lineId" to orderId,
                                "type" to Const.PatType.CHARTERED_BUS
                        )
                        // The form is closed after handing off to payment, so going back from
                        // the payment screen does not reopen a submitted order.
                        finish()

                        dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                        dismissDialog()
                    }


                })

    }

    /**
     * These request codes tell onActivityResult whether a map result belongs to the pickup or the
     * drop-off station.
     */
    val REQUEST_MAP_UP = 1
    val REQUEST_MAP_DOWN = 2

    private var beginLat = 0.0
    private var beginLon = 0.0
    private var endLat = 0.0
    private var endLon = 0.0
    var startTime = ""
    var begin = ""
    var end = ""
    var carId = 0L
    var carNum = 1
    private var carSeatNum=0
    var useDate = 0

    /**
     * Results are matched by request code only, and resultCode is not checked. A null intent
     * leaves the station fields as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_MAP_UP) {
            data?.let {
                // Black text marks a chosen station, unlike the placeholder. Replacing the
                // placeholder string is also what lets creatOrder's pickup check pass.
                tv_upstation.textColor = Color.BLACK
                tv_upstation.text = it.getStringExtra("station")
                beginLon = it.getDoubleExtra("lng", 0.0)
                beginLat = it.getDoubleExtra("lat", 0.0)
            }
        } else if (requestCode == REQUEST_MAP_DOWN) {
            data?.let {
                // Mirrors the pickup branch for the drop-off station and the end coordinates.
                tv_downstation.textColor = Color.BLACK
                tv_downstation.text = it.getStringExtra("station")
                endLon = it.getDoubleExtra("lng", 0.0)
                endLat = it.getDoubleExtra("lat", 0.0)
            }
        }

    }
}
