// Stand-in for the AMap map SDK (com.amap.api.maps.MapView), written from this app's calls: a view that holds an
// AMap and takes the activity's lifecycle. It draws no map; its camera survives onSaveInstanceState/onCreate.
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val map = AMap(this)

    fun onCreate(savedInstanceState: Bundle?) {
        val saved = savedInstanceState?.getDoubleArray(KEY_CAMERA) ?: return
        map.camera = CameraPosition(LatLng(saved[0], saved[1]), saved[2].toFloat(), saved[3].toFloat(), saved[4].toFloat())
    }

    /** No render loop to start. */
    fun onResume() {}

    /** No render loop to stop. */
    fun onPause() {}

    fun onSaveInstanceState(outState: Bundle) {
        val c = map.camera
        outState.putDoubleArray(KEY_CAMERA, doubleArrayOf(c.target.latitude, c.target.longitude,
                c.zoom.toDouble(), c.tilt.toDouble(), c.bearing.toDouble()))
    }

    fun onDestroy() {
        map.setOnCameraChangeListener(null)
        map.clear()
    }

    private companion object {
        const val KEY_CAMERA = "com.amap.api.maps.MapView.camera"
    }
}
