/*
 * Holds one score as an Int, plus a remark and a Long createTime.
 */
package com.lanvelia.user.beans

data class Appraise(
    val score: Int,
    val createTime: Long,
    val remark: String
)
