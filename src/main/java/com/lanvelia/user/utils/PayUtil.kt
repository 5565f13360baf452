package com.lanvelia.user.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.lanvelia.user.beans.OrderWechatResponse
import com.lanvelia.user.interfaces.PayListener
import com.lanvelia.user.wxapi.IPaymentParams
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Starts Alipay and WeChat payments. Screens register a PayListener for the payment they start;
 * a confirmed payment calls each of them once and then drops them all. Alipay answers here;
 * the app has no WeChat pay-result screen, so a WeChat payment never reports success.
 */
object PayUtil {

    private lateinit var api: IWXAPI
    private lateinit var appContext: Context
    private var appId: String? = null
    private val payListeners = ArrayList<PayListener>()
    private val handler = Handler(Looper.getMainLooper())

    fun initWeChatPay(activity: Activity, appId: String) {
        this.appId = appId
        appContext = activity.applicationContext
        api = WXAPIFactory.createWXAPI(appContext, appId, true)
        api.registerApp(appId)
    }

    /**
     * WeChat is installed and new enough to pay. Call initWeChatPay first.
     */
    fun checkSupportWeChat(activity: Activity): Boolean {
        return api.isWXAppInstalled && api.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT
    }

    /**
     * Pays with the app id given to initWeChatPay.
     */
    fun weChatPay(response: OrderWechatResponse) {
        sendPayReq(appId, response)
    }

    /**
     * Pays with the app id the params carry.
     */
    fun weChatPayWithParamsAppId(params: IPaymentParams) {
        sendPayReq(params.onAppId(), params)
    }

    private fun sendPayReq(appId: String?, params: IPaymentParams) {
        val req = PayReq()
        req.appId = appId
        req.partnerId = params.onPartnerId()
        req.prepayId = params.onPrepayId()
        req.nonceStr = params.onNonceStr()
        req.timeStamp = params.onTimeStamp()
        req.packageValue = params.onPackageValue()
        req.sign = params.onSign()
        if (!api.sendReq(req)) {
            Toast.makeText(appContext, "支付失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs Alipay's checkout off the main thread and reports back on it: "9000" is paid,
     * "6001" cancelled by the user, anything else failed.
     */
    fun aliPay(activity: Activity, orderInfo: String) {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            handler.post {
                when (result["resultStatus"]) {
                    "9000" -> paySuccess()
                    "6001" -> Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                    else -> Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * Listeners are registered per payment (some screens never remove theirs), so after a
     * success they are dropped and a later payment cannot reach a finished screen.
     */
    private fun paySuccess() {
        val listeners = ArrayList(payListeners)
        payListeners.clear()
        listeners.forEach { it.onPaySuccess() }
    }

    fun addPayListener(listener: PayListener) {
        if (!payListeners.contains(listener)) {
            payListeners.add(listener)
        }
    }

    fun removePayListener(listener: PayListener) {
        payListeners.remove(listener)
    }
}
