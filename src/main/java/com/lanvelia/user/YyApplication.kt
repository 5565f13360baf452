package com.lanvelia.user

import android.app.Application

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.lanvelia.user.utils.storage.MmkvHelper

/**
 * Sets up the key-value store and holds the location client the home screen uses. The screens
 * store the last fix in city, lat and lng.
 */
class YyApplication : Application() {

    private val locationClient: AMapLocationClient by lazy { AMapLocationClient(this) }

    companion object {
        var city: String? = null
        var lat: Double = 0.0
        var lng: Double = 0.0
    }

    override fun onCreate() {
        super.onCreate()
        MmkvHelper.init(this)
    }

    fun setLocationListener(listener: AMapLocationListener) {
        locationClient.setLocationListener(listener)
    }

    fun startLocation() {
        locationClient.startLocation()
    }

    fun stopLocation() {
        locationClient.stopLocation()
    }
}
