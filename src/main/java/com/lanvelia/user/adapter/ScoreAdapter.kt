/*
 * Lists score-change records, each with its description, creation time and the integral change
 * shown as text.
 */
package com.lanvelia.user.adapter

import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.ScoreItem
import java.util.ArrayList
import org.jetbrains.anko.setTextColorResource

class ScoreAdapter(data: ArrayList<ScoreItem>) : HFRecyclerAdapter<ScoreItem>(data, R.layout.item_score_recored) {

    override fun onBind(holder: ViewHolder, position: Int, data: ScoreItem) {

        holder.setText(R.id.tv_name, data.changeTypeDesc)
        holder.setText(R.id.tv_time, data.createdTime)

        // Both branches set the same text and the same black_text colour, so changeType 1 and
        // every other value look alike. Setting the colour on each bind keeps recycled rows
        // consistent.
        if (data.changeType == 1) {
            holder.setText(R.id.tv_score, data.changeIntegral.toString())
            (holder.bind(R.id.tv_score) as TextView).setTextColorResource(R.color.black_text)
        } else {
            holder.setText(R.id.tv_score, data.changeIntegral.toString())
            (holder.bind(R.id.tv_score) as TextView).setTextColorResource(R.color.black_text)
        }


    }

}
