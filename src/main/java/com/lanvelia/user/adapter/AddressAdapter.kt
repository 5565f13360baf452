/*
 * Shows a list of Address items in item_address rows, writing each one's name and address text and
 * handing the tapped row's Address to the listener given at construction.
 */
package com.lanvelia.user.adapter

import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Address
import org.jetbrains.anko.sdk25.coroutines.onClick

class AddressAdapter(address: ArrayList<Address>, listener: onClickListener) : HFRecyclerAdapter<Address>(address, R.layout.item_address) {
    var listener: onClickListener
    interface onClickListener {
        fun onClick(address: Address)
    }
    init {
        this.listener = listener
    }
    override fun onBind(holder: ViewHolder, position: Int, data: Address) {
        // The click handler is set again on every bind, so a recycled row reports the item it
        // shows now rather than the one it first held.
        holder.itemView.onClick {
            listener.onClick(data)
        }
        holder.setText(R.id.name, data.name)
        holder.setText(R.id.address, data.address)
    }
}
