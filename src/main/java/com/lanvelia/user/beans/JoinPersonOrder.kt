/*
 * Immutable record of one joined order: added people, start time, stations and order id.
 */
package com.lanvelia.user.beans

import java.util.Date

data class JoinPersonOrder(
        val addPeople: Int,

        val startTime:Date,
        val endStation:String,
        val orderId:String,
        val startStation:String
)
