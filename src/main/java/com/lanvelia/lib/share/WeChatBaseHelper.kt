package com.lanvelia.lib.share

import android.content.Context
import com.lanvelia.lib.share.listener.OnWeChatAuthLoginListener
import com.lanvelia.lib.share.listener.OnWeChatShareListener
import com.lanvelia.lib.share.utils.MetaUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Holds the WeChat API registered with the manifest's app id. WeChat answers through
 * WXEntryActivity, which hands the answer to the listener kept here and then clears it.
 */
open class WeChatBaseHelper(context: Context) {

    protected val appId: String? = MetaUtil.getWeChatAppId(context)
    protected val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId, true)

    init {
        api.registerApp(appId)
    }

    companion object {
        var mOnWeChatAuthLoginListener: OnWeChatAuthLoginListener? = null
        var mOnWeChatShareListener: OnWeChatShareListener? = null
    }
}
