/*
 * Lets the user pick a pickup or drop-off point on a map within 2500 metres of a centre point
 * passed in the intent, and returns the chosen station name and coordinates to the caller. A point
 * can be chosen in two ways: typing into the search box requests input tips, which fill a list,
 * and tapping a list entry moves the camera there; or panning the map, which reverse-geocodes the
 * new camera target to fill the district and station labels. Both paths set isSelect and
 * selectedLatLng, which the OK button reads. The map view must get each activity lifecycle call
 * passed on to it.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.lanvelia.user.R
import com.lanvelia.user.adapter.AddressAdapter
import com.lanvelia.user.beans.Address
import com.lanvelia.user.ui.Base.BaseActivity

import kotlinx.android.synthetic.main.activity_map_select.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class MapSelectActivity : BaseActivity(), TextWatcher, Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * The list is cleared before the result code is checked, so a failed or empty response still
     * refreshes the adapter and leaves the suggestion list empty. Tips lacking a point or a name
     * are skipped, because an Address needs both coordinates.
     */
    override fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int) {
        addressList.clear()
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            if (tipList != null) {
                dialog_station.visibility = View.GONE
                rv_map_address.visibility = View.VISIBLE
                for (i in 0 until tipList.size) {
                    val tip = tipList[i]
                    if (tip?.point != null && tipList[i]?.name != null) {
                        val address: Address = Address(tip.point.latitude, tip.point.longitude, tip.name, tip.district)
                        addressList.add(address)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every text change starts a new asynchronous tip request; answers come back through
     * onGetInputtips on this activity.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var location: String = s.toString()
        //第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
        val inputquery = InputtipsQuery(location, "")
        val inputTips = Inputtips(this, inputquery)
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()//通信用异步处理方法

    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCoode: Int) {
        // Only result code 1000 updates the labels; any other code leaves them as they were.
        if (rCoode == 1000) {
            val address = result!!.regeocodeAddress
            val pro = address.province
            val city = address.city
            val dis = address.district
            tv_district.text = pro + " " + city + " " + dis
            // Strips the province, city and district from the formatted address to leave the
            // street part, e.g. "ProvCityDistMain St 5" with those three parts becomes "Main St
            // 5".
            tv_station.text = address.formatAddress.replace(pro, "").replace(city, "").replace(dis, "")
        }
    }

    lateinit var amap: AMap

    /**
     * Guards the OK button: selectedLatLng is lateinit and is only read once this is true.
     */
    var isSelect = false

    /**
     * 1 (also the default) shows the up icon, any other value the down icon.
     */
    private val type by lazy {
        intent.getIntExtra("type", 1)
    }

    private val city by lazy {
        "唐山"
    }

    lateinit var selectedLatLng: LatLng


    private var geocoderSearch: GeocodeSearch? = null


    /**
     * Centre of the allowed area, built from the "lat" and "lng" extras, each defaulting to 0.0;
     * used for the marker, the circle and both range checks.
     */
    internal val latLng by lazy {
        val lat = intent.getDoubleExtra("lat", 0.00)
        val lng = intent.getDoubleExtra("lng", 0.00)
        LatLng(lng, lat)
    }

    private val adapter by lazy {
        // A tapped suggestion becomes the selection even if it turns out to be out of range; the
        // range test only decides whether the map and labels move.
        AddressAdapter(addressList, object : AddressAdapter.onClickListener {
            override fun onClick(address: Address) {
                isSelect = true
                selectedLatLng = LatLng(address.lat, address.lng)
                val distance = AMapUtils.calculateLineDistance(latLng, selectedLatLng)
                // calculateLineDistance returns metres, and 2500 matches the drawn circle radius:
                // a point 2400 m away is accepted, one at 2600 m only shows the toast.
                if (distance < 2500) {
                    changeCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(selectedLatLng, 18f, 30f, 0f)))
                    tv_district.text = address.address
                    tv_station.text = address.name
                    rv_map_address.visibility = View.GONE
                    dialog_station.visibility = View.VISIBLE
                } else {
                    Toast.makeText(this@MapSelectActivity, "超出接送范围", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    private var addressList = ArrayList<Address>()


    internal fun changeCamera(update: CameraUpdate) {
        amap.moveCamera(update)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_select)
        TextViewNotice.init(windowManager)
        TextViewNotice.startScroll()

        // The map view must receive onCreate before map.map is read below.
        map.onCreate(savedInstanceState)


        rv_map_address.layoutManager = LinearLayoutManager(this.getApplicationContext())
        rv_map_address.adapter = adapter

        if (type == 1) {
            img.setImageResource(R.mipmap.icon_up)
        } else {
            img.setImageResource(R.mipmap.icon_down)
        }
        amap = map.map

        amap.moveCamera(CameraUpdateFactory.zoomTo(18f))
        // These camera moves happen before the camera listener is set further down.
        amap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))

        amap.addMarker(MarkerOptions().position(latLng))
        amap.addCircle(CircleOptions().center(latLng).radius(2500.00).fillColor(Color.parseColor("#540F3212")).strokeColor(Color.parseColor("#0F3212")).strokeWidth(3F))
        input_edittext.addTextChangedListener(this)

        amap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {

            }

            // Each finished pan or zoom makes the camera target the selection and starts a
            // reverse-geocode, whose answer fills the labels in onRegeocodeSearched.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                isSelect = true
                selectedLatLng = LatLng(cameraPosition!!.target.latitude, cameraPosition.target.longitude)
                rv_map_address.visibility = View.GONE
                dialog_station.visibility = View.VISIBLE
                getGeocodeSearch(cameraPosition.target)
            }

        })


        initClick()
    }

    /**
     * 响应地理编码
     */
    private fun getGeocodeSearch(targe: LatLng) {
        // The search object is created on first use and then reused; the listener is set on every
        // call.
        if (geocoderSearch == null) {
            geocoderSearch = GeocodeSearch(this)
        }
        geocoderSearch?.setOnGeocodeSearchListener(this)
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        val query = RegeocodeQuery(LatLonPoint(targe.latitude, targe.longitude), 50f, GeocodeSearch.AMAP)
        geocoderSearch?.getFromLocationAsyn(query)

    }


    private fun initClick() {
        bt_ok.onClick {
            // With nothing selected yet, the click does nothing.
            if (isSelect) {
                val distance = AMapUtils.calculateLineDistance(latLng, selectedLatLng)
                // Rechecked here because panning can move the selection outside the circle without
                // any range test.
                if (distance < 2500) {
                    val station = tv_station.text.toString().trim()
                    val intent = Intent()
                    intent.putExtra("station", station)
                    intent.putExtra("lat", selectedLatLng.latitude)
                    intent.putExtra("lng", selectedLatLng.longitude)
                    // The caller receives the trimmed station label and the selected coordinates
                    // under "station", "lat" and "lng".
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    Toast.makeText(this@MapSelectActivity, "超出接送范围", Toast.LENGTH_SHORT).show()
                }
            }
        }
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Finishes without setting a result, so the caller gets RESULT_CANCELED.
                finish()
            }

        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // The remaining overrides pass each lifecycle event on to the map view so it can manage
        // its own resources and state.
        map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

}
