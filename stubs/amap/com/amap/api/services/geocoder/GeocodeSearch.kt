// Stand-in for the AMap search SDK (com.amap.api.services.geocoder), written from this app's calls: reverse
// geocoding. There is no address database here: the address of a point is the configured fix's city
// ("amap.fix.city", see AMapLocationClient) followed by the point itself, with no province or district.
// The answer comes on the main looper after the call, like the real service's.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.location.StandInFix
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint

class RegeocodeQuery(val point: LatLonPoint, val radius: Float, val latLonType: String)

class RegeocodeAddress internal constructor(
        val province: String,
        val city: String,
        val district: String,
        val formatAddress: String
)

class RegeocodeResult internal constructor(val regeocodeAddress: RegeocodeAddress)

/** Forward geocoding is never asked for; the type is only named by the listener. */
class GeocodeResult private constructor()

class GeocodeSearch(context: Context) {

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(result: GeocodeResult?, rCode: Int)
    }

    private val main = Handler(Looper.getMainLooper())
    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener) {
        this.listener = listener
    }

    fun getFromLocationAsyn(query: RegeocodeQuery) {
        val p = query.point
        val address = RegeocodeAddress("", StandInFix.city(), "", StandInFix.addressText(p.latitude, p.longitude))
        main.post { listener?.onRegeocodeSearched(RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS) }
    }

    companion object {
        const val AMAP = "autonavi"
    }
}
