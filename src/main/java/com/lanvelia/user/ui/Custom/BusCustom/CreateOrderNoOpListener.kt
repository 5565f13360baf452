/*
 * Dialog click handler whose onClick does nothing, for buttons needing no action.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.content.DialogInterface

internal object CreateOrderNoOpListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }

}
