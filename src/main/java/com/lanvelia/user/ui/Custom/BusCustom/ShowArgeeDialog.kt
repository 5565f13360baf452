package com.lanvelia.user.ui.Custom.BusCustom

import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

private val BusDetialActivity.tv_upstation: TextView
    get() = findViewById(R.id.tv_upstation)

private val BusDetialActivity.tv_downstation: TextView
    get() = findViewById(R.id.tv_downstation)

internal fun BusDetialActivity.showArgeeDialog() {
    ArgeeDialog(this, 5, object : ArgeeDialog.onClickListener {
        // Clears both station picks and their tag indices before reloading the line's stations, so
        // old picks don't carry over.
        override fun onQueren() {
            tv_upstation.text=""
            tv_upstation.tag = null
            tv_downstation.text=""
            tv_downstation.tag = null
            getBusLineStation()
        }

    }).apply {
        // The dialog has no refuse button for this type; backing out of it leaves the screen.
        setOnCancelListener { finish() }
    }.show()
}
