/*
 * Binds each bus line bean into an item_bus_line row through the onBind hook of HFRecyclerAdapter.
 * Each row shows departure time, start and end stations, price, remaining tickets, estimated time
 * and a strip of facility tags. A tap on the row passes the whole bean to the listener given in
 * the constructor.
 */
package com.lanvelia.user.adapter

import android.icu.text.SimpleDateFormat
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.BusLine2Bean
import com.lanvelia.user.views.bottom.NavigationItemView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk25.coroutines.onClick

class BusLinesAdapter(orders: ArrayList<BusLine2Bean>, var listener: onClickListener) : HFRecyclerAdapter<BusLine2Bean>(orders, R.layout.item_bus_line) {

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBind(holder: ViewHolder, position: Int, data: BusLine2Bean) {
        // The parsed Date is only reformatted to the HH:mm shown in the time field; the
        // android.icu SimpleDateFormat used here is why onBind needs API level N.
        val date = SimpleDateFormat("YYYY-MM-DD HH:mm:ss").parse(data.flightDateDesc)
        holder.setText(R.id.time, SimpleDateFormat("HH:mm").format(date))
        holder.setText(R.id.tv_startStation, data.startStationName)
        holder.setText(R.id.tv_endStation, data.endStationName)
        holder.setText(R.id.price, "¥" + data.price)
        holder.setText(R.id.tv_ticketRestNum, "余" + data.ticketRestNum + "张")
        holder.setText(R.id.tv_estimatedTime, "预计" + data.estimatedTime)

        var layout = holder.bind(R.id.layout_facilitiesName) as LinearLayout
        // Rows are recycled, so the facility strip is cleared first; otherwise a reused row would
        // keep the previous bean's tags and add new ones after them.
        layout.removeAllViews()
        // A null facilitiesName leaves the strip empty; otherwise each name becomes one TextView
        // tag.
        data.facilitiesName?.let {
            data.facilitiesName?.forEach {
                val textView = TextView(context)
                textView.text = it
                textView.setTextSize(NavigationItemView.dp2px(context, 3f))
                // Converts 2dp to pixels for the current screen density, for example 4 pixels at
                // density 2.0, and uses it on all four sides.
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics()).toInt()
                textView.setPadding(padding, padding, padding, padding) // in pixels (left, top, right, bottom)
                textView.backgroundColor = context.getResources().getColor(R.color.appqian)
                textView.textColor = context.getResources().getColor(R.color.colorAccent)
                layout.addView(textView)
            }
        }
        // The listener receives the bean itself rather than the row position.
        holder.itemView.onClick { listener.onClick(data) }
    }

    interface onClickListener {
        fun onClick(data: BusLine2Bean)
    }
}
