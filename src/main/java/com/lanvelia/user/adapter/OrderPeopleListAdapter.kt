/*
 * Lists the people on an order, each with a QR code built from a small JSON payload that holds
 * their card number and the adapter's type. The row's isChecking value picks between a status
 * label and a tick box, and only selectable rows react to taps. A tap toggles a tick kept in a set
 * keyed by card number and reports the card to the listener. The type and the externally set
 * status decide whether the box is shown, and the listener also receives the QR payload when the
 * code image is tapped.
 */
package com.lanvelia.user.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.OrderPeopleListVoLists
import com.king.zxing.util.CodeUtils
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.json.JSONObject

class OrderPeopleListAdapter(peoples: ArrayList<OrderPeopleListVoLists>, type: Int, callBack: onClickListener) : HFRecyclerAdapter<OrderPeopleListVoLists>(peoples, R.layout.item_people_message3) {
    /**
     * Copied from the constructor argument in init. Values 2 and 3 can hide the tick box of
     * selectable rows in onBind.
     */
    var type = 0
    var callBack: onClickListener = callBack
    /**
     * Read only while binding, so a new value shows only once rows are bound again. With type 3,
     * the tick box stays visible only while this is 2.
     */
    var status = 0
    /**
     * Cards of the rows ticked here. A reused row takes its tick from this, not from the row it
     * showed before.
     */
    private val chosen = HashSet<String>()

    init {
        this.type = type
    }

    override fun onBind(holder: ViewHolder, position: Int, data: OrderPeopleListVoLists) {
        val checkbix = holder.bind(R.id.checkbix) as CheckBox
        // The box ignores direct taps, so the row click below is the only place a tick changes.
        checkbix.isClickable = false
        holder.setText(R.id.name, data.name)
        val jsonObj = JSONObject()
        jsonObj.put("id", data.peopleCard)
        jsonObj.put("type", type)
        val card = holder.bind(R.id.card) as ImageView
        // Renders the JSON text as a 400-pixel QR bitmap, and Glide places it into the image view.
        Glide.with(context).load(CodeUtils.createQRCode(jsonObj.toString(), 400, null)).into(card)
        card.onClick {
            // Hands the listener the same JSON text that the QR code encodes.
            callBack.onClick(jsonObj.toString())
        }
        val state = holder.bind(R.id.state) as TextView
        // Value 2 shows a checked label, 3 a pending-refund label, and any value other than 1, 2
        // or 3 a refunded label. All of these rows hide the box and turn off row clicks.
        if (data.isChecking == 2) {
            state.text = "已验票"
            state.visibility = View.VISIBLE
            holder.itemView.setClickable(false)
            checkbix.visibility = View.GONE

        } else if (data.isChecking == 1) {
            state.visibility = View.GONE
            checkbix.visibility = View.VISIBLE
            checkbix.isChecked = chosen.contains(data.peopleCard)
            // Flips the tick and mirrors it in chosen so a recycled row shows it correctly. It
            // then reports only the card number, with no checked flag.
            holder.itemView.onClick({
                checkbix.isChecked = !checkbix.isChecked
                if (checkbix.isChecked) chosen.add(data.peopleCard) else chosen.remove(data.peopleCard)
                callBack.onChoose(data.peopleCard)
            })
            if (type == 2) {
                checkbix.visibility = View.GONE
            }
            if (type == 3) {
                if (status != 2) {
                    checkbix.visibility = View.GONE

                }
            }
        }else if(data.isChecking == 3){
            state.text = "待退款"
            state.visibility = View.VISIBLE
            holder.itemView.setClickable(false)
            checkbix.visibility = View.GONE
        }else{
            state.text = "已退款"
            state.visibility = View.VISIBLE
            holder.itemView.setClickable(false)
            checkbix.visibility = View.GONE
        }

    }

    interface onClickListener {
        fun onClick(id: String)
        fun onChoose(peopleCard: String)
    }


}
