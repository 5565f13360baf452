package com.lanvelia.user.beans

/**
 * distanceNum 出行距离
 * price 价格
 */
data class BusJsPrice(
    val distanceNum: Int,
    val price: Double
)
