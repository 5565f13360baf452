/*
 * Renders UserAddress entries into item_address_message rows with receiver name, phone and
 * address. It shows the default badge only for an address whose isDefault flag is true, and it
 * hides the edit icon when the adapter's type equals Const.UserType.SELECT_ADDRESS. A tapped row
 * passes its UserAddress to the listener.
 */
package com.lanvelia.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.UserAddress
import com.lanvelia.user.utils.Const
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 当Type == 1 不显示编辑
 * */
class AddressListAdapter(val type: Int, addresss: ArrayList<UserAddress>, listener: onClickListener) : HFRecyclerAdapter<UserAddress>(addresss, R.layout.item_address_message) {
    var listener: onClickListener

    init {
        this.listener = listener
    }

    override fun onBind(holder: ViewHolder, position: Int, data: UserAddress) {
        holder.setText(R.id.address_name, data.receiverName)
        holder.setText(R.id.address_phone, data.receiverPhone)
        holder.setText(R.id.address_address, data.receiverAddress)
        val bind = holder.bind(R.id.address_isDefault) as TextView
        // Both branches set visibility because rows are recycled, so setting it only for default
        // addresses would leave a stale badge on a row that later shows a non-default one.
        if (data.isDefault) {
            bind.visibility = View.VISIBLE
        } else {
            bind.visibility = View.GONE
        }
        val editView = holder.bind(R.id.iv_edit) as ImageView
        // type is fixed for the adapter's whole life, so every row gets the same edit-icon
        // visibility.
        if (type == Const.UserType.SELECT_ADDRESS) {
            editView.visibility = View.GONE
        } else {
            editView.visibility = View.VISIBLE
        }
        holder.itemView.onClick {
            listener.onClick(data)
        }
    }

    interface onClickListener {
        fun onClick(data: UserAddress)
    }
}
