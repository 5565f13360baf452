/*
 * Reports whether the code runs in the app's main process, by finding this process's name among
 * running processes and comparing it with the package name.
 */
package com.lanvelia.user.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

fun isMainProcess(context: Context): Boolean {
    return context.packageName == currentProcessName(context)
}
private fun currentProcessName(context: Context): String {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches the entry whose pid equals this process's pid to get its name.
    for (process in am.runningAppProcesses) {
        if (process.pid == Process.myPid()) {
            return process.processName
        }
    }
    // Returned when no entry matches, so isMainProcess returns false.
    return ""
}
