/*
 * Holds one protocol entry: its name, text, enabled flag and creation audit fields.
 */
package com.lanvelia.user.beans

data class UrlBean(
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val id: Int,
    val protocolInfo: String,
    val protocolName: String
)
