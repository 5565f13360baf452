// Stand-in for the app updater library (com.open.hule.library.entity.AppUpdate), written from this app's calls:
// the update's details, built with AppUpdate.Builder.
package com.open.hule.library.entity

class AppUpdate private constructor(val newVersionUrl: String, val updateInfo: String, val isSilentMode: Boolean) {

    class Builder {
        private var newVersionUrl = ""
        private var updateInfo = ""
        private var isSilentMode = false

        fun newVersionUrl(url: String) = apply { newVersionUrl = url }
        fun updateInfo(info: String) = apply { updateInfo = info }
        fun isSilentMode(silent: Boolean) = apply { isSilentMode = silent }
        fun build() = AppUpdate(newVersionUrl, updateInfo, isSilentMode)
    }
}
