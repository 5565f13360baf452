package com.lanvelia.lib.share.listener

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * Outcome of one share. resp is WeChat's answer, or null when the share never reached WeChat.
 */
interface OnWeChatShareListener {
    fun onWeChatShareStart()
    fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?)
    fun onWeChatShareCancel(resp: SendMessageToWX.Resp?)
    fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?)
    fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?)
    fun onWeChatShareError(resp: SendMessageToWX.Resp?)
}
