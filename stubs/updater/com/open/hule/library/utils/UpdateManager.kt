// Stand-in for the app updater library (com.open.hule.library.utils.UpdateManager), written from this app's calls:
// startUpdate(activity, update) shows a plain dialog with the new version's notes and download address. Nothing
// is downloaded or installed here, so silent mode (download without asking) changes nothing.
package com.open.hule.library.utils

import android.app.Activity
import android.app.AlertDialog
import com.open.hule.library.entity.AppUpdate

class UpdateManager {

    fun startUpdate(activity: Activity, update: AppUpdate) {
        AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(update.updateInfo + "\n\n" + update.newVersionUrl)
                .setPositiveButton("确定", null)
                .show()
    }
}
