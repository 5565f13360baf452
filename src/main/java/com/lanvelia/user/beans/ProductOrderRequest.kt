package com.lanvelia.user.beans

import java.io.Serializable

/**
 * @Description : 订单选项
 */
data class ProductOrderRequest(
    val productId: Long,
    val productCount: Long
):Serializable
