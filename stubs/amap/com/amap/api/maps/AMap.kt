// Stand-in for the AMap map SDK (com.amap.api.maps), written from this app's calls: the map object behind a MapView.
// No map is rendered here. It keeps the camera, markers and circles; a camera move that changes the camera is
// reported to the listener registered at the time of the move, on the main looper after the call, as the
// renderer would once the frame is drawn.
package com.amap.api.maps

import android.os.Handler
import android.os.Looper
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

class AMap internal constructor(internal val view: MapView) {

    interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition?)
        fun onCameraChangeFinish(position: CameraPosition?)
    }

    internal var camera = CameraPosition(LatLng(0.0, 0.0), 10f, 0f, 0f)
    internal val markers = ArrayList<Marker>()
    internal val circles = ArrayList<Circle>()
    private var cameraListener: OnCameraChangeListener? = null
    private val main = Handler(Looper.getMainLooper())

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        val position = update.apply(camera, view.width, view.height)
        if (position == camera) return
        camera = position
        val listener = cameraListener ?: return
        main.post {
            listener.onCameraChange(position)
            listener.onCameraChangeFinish(position)
        }
    }

    /** Nothing is drawn, so there are no frames to animate: the camera goes straight to the end. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker = Marker(options).also { markers.add(it) }

    fun addCircle(options: CircleOptions): Circle = Circle(options).also { circles.add(it) }

    /** Removes every marker and circle. */
    fun clear() {
        markers.clear()
        circles.clear()
    }
}
