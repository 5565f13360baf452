/*
 * Shares a web page link card to WeChat, using the API and the shared listener slot set up by
 * WeChatBaseHelper. shareWebPage reports the start, checks that WeChat is installed, builds the
 * message and request, parks the listener in the static slot and then sends. The later answer
 * reaches that listener from outside this class. One instance is kept per process, built on the
 * application context.
 */
package com.lanvelia.lib.share

import android.content.Context
import android.graphics.Bitmap
import com.lanvelia.lib.share.enums.Scene
import com.lanvelia.lib.share.listener.OnWeChatShareListener
import com.lanvelia.lib.share.utils.Logger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

class WeChatHelper private constructor(context: Context) : WeChatBaseHelper(context) {

    /**
     * Shares a link card. Without WeChat installed the listener gets onWeChatShareError(null);
     * when WeChat refuses the request, onWeChatShareSentFailed(null). Otherwise the outcome comes
     * later from WXEntryActivity.
     */
    fun shareWebPage(thumb: Bitmap, scene: Scene, url: String, title: String, description: String, listener: OnWeChatShareListener) {
        listener.onWeChatShareStart()
        if (!api.isWXAppInstalled) {
            Logger.d("shareWebPage: WeChat is not installed")
            listener.onWeChatShareError(null)
            return
        }
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = description
        // WeChat rejects thumbnails over 64 KB, so the picture is shrunk first.
        message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true))
        val req = SendMessageToWX.Req()
        // The tag is "webpage" followed by the current time in milliseconds, so shares made in
        // different milliseconds get different tags.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene.value
        // The listener is stored before sending so it is already in place for WeChat's answer. It
        // is cleared again when sendReq refuses, so the failure is reported only once, directly
        // below.
        mOnWeChatShareListener = listener
        if (!api.sendReq(req)) {
            Logger.d("shareWebPage: sendReq refused")
            mOnWeChatShareListener = null
            listener.onWeChatShareSentFailed(null)
        }
    }

    companion object {
        private const val THUMB_SIZE = 150
        private var instance: WeChatHelper? = null

        @Synchronized
        fun getInstance(context: Context): WeChatHelper {
            // The application context keeps the singleton from holding an activity. @Synchronized
            // stops two threads from building two instances.
            return instance ?: WeChatHelper(context.applicationContext).also { instance = it }
        }
    }
}
