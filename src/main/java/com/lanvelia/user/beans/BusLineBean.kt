/*
 * Immutable record of a bus line whose properties are all non-null; as a data class, equals and
 * hashCode compare all twenty-two properties, unlike BusLine2Bean, which compares id alone and is
 * also Parcelable.
 */
package com.lanvelia.user.beans

data class BusLineBean(
    val companyId: Int,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val endCityId: Int,
    val endCityName: String,
    val estimatedTime: String,
    val id: Int,
    val isPice: Boolean,
    val isSend: Boolean,
    val lineName: String,
    val lineStatus: Int,
    val originalPrice: Double,
    val picUrl: String,
    val pickPrice: Double,
    val remark: String,
    val salesPrice: Double,
    val sendPrice: Double,
    val startCityId: Int,
    val startCityName: String,
    val updatedTime: String,
    val updatedUser: Int
)
