/*
 * Four company text fields, conmanyAddress among them, with data-class value equality.
 */
package com.lanvelia.user.beans

data class OrderCompanyVo(
    val companyName: String,
    val companyPhone: String,
    val companyTime: String,
    val conmanyAddress: String
)
