// Stand-in for the AMap location SDK (com.amap.api.location), written from this app's calls: a location client,
// its options, the fix and its listener. There is no location device here: the fix comes from the system
// properties "amap.fix.lat", "amap.fix.lng" and "amap.fix.city" when both coordinates are set, and nothing is
// reported when they are not. Fixes arrive on the main looper, after startLocation returns.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Locale

/** errorCode 0 is a good fix. */
class AMapLocation internal constructor(
        val latitude: Double,
        val longitude: Double,
        val city: String,
        val address: String,
        val errorCode: Int = 0
)

class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    internal var interval = 2000L
    internal var onceLocation = false
    internal var needAddress = true

    fun setInterval(interval: Long) { this.interval = interval }
    fun setOnceLocation(once: Boolean) { onceLocation = once }
    fun setNeedAddress(need: Boolean) { needAddress = need }

    // The following choose among device sources (GPS, Wi-Fi, sensors, network, cache), which do not exist here.
    fun setLocationMode(mode: AMapLocationMode) {}
    fun setGpsFirst(gpsFirst: Boolean) {}
    fun setHttpTimeOut(timeout: Long) {}
    fun setOnceLocationLatest(latest: Boolean) {}
    fun setSensorEnable(enable: Boolean) {}
    fun setWifiScan(scan: Boolean) {}
    fun setLocationCacheEnable(enable: Boolean) {}
}

/**
 * Once started it reports the configured fix at once (posted) and then every interval until stopLocation, or
 * only once with setOnceLocation(true). Without a configured fix it reports nothing.
 */
class AMapLocationClient(context: Context) {
    private val main = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private var started = false

    private val tick = object : Runnable {
        override fun run() {
            val fix = StandInFix.point()
            if (fix == null) {
                started = false
                return
            }
            val address = if (option.needAddress) StandInFix.addressText(fix[0], fix[1]) else ""
            listener?.onLocationChanged(AMapLocation(fix[0], fix[1], StandInFix.city(), address))
            if (option.onceLocation) started = false
            else if (started) main.postDelayed(this, option.interval)
        }
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun startLocation() {
        if (started) return
        started = true
        main.post(tick)
    }

    fun stopLocation() {
        started = false
        main.removeCallbacks(tick)
    }
}

/** The configured fix, shared with the search stand-ins. */
internal object StandInFix {
    /** [latitude, longitude], or null when not configured. */
    fun point(): DoubleArray? {
        val lat = System.getProperty("amap.fix.lat")?.toDoubleOrNull() ?: return null
        val lng = System.getProperty("amap.fix.lng")?.toDoubleOrNull() ?: return null
        return doubleArrayOf(lat, lng)
    }

    fun city(): String = System.getProperty("amap.fix.city") ?: ""

    /** There is no address database: the text is the fix's city followed by the point itself. */
    fun addressText(lat: Double, lng: Double) = city() + String.format(Locale.US, "%.6f,%.6f", lat, lng)
}
