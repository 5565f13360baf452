/*
 * Holds two update flags, a package URL and a version description as read-only values.
 */
package com.lanvelia.user.beans

data class Update(
    val forceUpdate: Boolean,
    val needUpdate: Boolean,
    val packageUrl: String,
    val versionDesc: String
)
