package com.lanvelia.lib.share.utils

import android.content.Context
import android.content.pm.PackageManager

object MetaUtil {

    /**
     * The WeChat app id, from the manifest's meta-data "WECHAT_APP_ID".
     */
    fun getWeChatAppId(context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("WECHAT_APP_ID")
    }
}
