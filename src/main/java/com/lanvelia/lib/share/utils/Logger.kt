/*
 * Writes debug messages to logcat under the single tag WeChatShare.
 */
package com.lanvelia.lib.share.utils

import android.util.Log

object Logger {
    private const val TAG = "WeChatShare"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
