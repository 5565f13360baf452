/*
 * Single-method callback passing a chosen integer position and optional string data.
 */
package com.lanvelia.user.interfaces

interface OnDialogListener {
    fun onClick(position: Int, data: String?)
}
