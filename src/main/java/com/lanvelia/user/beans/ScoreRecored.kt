/*
 * Immutable score record row; its creation time is a Long rather than a String.
 */
package com.lanvelia.user.beans

data class ScoreRecored(
    val title: String,
    val integral: Int,
    val state: Int,
    val createTime: Long
)
