// Stand-in for the AMap search SDK (com.amap.api.services.help), written from this app's calls: input tips (place
// suggestions for a keyword). There is no place database here: the tips are the keyword plus a place-type suffix,
// spread 300-1500 m around the configured fix (see AMapLocationClient) in directions taken from the keyword, with
// the query's city (else the fix's city) as district. An empty keyword or no fix answers an error code.
// The answer comes on the main looper after the call, like the real service's.
package com.amap.api.services.help

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.location.StandInFix
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import kotlin.math.cos
import kotlin.math.sin

/** [city] empty means the whole country. */
class InputtipsQuery(val keyword: String, val city: String)

class Tip internal constructor(val name: String, val point: LatLonPoint, val district: String)

class Inputtips(context: Context, private val query: InputtipsQuery) {

    interface InputtipsListener {
        fun onGetInputtips(tips: MutableList<Tip>?, rCode: Int)
    }

    private val main = Handler(Looper.getMainLooper())
    private var listener: InputtipsListener? = null

    fun setInputtipsListener(listener: InputtipsListener) {
        this.listener = listener
    }

    fun requestInputtipsAsyn() {
        val keyword = query.keyword.trim()
        val fix = StandInFix.point()
        if (keyword.isEmpty() || fix == null) {
            main.post { listener?.onGetInputtips(null, AMapException.CODE_NO_ANSWER) }
            return
        }
        val district = if (query.city.isNotEmpty()) query.city else StandInFix.city()
        val firstBearing = (keyword.hashCode() and 0x7fffffff) % 360
        val tips = SUFFIXES.mapIndexedTo(ArrayList()) { i, suffix ->
            val bearing = Math.toRadians((firstBearing + 72 * i).toDouble())
            val metres = 300.0 * (i + 1)
            val lat = fix[0] + metres * cos(bearing) / METRES_PER_DEGREE
            val lng = fix[1] + metres * sin(bearing) / (METRES_PER_DEGREE * cos(Math.toRadians(fix[0])))
            Tip(keyword + suffix, LatLonPoint(lat, lng), district)
        }
        main.post { listener?.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS) }
    }

    private companion object {
        val SUFFIXES = listOf("站", "路", "广场", "大厦", "小区")
        const val METRES_PER_DEGREE = 111320.0
    }
}
