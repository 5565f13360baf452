/*
 * Listens for the confirm button of an ArgeeDialog. When it is pressed, the order screen's sign
 * card is shown as signed and stops taking clicks.
 */
package com.lanvelia.user.ui.Mine

import android.support.v7.widget.CardView
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ArgeeDialog

/**
 * 签约
 *
 */
class OrderDetailsActivitySignConfirmListener : ArgeeDialog.onClickListener {
    /**
     * This is the screen whose views change on confirm.
     */
    private val orderActivity: OrderDetailsActivity

    constructor(orderActivity: OrderDetailsActivity) : super() {
        this.orderActivity = orderActivity
    }

    override fun onQueren() {
        orderActivity.findViewById<TextView>(R.id.tv_order_sign).setText("已签约")
        orderActivity.findViewById<CardView>(R.id.card_order_sign).isClickable = false
    }
}
