package com.lanvelia.user.beans

import java.io.Serializable
import java.math.BigDecimal

/**
 * 商品详情
 */
data class CommodityDetail(
        val createdTime: String,
        val createdUser: Int,
        val discountPrice: BigDecimal,
        val enabled: Boolean,
        val extendId: Int,
        val id: Long,
        val salesAmount: Int,
        val isHot: Boolean,
        val picUrl: String,
        val price: BigDecimal,
        val productDetail: String,
        val picUrlDesc: String,
        val productIntroduction: String,
        val productName: String,
        val productTitle: String,
        val spec: String) : Serializable
