// Stand-in for the AMap map SDK (com.amap.api.maps.model), written from this app's calls: points, bounds, camera
// positions and the marker/circle options the screens hand to AMap. Nothing is drawn; the map keeps them.
package com.amap.api.maps.model

import android.graphics.Bitmap

data class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    /** Grows to the smallest box holding every included point. */
    class Builder {
        private var south = Double.NaN
        private var north = Double.NaN
        private var west = Double.NaN
        private var east = Double.NaN

        fun include(point: LatLng): Builder {
            south = if (south.isNaN()) point.latitude else minOf(south, point.latitude)
            north = if (north.isNaN()) point.latitude else maxOf(north, point.latitude)
            west = if (west.isNaN()) point.longitude else minOf(west, point.longitude)
            east = if (east.isNaN()) point.longitude else maxOf(east, point.longitude)
            return this
        }

        fun build() = LatLngBounds(LatLng(south, west), LatLng(north, east))
    }
}

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)

/** A marker image: either a bitmap or the default pin in the given hue (0-360). */
class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val hue: Float)

object BitmapDescriptorFactory {
    fun defaultMarker(hue: Float) = BitmapDescriptor(null, hue)
    fun fromBitmap(bitmap: Bitmap?) = BitmapDescriptor(bitmap, 0f)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(position: LatLng) = apply { this.position = position }
    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
}

class Marker internal constructor(val options: MarkerOptions)

class CircleOptions {
    var center: LatLng? = null
        private set
    var radius = 0.0
        private set
    var fillColor = 0
        private set
    var strokeColor = 0
        private set
    var strokeWidth = 0f
        private set

    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
}

class Circle internal constructor(val options: CircleOptions)
