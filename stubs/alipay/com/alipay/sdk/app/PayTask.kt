// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), written from this app's calls: payV2(orderInfo,
// showLoading) returns the payment's result fields. No Alipay app or server exists here, so nothing is ever paid:
// the answer is always resultStatus "6001" (not paid).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
            mapOf("resultStatus" to "6001", "memo" to "支付未完成：没有可用的支付宝", "result" to "")
}
