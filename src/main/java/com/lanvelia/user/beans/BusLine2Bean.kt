/*
 * Holds one bus schedule entry as a Parcelable, so it can travel inside an Android Intent or
 * Bundle between components. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order.
 * Strings and the list are written directly; the nullable numbers go through writeValue and
 * readValue, so null survives the round trip.
 */
package com.lanvelia.user.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * Only id sits in the primary constructor, so the generated equals, hashCode, toString and copy
 * use id alone: two beans with the same id but different prices compare equal.
 */
data class BusLine2Bean(val id: String?="") : Parcelable {

    var endStationName: String? = ""
    var estimatedTime: String? = ""
    var facilitiesName: List<String>? = null
    var flightDate: String? = ""
    var flightDateDesc: String? = ""
    var flightDateMillisecond: Long? = 0
    var price: Double? = 0.0
    var shiftId: Int? = 0
    var startStationName: String? = ""
    var ticketRestNum: Int? = 0
    var ticketSchedulingId: Int? = 0

    /**
     * Reads must follow writeToParcel's field order exactly, or every later value shifts.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        endStationName = parcel.readString()
        estimatedTime = parcel.readString()
        // Returns null when writeStringList wrote a null list, so facilitiesName keeps null rather
        // than becoming empty.
        facilitiesName = parcel.createStringArrayList()
        flightDate = parcel.readString()
        flightDateDesc = parcel.readString()
        // writeValue stores a type tag before each boxed value, so a null flightDateMillisecond
        // reads back as null, not 0; as? yields null instead of throwing on a type mismatch.
        flightDateMillisecond = parcel.readValue(Long::class.java.classLoader) as? Long
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        shiftId = parcel.readValue(Int::class.java.classLoader) as? Int
        startStationName = parcel.readString()
        ticketRestNum = parcel.readValue(Int::class.java.classLoader) as? Int
        ticketSchedulingId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(endStationName)
        parcel.writeString(estimatedTime)
        parcel.writeStringList(facilitiesName)
        parcel.writeString(flightDate)
        parcel.writeString(flightDateDesc)
        parcel.writeValue(flightDateMillisecond)
        parcel.writeValue(price)
        parcel.writeValue(shiftId)
        parcel.writeString(startStationName)
        parcel.writeValue(ticketRestNum)
        parcel.writeValue(ticketSchedulingId)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusLine2Bean> {
        override fun createFromParcel(parcel: Parcel): BusLine2Bean {
            return BusLine2Bean(parcel)
        }

        /**
         * Parcel uses this to allocate typed arrays when reading arrays of this bean; every slot
         * starts null.
         */
        override fun newArray(size: Int): Array<BusLine2Bean?> {
            return arrayOfNulls(size)
        }
    }


}
