/*
 * Groups a bus order's car, company, detail and passenger records with its amounts and integral
 * values into one value.
 */
package com.lanvelia.user.beans

/**
 * Only statusDesc, useIntegral, integral and userIntegralToPice can be reassigned after
 * construction.
 */
data class BusOrderDetails(
    val orderCarVo: OrderCarVo,
    val orderCompanyVo: OrderCompanyVo,
    val orderDetailsVo: OrderDetailsVo,
    val orderPeopleListVoLists: List<OrderPeopleListVoLists>,
    var statusDesc: String,
    val payPice: Double,
    val totalPice: Double,
    val orderId: String,
    val orderType: Int,
    val status: Int,
    var useIntegral: Int,
    var integral: Int,
    var userIntegralToPice: Double
)
