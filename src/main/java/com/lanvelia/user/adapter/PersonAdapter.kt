/*
 * Binds each Driver to an item_driver row showing the name with phone, the ID card number, a check
 * icon and an optional driver tag. Taps on the whole row and on the edit icon both go to one
 * OnClickCallback, which is set through setOnClickCallback. The constructor flags decide whether
 * the check icon is hidden and whether the driver tag is updated at all. The callback is read when
 * the tap happens, not at bind time, so a callback set after binding still receives clicks.
 */
package com.lanvelia.user.adapter

import android.view.View
import android.widget.ImageView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Driver
import com.lanvelia.user.utils.gone
import java.util.ArrayList

class PersonAdapter(data: ArrayList<Driver>, private val isPassenger: Boolean, private val checkable: Boolean) : HFRecyclerAdapter<Driver>(data, R.layout.item_driver) {

    override fun onBind(holder: ViewHolder, position: Int, data: Driver) {

        holder.setText(R.id.tv_name, data.name + " " + data.phoneStr)

        holder.setText(R.id.tv_id_card, "身份证号 " + data.idCards)

        val ivCheck = holder.bind(R.id.iv_button) as ImageView
        // The icon always follows isChecked, even when checkable is false and the icon is then
        // hidden.
        ivCheck.setImageResource(if (data.isChecked) R.mipmap.ic_checked else R.mipmap.ic_unchecked)

        if (!checkable) {
            ivCheck.gone()

        }

        val edit = holder.bind(R.id.iv_edit) as ImageView
        edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onItemClickListener?.onEditClick(data)
            }
        })


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(data)
            }
        })

        // When isPassenger is false, tag_driver keeps whatever visibility it already has; when
        // true, only licenseOrNot == 1 shows it.
        if (isPassenger) {
            val tagDriver = holder.bind(R.id.tag_driver)
            tagDriver.visibility = if (data.licenseOrNot == 1) View.VISIBLE else View.GONE
        }


    }

    private var onItemClickListener: OnClickCallback? = null


    interface OnClickCallback {
        fun onItemClick(data: Driver)
        fun onEditClick(data: Driver)
    }

    fun setOnClickCallback(callback: OnClickCallback) {

        this.onItemClickListener = callback
    }
}
