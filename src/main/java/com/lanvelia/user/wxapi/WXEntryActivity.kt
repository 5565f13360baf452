/*
 * Receives WeChat SDK callbacks and passes their results to listeners held on WeChatBaseHelper.
 * onCreate builds an IWXAPI with the app id read from MetaUtil and hands it the launching intent,
 * which leads the SDK to call onResp or onReq on this activity. onResp picks a listener method
 * from the response type and error code, then sets that listener to null, so a registered listener
 * hears at most one result. onResume finishes the activity, so it stays open only long enough to
 * relay the callback.
 */
package com.lanvelia.user.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.lanvelia.lib.share.WeChatBaseHelper
import com.lanvelia.lib.share.utils.Logger
import com.lanvelia.lib.share.utils.MetaUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 收到微信回调的Activity
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument, true, asks the SDK to check the app signature.
        val wxApi = WXAPIFactory.createWXAPI(this, MetaUtil.getWeChatAppId(applicationContext), true)
        wxApi.handleIntent(intent, this)
        Logger.d("WXEntryActivity onCreate  WeChatAppId = " + MetaUtil.getWeChatAppId(applicationContext))
    }

    override fun onResume() {
        super.onResume()
        Logger.d("WXEntryActivity onCreate  onResume")
        // The activity shows nothing, so it closes as soon as it resumes. handleIntent has already
        // run in onCreate by this point.
        this.finish()
    }

    override fun onResp(baseResp: BaseResp) {
        Logger.d("WXEntryActivity onResp  baseResp = $baseResp")
        when (baseResp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                when (baseResp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // This cast is unchecked, so any response of this type that is not a
                        // SendAuth.Resp would throw a ClassCastException.
                        val resp = baseResp as SendAuth.Resp
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.code)
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.country)
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.state)
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.url)
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.lang)
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.openId)
                        Logger.d("WXEntryActivity onResp  baseResp = " + resp.transaction)
                        // Only the code, state and url reach the listener. The other fields above
                        // are only logged.
                        WeChatBaseHelper.mOnWeChatAuthLoginListener?.onWeChatAuthLoginSuccess(resp.code, resp.state, resp.url)
                        // Clearing the listener after each outcome stops a later auth callback
                        // from reaching a listener that has already been answered.
                        WeChatBaseHelper.mOnWeChatAuthLoginListener = null
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        WeChatBaseHelper.mOnWeChatAuthLoginListener?.onWeChatAuthLoginCancel()
                        WeChatBaseHelper.mOnWeChatAuthLoginListener = null
                    }
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        WeChatBaseHelper.mOnWeChatAuthLoginListener?.onWeChatAuthLoginAuthDenied()
                        WeChatBaseHelper.mOnWeChatAuthLoginListener = null
                    }
                    else -> {
                        // Every other error code is reported as an error with both arguments null,
                        // so no error details reach the listener.
                        WeChatBaseHelper.mOnWeChatAuthLoginListener?.onWeChatAuthLoginError(null, null)
                        WeChatBaseHelper.mOnWeChatAuthLoginListener = null
                    }
                }
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                // With a safe cast, a response of another class gives null. Its errCode is then
                // null, so it falls to the else branch and onWeChatShareError receives null.
                val resp = baseResp as? SendMessageToWX.Resp

                when (resp?.errCode) {
                    BaseResp.ErrCode.ERR_OK -> WeChatBaseHelper.mOnWeChatShareListener?.onWeChatShareSuccess(resp)
                    BaseResp.ErrCode.ERR_USER_CANCEL -> WeChatBaseHelper.mOnWeChatShareListener?.onWeChatShareCancel(resp)
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> WeChatBaseHelper.mOnWeChatShareListener?.onWeChatShareAuthDenied(resp)
                    BaseResp.ErrCode.ERR_SENT_FAILED -> WeChatBaseHelper.mOnWeChatShareListener?.onWeChatShareSentFailed(resp)
                    else -> WeChatBaseHelper.mOnWeChatShareListener?.onWeChatShareError(resp)
                }
                // The share listener is cleared after every outcome, including null and unknown
                // codes.
                WeChatBaseHelper.mOnWeChatShareListener = null
            }
            else -> {
            }
        }
    }

    /**
     * Requests that WeChat sends to the app are only logged and never handled.
     */
    override fun onReq(baseReq: BaseReq?) {
        Logger.d("WXEntryActivity onReq  baseReq = $baseReq")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("WXEntryActivity requestCode = $requestCode  resultCode = $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
