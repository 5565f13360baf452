/*
 * Lists user contacts with name, phone, ID number and a default tag, in one of two modes fixed by
 * type. In passenger-selection mode each row shows a tick box, and a tap toggles it, keeps the
 * tick in chosen and tells the listener the position and new state. In any other mode the row
 * shows an edit icon, and a tap passes the contact itself to the listener.
 */
package com.lanvelia.user.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.UserContact
import com.lanvelia.user.utils.Const
import org.jetbrains.anko.sdk25.coroutines.onClick

class PeopleListAdapter(val type:Int,peoples: ArrayList<UserContact>,var listener:onClickListener) : HFRecyclerAdapter<UserContact>(peoples,R.layout.item_people_message) {
    /**
     * Contacts ticked here. A reused row takes its tick from this, not from the row it showed
     * before.
     */
    private val chosen = HashSet<UserContact>()
    override fun onBind(holder: ViewHolder, position: Int, data: UserContact) {
        holder.setText(R.id.name,data.name)
        holder.setText(R.id.phone,data.phone)
        holder.setText(R.id.card,data.idCardNo)
        val tv_default =holder.bind(R.id.tv_isDefault) as TextView
        if (data.isDefault){
            tv_default.visibility = View.VISIBLE
        }else{
            tv_default.visibility = View.GONE
        }
        val iv_edit =holder.bind(R.id.iv_edit) as ImageView
        val ckeck =holder.bind(R.id.ckeck) as CheckBox
        // Direct taps on the box are disabled, so the row click is the only way to change it.
        ckeck.isClickable = false
        // Set on every bind, since a recycled view still holds the tick of the contact it showed
        // before.
        ckeck.isChecked = chosen.contains(data)
        if(type == Const.UserType.SELECT_PASSENGERS) {
            ckeck.visibility =View.VISIBLE
            iv_edit.visibility =View.GONE
        }else{
            ckeck.visibility =View.GONE
            iv_edit.visibility =View.VISIBLE
        }

        holder.itemView.onClick {
            if(type == Const.UserType.SELECT_PASSENGERS) {
                ckeck.isChecked = !ckeck.isChecked
                if (ckeck.isChecked) chosen.add(data) else chosen.remove(data)
                // Sends the adapter position with the new tick state, and the caller maps it back
                // to its own list.
                listener.onChoose(position, ckeck.isChecked)
            }else{
                listener.onClick(data)
            }
        }
    }

    interface onClickListener{
        fun onClick(data: UserContact)
        fun onChoose(position: Int,checked:Boolean)
    }
}
