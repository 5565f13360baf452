/*
 * Lets the user pick a place on an AMap map and returns it to the caller as the activity result.
 * The place can be picked in two ways. When the camera stops moving, its centre is
 * reverse-geocoded, and the callback fills the district and station texts. Typing into the input
 * box starts an async input-tips request, which refills addressList for the adapter; tapping a tip
 * centres the map on it and fills the same texts. The confirm button reads selectedLatLng and
 * tv_station. The MapView is told of every lifecycle event the activity gets.
 */
package com.lanvelia.user.ui.Custom.CarCustom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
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
import com.lanvelia.user.views.AutoScrollTextView

import org.jetbrains.anko.sdk25.coroutines.onClick

class MapSelectActivity : BaseActivity(), TextWatcher, Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {

    private val city by lazy { "唐山" }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, resultCode: Int) { }

    /**
     * Runs on the callback of the reverse-geocode query from getGeocodeSearch, and does nothing
     * unless resultCode equals 1000.
     */
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, resultCode: Int) {
        if (resultCode == 1000) {
            //初始化地址
            val oldCity = regeocodeResult!!.regeocodeAddress.city
            val province = regeocodeResult.regeocodeAddress.province
            val district = regeocodeResult.regeocodeAddress.district
            findViewById<TextView>(R.id.tv_district).text = province + " " + oldCity + " " + district
            // Strips the province, city and district out of the full address. For example,
            // province "P", city "C", district "D" and address "PCD Main St" become " Main St",
            // which the confirm button trims.
            findViewById<TextView>(R.id.tv_station).text = regeocodeResult.regeocodeAddress.formatAddress.replace(province, "").replace(oldCity, "").replace(district, "")
        }
    }


    private fun getGeocodeSearch(target: LatLng) {
        // Creates one GeocodeSearch on first use and reuses it for later camera moves.
        if (geocoderSearch == null) geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        // Asks for the address within a 50 radius around the camera target, in AMAP coordinates.
        val regeocodeQuery = RegeocodeQuery(LatLonPoint(target.latitude, target.longitude), 50F, GeocodeSearch.AMAP)
        geocoderSearch!!.getFromLocationAsyn(regeocodeQuery)
    }

    private var geocoderSearch : GeocodeSearch? = null
    /**
     * Defaults to 1 when the caller passes no "type" extra; it only picks the icon shown below.
     */
    private val type by lazy { intent.getIntExtra("type", 1) }

    lateinit var amap: AMap

    /**
     * Becomes true on a camera settle or a tip tap and is never set back to false.
     */
    var isSelect = false

    lateinit var selectedLatLng: LatLng

    /**
     * The adapter holds this same list, so it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    var addressList = ArrayList<Address>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_select)


        findViewById<AutoScrollTextView>(R.id.TextViewNotice).init(windowManager)
        findViewById<AutoScrollTextView>(R.id.TextViewNotice).visibility = View.GONE


        findViewById<TextView>(R.id.tv_district).text = "示例包车服务"
        // The MapView must get onCreate before its map is read below; the overrides at the end
        // forward the remaining lifecycle calls.
        findViewById<MapView>(R.id.map).onCreate(savedInstanceState)

        findViewById<RecyclerView>(R.id.rv_map_address).layoutManager = LinearLayoutManager(applicationContext)
        // Reading adapter here runs its lazy initializer, which wraps addressList.
        findViewById<RecyclerView>(R.id.rv_map_address).adapter = adapter

        if (type == 1) findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_up)
        else findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_down)

        amap = findViewById<MapView>(R.id.map).map
        amap.moveCamera(CameraUpdateFactory.zoomTo(18F))
        // Centres on the start point from the intent; a missing extra gives 0.0.
        amap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        amap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                isSelect = true
                var lat = cameraPosition!!.target.latitude
                var lng = cameraPosition.target.longitude
                selectedLatLng = LatLng(lat, lng)
                // Moves only when not already there, so the finish this move reports does not move again.
                val settled = CameraPosition(selectedLatLng, 18f, 30f, 0f)
                if (cameraPosition != settled) changeCamera(CameraUpdateFactory.newCameraPosition(settled))
                // Removes any marker left by a tip tap, since the point is now the camera centre.
                amap.clear()
                // Hides the suggestion list and shows the station panel, which the reverse-geocode
                // result then fills.
                findViewById<RecyclerView>(R.id.rv_map_address).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.dialog_station).visibility = View.VISIBLE
                getGeocodeSearch(cameraPosition.target)
            }

            override fun onCameraChange(p0: CameraPosition?) {
            }
        })
        findViewById<AutoCompleteTextView>(R.id.input_edittext).addTextChangedListener(this)

        initClick()
    }

    private fun initClick() {
        /*确认所选地点*/
        findViewById<TextView>(R.id.bt_ok).onClick {
            // isSelect is set only where selectedLatLng is also assigned, so the lateinit read below
            // cannot happen before selectedLatLng has a value.
            if (isSelect) {
                // Holds the text last written by either the reverse-geocode callback or a tip tap.
                var location = findViewById<TextView>(R.id.tv_station).text.toString().trim()

                //返回站点名称 纬度 经度
                var intent = Intent()
                // The caller reads the result back under the keys "station", "lat" and "lng".
                intent.putExtra("station", location)
                intent.putExtra("lat", selectedLatLng.latitude)
                intent.putExtra("lng", selectedLatLng.longitude)
                setResult(Activity.RESULT_OK, intent)

                finish()

            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no extras.
            finish()
        }

    }

    /*
 * 移动地图
 */
    fun changeCamera(update: CameraUpdate) {
        // Moves the camera at once, without animation.
        amap.moveCamera(update)
    }

    /**
     * Built once from the launching intent's extras, each defaulting to 0.0.
     */
    private val latLng: LatLng by lazy {
        LatLng(intent.getDoubleExtra("lng", 0.0), intent.getDoubleExtra("lat", 0.0))
    }

    private val adapter: AddressAdapter by lazy {
        AddressAdapter(addressList, object : AddressAdapter.onClickListener {

            override fun onClick(address: Address) {
                // Unlike a camera settle, a tap keeps a marker and takes the texts straight from
                // the tip, with no reverse geocoding.
                isSelect = true
                selectedLatLng = LatLng(address.lat, address.lng)
                changeCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(selectedLatLng, 18f, 30f, 0f)))
                amap.clear()
                amap.addMarker(MarkerOptions().position(selectedLatLng).icon(BitmapDescriptorFactory.defaultMarker(240F)))


                findViewById<TextView>(R.id.tv_district).text = address.address
                findViewById<TextView>(R.id.tv_station).text = address.name

                findViewById<RecyclerView>(R.id.rv_map_address).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.dialog_station).visibility = View.VISIBLE

            }
        })
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each text change sends a new async request, so replies for earlier keystrokes may also
        // arrive in onGetInputtips.
        val query = InputtipsQuery(s.toString(), "")
        val inputTips = Inputtips(this, query)
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()
    }

    override fun onGetInputtips(tips: MutableList<Tip>?, rCode: Int) {
        // Clearing comes before the result check, so a failed or null reply empties the shown
        // list.
        addressList.clear()
        if (rCode == 1000 && tips != null) {
            findViewById<RelativeLayout>(R.id.dialog_station).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_map_address).visibility = View.VISIBLE
            // For example, five tips of which two have no point give three rows.
            for (i in 0 until tips.size) {
                val tip = tips[i]
                if (tip?.point != null && tips[i].name != null)
                    addressList.add(Address(tip.point.latitude, tip.point.longitude, tip.name, tip.district))
            }
        }
        // Runs on every reply, so the list view matches addressList even when it was just emptied.
        adapter.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Forwarded so the MapView releases its map together with the activity.
        findViewById<MapView>(R.id.map).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

}
