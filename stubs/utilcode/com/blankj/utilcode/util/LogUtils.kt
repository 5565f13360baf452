// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.LogUtils), written from this app's calls: e(contents) logs
// at error level, tagged with the calling class's simple name.
package com.blankj.utilcode.util

import android.util.Log

object LogUtils {

    fun e(vararg contents: Any?) {
        val caller = Throwable().stackTrace.getOrNull(1)?.className ?: "LogUtils"
        Log.e(caller.substringAfterLast('.').substringBefore('$'), contents.joinToString(" "))
    }
}
