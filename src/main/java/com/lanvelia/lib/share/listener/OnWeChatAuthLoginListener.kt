package com.lanvelia.lib.share.listener

/**
 * Outcome of one WeChat sign-in request, reported by the app's WXEntryActivity.
 */
interface OnWeChatAuthLoginListener {
    fun onWeChatAuthLoginSuccess(code: String?, state: String?, url: String?)
    fun onWeChatAuthLoginCancel()
    fun onWeChatAuthLoginAuthDenied()
    fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?)
}
