package com.lanvelia.user.beans

import java.util.Date

/**
 * 拼车数据返回
 */
data class JoinOrderDetails(
        val startTime:Date,
        val begin:String,
        val end:String,
        val passgerNum:Int,
        val passger:Int,
        val carModId:Long,
        /**
         * 车子座位数
         */
        val carSitNum:Int,

        /**
         * 剩余座位数
         */
        val remainingNum:Int





)
