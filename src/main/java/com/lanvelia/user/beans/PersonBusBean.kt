/*
 * Holds one record's fields as immutable, non-null properties with no logic of its own, so any
 * checks or conversions happen wherever instances are built or read.
 */
package com.lanvelia.user.beans

/**
 * Equality, hashing, toString and copy cover all 29 properties. Nothing keeps facilitiesId
 * consistent with facilitiesIdList and facilitiesNameList.
 */
data class PersonBusBean(
    val carCategoryDesc: String,
    val carCategoryId: Int,
    val carColor: String,
    val carModelId: Int,
    val carModelNameDesc: String,
    val carefulTime: String,
    val companyId: Int,
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val facilitiesId: String,
    val facilitiesIdList: List<Int>,
    val facilitiesNameList: List<String>,
    val id: Int,
    val inspectionDate: String,
    val insurancePhotos1: String,
    val insurancePhotos2: String,
    val insurancePhotos3: String,
    val licenseLevel: Int,
    val licenseLevelDesc: String,
    val licensePlateNumber: String,
    val maintenanceDate: String,
    val maintenanceNum: Int,
    val mileageNum: Int,
    val seatNum: Int,
    val status: Int,
    val statusDesc: String,
    val type: Int,
    val typeDesc: String
)
