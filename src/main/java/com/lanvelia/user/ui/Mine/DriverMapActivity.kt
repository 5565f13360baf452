/*
 * Shows a driver's last reported position next to the user's own position on an AMap map, and
 * keeps it current by polling the server. onCreate sets up the map view, zooms to 13 and fetches
 * once. Each successful fetch redraws both markers, fits the camera around them and starts a
 * background thread that fetches again later. The activity's lifecycle calls are passed on to the
 * map view, and onDestroy interrupts any waiting poll thread. The AMap handle is a file-level
 * lateinit set in onCreate, so getData must not run before that.
 */
package com.lanvelia.user.ui.Mine

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.lanvelia.user.R
import com.lanvelia.user.beans.DriverLat
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.MapUtils
import com.lanvelia.user.utils.defaultScheduler
import kotlinx.android.synthetic.main.activity_driver_map.*
import kotlin.concurrent.thread
import org.jetbrains.anko.sdk25.coroutines.onClick

/*
* 司机位置界面
* */

private lateinit var amap: AMap

class DriverMapActivity : BaseActivity() {
    /**
     * Read from the "driverId" intent extra, which falls back to 0 when the extra is missing;
     * getData does nothing while it is 0.
     */
    val driverId: Long by lazy { intent.getLongExtra("driverId", 0) }
    private var poll: Thread? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_map)
        // The map view gets its onCreate call, with the saved state, before its AMap handle is
        // read on the next line.
        map.onCreate(savedInstanceState)
        amap = map.map
        // This zoom only sets the first view; the first successful fetch replaces it with a camera
        // fitted to both markers.
        amap.moveCamera(CameraUpdateFactory.zoomTo(13f))
        getData(true)
        // A manual refresh shows the loading dialog, and its success interrupts the thread that is
        // still waiting.
        bt_refresh.onClick {
            getData(true)
        }
        bt_back.onClick {
            finish()
        }
    }
    /**
     * showLoading is true for onCreate and the refresh button, and false for the poll thread.
     */
    fun getData(showLoading:Boolean){
        if(driverId!=0L){
            if(showLoading)
                showDialog()
            HttpManager.getDriverLat(driverId)
                    .defaultScheduler().subscribe(object:ResultDataSubscriber<DriverLat>(this) {
                        override fun isShowToast() = true
                        override fun onSuccess(msg: String?, data: DriverLat?) {
                            dismissDialog()
                            if (data != null) {
                                //司机当前位置
                                val driverPoit = LatLng(data.lat, data.lon)
                                //当前我的所在位置
                                val nowPoit = LatLng(MapUtils.latitude, MapUtils.longitude)
                                // Clearing first means each fetch leaves exactly the two current
                                // markers on the map rather than adding to the old ones.
                                amap.clear()
                                amap.addMarker(MarkerOptions().position(driverPoit).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_mapdriver))))
                                amap.addMarker(MarkerOptions().position(nowPoit).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_mapmine))))
                                val builder = LatLngBounds.Builder()
                                builder.include(driverPoit)
                                builder.include(nowPoit)
                                val bounds = builder.build()
                                // 300 is the padding around the bounds, so neither marker sits at
                                // the screen edge.
                                amap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
                                // poll the driver position again after a delay; a refresh
                                // replaces the pending poll, and a closed screen starts none
                                poll?.interrupt()
                                if (!isDestroy) poll = thread {
                                    // Waits 100000 ms (100 s) and then fetches again without the
                                    // loading dialog, so every successful response schedules the
                                    // next poll. Closing the screen interrupts the wait.
                                    try {
                                        Thread.sleep(100000)
                                        getData(false)
                                    } catch (e: InterruptedException) {
                                    }
                                }

                            }else{
                                // A null result means the driver has uploaded no position, so the
                                // screen closes and no poll is scheduled.
                                Toast.makeText(this@DriverMapActivity, "司机位置未上传", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                            dismissDialog()
                        }

                        // A failed fetch schedules no new thread, so automatic refreshing stops
                        // until the user taps refresh.
                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            dismissDialog()
                            dismissDialog()
                        }
                    })
        }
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

    override fun onDestroy() {
        // Interrupting here ends a thread that is still waiting, so it does not fetch after the
        // screen is gone.
        poll?.interrupt()
        map.onDestroy()
        super.onDestroy()
    }
}
