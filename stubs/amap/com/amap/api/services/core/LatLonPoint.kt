// Stand-in for the AMap search SDK (com.amap.api.services.core), written from this app's calls: a point and the
// success code the searches answer with.
package com.amap.api.services.core

data class LatLonPoint(val latitude: Double, val longitude: Double)

object AMapException {
    const val CODE_AMAP_SUCCESS = 1000

    /** Answer of the stand-in searches when they have nothing to answer from (no keyword, no fix). */
    internal const val CODE_NO_ANSWER = 1900
}
