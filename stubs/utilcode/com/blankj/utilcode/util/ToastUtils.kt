// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ToastUtils), written from this app's calls: showShort(text)
// shows a short toast on the main thread, with the running application as context (the app never calls the
// library's init, so the application is taken from the process, as the library does).
package com.blankj.utilcode.util

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtils {

    fun showShort(text: CharSequence) {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() != main) {
            Handler(main).post { showShort(text) }
            return
        }
        Toast.makeText(application(), text, Toast.LENGTH_SHORT).show()
    }

    private fun application(): Application = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application
}
