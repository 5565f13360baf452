/*
 * Holds one bus order's summary fields as a mutable data class with generated equality and copy.
 */
package com.lanvelia.user.beans

import java.util.Date

data class BusOrder(
    var orderId: String,
    var scId: Long,
    var createDate: Date,
    var flightDate : Date,
    var lineName: String,
    var upStationName: String,
    var status: Int,
    var statusDesc: String,
    var price: Double,
    var count: Integer
)
