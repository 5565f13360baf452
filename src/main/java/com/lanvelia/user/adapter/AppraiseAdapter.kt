/*
 * Binds Appraise reviews into item_appraise_layout rows, showing the creation time formatted by
 * toTime as year-month-day, the remark text and the score on a RatingBar.
 */
package com.lanvelia.user.adapter

import android.widget.RatingBar
import com.lanvelia.user.R
import com.lanvelia.user.adapter.util.HFRecyclerAdapter
import com.lanvelia.user.adapter.util.ViewHolder
import com.lanvelia.user.beans.Appraise
import com.lanvelia.user.utils.toTime

/**
 * 评价
 * */
class AppraiseAdapter(mData: ArrayList<Appraise>) : HFRecyclerAdapter<Appraise>(mData, R.layout.item_appraise_layout) {

    override fun onBind(holder: ViewHolder, position: Int, data: Appraise) {
        holder.setText(R.id.item_pj_date_tv, data.createTime.toTime("yyyy-MM-dd"))
        holder.setText(R.id.item_pj_nr_tv, data.remark)
        val ratingBar = holder.bind(R.id.rb_score) as RatingBar
        // RatingBar.rating takes a Float, so the score is converted first; a score of 4 becomes
        // 4.0f.
        ratingBar.rating = data.score.toFloat()
    }

}
