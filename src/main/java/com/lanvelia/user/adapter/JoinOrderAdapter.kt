/*
 * Binds joined-trip orders into item_join_custom rows showing departure time, stations and the
 * number of added people. Tapping a row hands the order's orderId string to the listener.
 */
package com.lanvelia.user.adapter

import com.bigkoo.pickerview.OptionsPickerView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.JoinPersonOrder
import com.lanvelia.user.utils.date2String
import org.jetbrains.anko.sdk25.coroutines.onClick

class JoinOrderAdapter(orders: ArrayList<JoinPersonOrder>, var listener: onClickListener) : HFRecyclerAdapter<JoinPersonOrder>(orders, R.layout.item_join_custom) {
    override fun onBind(holder: ViewHolder, position: Int, data: JoinPersonOrder) {
        holder.setText(R.id.tv_takeTime, "出发时间：" + date2String(data.startTime))
        holder.setText(R.id.tv_startStation, data.startStation)
        holder.setText(R.id.tv_endStation, data.endStation)
        // Concatenating with an empty string turns addPeople into the text shown.
        holder.setText(R.id.tv_people_size, "" + data.addPeople)

        // Unlike the bus line adapter, only the orderId string reaches the listener, not the bean.
        holder.itemView.onClick {
            listener.onClick(data.orderId)
        }
    }

    /**
     * Builds an Android-PickerView options dialog titled with the via-stations label, with cancel
     * and confirm texts and colours. It then fills it from list and shows it.
     */
    private fun showOptionPicker(list: java.util.ArrayList<String>) {
        val pwOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("途径站点")
                .setSubmitColor(context.resources.getColor(R.color.colorAccent))
                .setCancelColor(context.resources.getColor(R.color.gray))
                .build<String>()
        // Passing a single list gives the picker one column.
        pwOptions.setPicker(list)
        pwOptions.show()
    }

    interface onClickListener {
        fun onClick(id: String)
    }
}
