/*
 * Singleton WeChat share listener that reports each result callback to the user as a short toast;
 * the response object passed in is never read, and the start callback does nothing.
 */
package com.lanvelia.lib.share

import android.support.v7.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.lanvelia.lib.share.listener.OnWeChatShareListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

object ShareUtils : OnWeChatShareListener {
    override fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("分享成功")
    }

    override fun onWeChatShareCancel(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("取消分享")
    }

    override fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("授权拒绝")
    }

    /**
     * Sent-failed and error results arrive through separate callbacks, each with its own toast
     * text.
     */
    override fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("分享失败")
    }

    override fun onWeChatShareError(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("分享异常")
    }

    override fun onWeChatShareStart() {

    }

    fun showShareDialog(
      context: AppCompatActivity,
      drawableRes: Int,
      url: String,
      title: String,
      description: String
    ) {
    }
}
