package com.lanvelia.user.beans

/**
 * @Description : 租车规则
 */
data class RentRule (
    val value:String,
    val key:String
)
