/*
 * Bundles an order submission, with nested detail, consumption and product lists, into one object.
 */
package com.lanvelia.user.beans

/**
 * Every field is private and defaults to null, so callers pass only what applies.
 */
data class SubmitOrderRequest(
    private val source: Int? = null,//订单来源
    private val parentId: String? = null,
    private val orderType: Int? = null,//订单类型
    private val uniqueKey: String? = null,//唯一key
    private val orderDetailRequest: OrderDetailRequest? = null,//订单详情
    private val consumptionDetails: List<ConsumptionDetail>? = null,//订单预约详情
    private val userAddressId: Long? = null,//选择的地址id
    private val productOrderRequestList: List<ProductOrderRequest>? = null
    )
