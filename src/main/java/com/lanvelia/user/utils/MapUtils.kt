/*
 * Wraps the AMap location client for live positioning. startLocation builds a client using the
 * options from getDefaultOption. Each fix with error code 0 is written into the shared
 * YyApplication coordinates through the companion properties, and is then handed to the listener
 * set by setOnItemClickListener. Set the listener before starting, because fixes that arrive
 * earlier update the coordinates but reach no callback. createBounds is separate from this flow:
 * it orders two arbitrary points into a southwest/northeast bounds box.
 */
package com.lanvelia.user.utils

import android.content.Context
import android.net.ConnectivityManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.lanvelia.user.YyApplication

class MapUtils(var mContext: Context){
    /**
     * These stay uninitialised until startLocation, which checks isInitialized before stopping an
     * earlier client.
     */
    private lateinit var locationClient: AMapLocationClient
    private lateinit var locationOption: AMapLocationClientOption
    /**
     * While this is null, each fix still updates the shared coordinates, and the safe call skips
     * the callback.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    companion object {
        /**
         * The app's last successful fix, kept in YyApplication where the home screen stores it; both
         * read 0.0 until the first one arrives.
         */
        var longitude: Double get() = YyApplication.lng; set(value) { YyApplication.lng = value }
        var latitude: Double get() = YyApplication.lat; set(value) { YyApplication.lat = value }
        /**
         * 创建地图可视范围
         */
        fun createBounds(latA: Double, lngA: Double, latB: Double, lngB: Double): LatLngBounds? {
            // The smaller latitude and the smaller longitude form the southwest corner, and the
            // larger ones form the northeast corner. For example, A(30,120) and B(31,119) give
            // southwest (30,119) and northeast (31,120).
            return if (latA >= latB) {
                if (lngA >= lngB) {
                    LatLngBounds(LatLng(latB, lngB), LatLng(latA, lngA))
                } else {
                    LatLngBounds(LatLng(latB, lngA), LatLng(latA, lngB))
                }
            } else {
                if (lngA >= lngB) {
                    LatLngBounds(LatLng(latA, lngB), LatLng(latB, lngA))
                } else {
                    LatLngBounds(LatLng(latA, lngA), LatLng(latB, lngB))
                }
            }
        }
    }

    fun startLocation(){
        // A repeated call stops the client of the earlier one before replacing it.
        if (::locationClient.isInitialized) locationClient.stopLocation()
        locationClient = AMapLocationClient(mContext)
        locationOption = getDefaultOption()

        // The listener is attached before startLocation so that the very first fix is delivered.
        locationClient.setLocationListener(locationListener)
        locationClient.setLocationOption(locationOption)
        locationClient.startLocation()
    }

    /**
     * 声明AMapLocationListener接口.
    */
    private var locationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation) {
            // Fixes with any nonzero error code are dropped silently, and the last good
            // coordinates stay in place.
            if (amapLocation.errorCode == 0) {
                // These assignments go through the companion setters, so other screens see the new
                // position in YyApplication.
                longitude = amapLocation.longitude
                latitude = amapLocation.latitude
                val address = amapLocation.address
                locationSuccess(longitude,latitude,amapLocation,address)
            }
        }
    }

    /**
     * 默认的定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        val connectivityManager: ConnectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With an active network, the client uses the mode that combines network and GPS. Without
        // one, it falls back to device sensors only.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) //设置定位模式
            mOption.setGpsFirst(true) //设置是否gps优先
        } else {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors) //设置定位模式
            mOption.setGpsFirst(false) //设置是否gps优先
        }
        // The timeout is 30 s. Because setOnceLocation is false, fixes repeat every 2 s until the
        // client is stopped, and in this class only a later startLocation stops it.
        mOption.setHttpTimeOut(30000) //设置网络请求超时时间
        mOption.setInterval(2000) //设置定位间隔
        mOption.setNeedAddress(true) //设置是否返回逆地理地址信息
        mOption.setOnceLocation(false) //设置是否单次定位
        mOption.setOnceLocationLatest(false) //设置是否等待wifi刷新
        mOption.setSensorEnable(true) //设置是否使用传感器
        mOption.setWifiScan(true) //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true) //设置是否使用缓存定位
        return mOption

    }

    fun locationSuccess(longitude:Double,latitude: Double,location:AMapLocation, address:String){
        // The count argument is always passed as an empty string from here.
        mOnItemClickListener?.onItemClick(longitude,latitude,location,"", address)
    }

    interface OnItemClickListener{
        fun onItemClick(longitude: Double, latitude: Double, location:AMapLocation, count : String, address: String)
    }

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.mOnItemClickListener = listener
    }
}
