package com.lanvelia.user.beans

/**
 * Every field is non-null with no default, so each must be given when built. Only id is a Long;
 * the other ids are Int. Flags described below as 0/1 are held as Boolean.
 */
data class PersonalLineBean(
    val billingId: Int,      //计费规则表id
       val carId: Int,
       val createdTime: String,
       val createdUser: Int,    //创建者ID
       val enabled: Boolean,   //是否启用，0表示未启用，1表示启用
       val endStationAddress: String,   //终点站地址
       val endStationId: Int,   //终点站id
       val endStationLat: Double,    //终点站经纬度
       val endStationLon: Double,    //终点站经纬度
       val endStationName: String,    //终点站名称
       val id: Long,
       val isPick: Boolean,   //是否可自助上车，0表示不可以，1表示可以
       val isSend: Boolean,    //是否可自助下车，0表示不可以，1表示可以
       val lineType: Int,    //'路线类型，0表示接机路线，1表示送机路线'
       val pickPrice: Double,    //送机加价
       val depositPrice: Double,    //预留金额
       val startAreaId: Int,    //起点市县区id,面向司机，保证起点终点互为城市即可
       val startCityId: Int,    //起点城市id，面向司机，保证起点终点互为城市即可
       val startStationAddress: String,   //起点站地址
       val startStationLat: Double,   //起点经纬度
       val startStationLon: Double,   //起点经纬度
       val startStationName: String    //起点站名称
)
