// Stand-in for the AMap map SDK (com.amap.api.maps), written from this app's calls: camera updates and the
// straight-line distance between two points.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/** Turns the current camera (and the map's size in pixels) into the new one. */
class CameraUpdate internal constructor(internal val apply: (CameraPosition, Int, Int) -> CameraPosition)

object CameraUpdateFactory {
    private const val MIN_ZOOM = 3f
    private const val MAX_ZOOM = 20f

    fun zoomTo(zoom: Float) = CameraUpdate { c, _, _ -> c.copy(zoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)) }

    fun changeLatLng(target: LatLng) = CameraUpdate { c, _, _ -> c.copy(target = target) }

    fun newCameraPosition(position: CameraPosition) = CameraUpdate { _, _, _ -> position }

    /**
     * Centres on the bounds at the largest zoom that fits them inside the map less [padding] px on each side
     * (256 px tiles, Web Mercator). A map not yet laid out keeps its zoom.
     */
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { c, width, height ->
        val sw = bounds.southwest
        val ne = bounds.northeast
        val target = LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2)
        val w = width - 2 * padding
        val h = height - 2 * padding
        if (w <= 0 || h <= 0) return@CameraUpdate c.copy(target = target)
        fun mercatorY(lat: Double) = ln(tan(PI / 4 + Math.toRadians(lat) / 2))
        val lngSpan = Math.toRadians(ne.longitude - sw.longitude)
        val ySpan = mercatorY(ne.latitude) - mercatorY(sw.latitude)
        val zoomX = log2(w * 2 * PI / (256 * lngSpan))
        val zoomY = log2(h * 2 * PI / (256 * ySpan))
        c.copy(target = target, zoom = min(zoomX, zoomY).toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM))
    }

    private fun log2(x: Double) = ln(x) / ln(2.0)
}

object AMapUtils {
    private const val EARTH_RADIUS = 6371000.0

    /** Great-circle (haversine) distance in metres. */
    fun calculateLineDistance(a: LatLng, b: LatLng): Float {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return (2 * EARTH_RADIUS * asin(sqrt(h))).toFloat()
    }
}
