/*
 * Supplies seven string values for a payment request, each through its own getter.
 */
package com.lanvelia.user.wxapi

interface IPaymentParams {

    fun onAppId() :String
    fun onNonceStr(): String
    fun onPackageValue(): String
    fun onPartnerId(): String
    fun onPrepayId(): String
    fun onSign(): String
    fun onTimeStamp(): String

}
