package com.lanvelia.user.beans

/**
 *
 * 返回附近的车辆位置
 */
data class NearbyDriver(
        //距离信息
        val distance: String,

        //经度
        val lon: Double,
        //纬度
        val lat: Double
)
