/*
 * Carries one order with its nested product, contact details and address; Java serialization of it
 * succeeds only if CommodityDetail is serializable too.
 */
package com.lanvelia.user.beans

import java.io.Serializable
import java.util.Date

data class OrderDetails(
        val orderId: String,
        val status: Int,
        val price: Double,
        val productInfo: CommodityDetail,
        val createDate: Date,
        val name: String,
        val phone: String,
        val address: String,
        val addressId: Int,
        val count: String,
        val statusDesc: String
) : Serializable
