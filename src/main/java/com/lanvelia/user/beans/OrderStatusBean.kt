/*
 * Carries an order id with status, type and click-type codes, and implements Parcelable so it can
 * be passed between Android components.
 */
package com.lanvelia.user.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * description : 用来标记订单状态
 *
 */
data class OrderStatusBean(var id: String="",var status: Int=0, var type: Int=0,var clickType: Int=0) : Parcelable {
    /**
     * Reads id, status, type, clickType in writeToParcel's order; id is never written as null, so
     * the !! holds here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * This write order must match the Parcel constructor's reads, because Parcel values are read
     * back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(status)
        parcel.writeInt(type)
        parcel.writeInt(clickType)
    }

    /**
     * Returns 0 because only a string and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns null slots for the
     * framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<OrderStatusBean> {
        override fun createFromParcel(parcel: Parcel): OrderStatusBean {
            return OrderStatusBean(parcel)
        }

        override fun newArray(size: Int): Array<OrderStatusBean?> {
            return arrayOfNulls(size)
        }
    }
}
