package com.lanvelia.user.beans

import java.io.Serializable
import java.util.Date

/**
 * 商品订单
 */
data class CommodityOrder(
    val orderId: String,
    var createTime:Date) : Serializable
