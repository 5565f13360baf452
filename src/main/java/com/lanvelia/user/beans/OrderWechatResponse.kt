/*
 * Carries a server's order reply and serves its fields through IPaymentParams, one on-method per
 * payment parameter. onSign reads those same getters plus parentSecert, so changing what any
 * getter returns also changes the signature.
 */
package com.lanvelia.user.beans

import com.lanvelia.user.utils.md5
import com.lanvelia.user.wxapi.IPaymentParams

/**
 * Only the fields from prepayId onward feed IPaymentParams; code and msg are stored here but no
 * method in this class reads them.
 */
data class OrderWechatResponse(val code: String,
                               val msg: String,
                               val prepayId: String,
                               val partnerId: String,
                               val nonceStr: String,
                               val packageValue: String,
                               val timeStamp: String,
                               val parentSecert: String) : IPaymentParams {
    override fun onPartnerId(): String {
        return partnerId
    }

    override fun onPrepayId(): String {
        return prepayId
    }

    override fun onPackageValue(): String {
        return packageValue
    }

    override fun onNonceStr(): String {
        return nonceStr
    }

    override fun onTimeStamp(): String {
        return timeStamp
    }

    // Payment signature: parameters in key order, then the partner key, hashed with MD5
    override fun onSign(): String {
        // Keys are appended in ascending alphabetical order, with key last. Reordering them or
        // changing a separator yields a different MD5 string.
        val sb = StringBuilder()
        sb.append("appid=")
        sb.append(onAppId())
        sb.append("&noncestr=")
        sb.append(onNonceStr())
        sb.append("&package=")
        sb.append(onPackageValue())
        sb.append("&partnerid=")
        sb.append(onPartnerId())
        sb.append("&prepayid=")
        sb.append(onPrepayId())
        sb.append("&timestamp=")
        sb.append(onTimeStamp())
        sb.append("&key=")
        sb.append(parentSecert)
        return sb.toString().md5()
    }

    override fun onAppId(): String {
        return "YOUR_WECHAT_APP_ID"
    }
}
