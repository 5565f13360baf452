/*
 * Shows the user's score total in a list header above a paged list of score entries, with
 * pull-to-refresh and load-more. Each call to getData sends two requests. ScoreInfoSubscriber
 * writes the total into headView. ScoreListSubscriber merges the page of entries into mData. Both
 * subscribers read and change this activity's page, mData, adapter, headView and
 * swipeRefreshLayout directly.
 */
package com.lanvelia.user.ui.Mine.user

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.adapter.ScoreAdapter
import com.lanvelia.user.beans.ScoreItem
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

/**
 *  我的积分
 */
class MyScoreActivity : NewBaseActivity() {
    override fun layoutId(): Int = R.layout.base_recyclerview_layout
    /**
     * Current page number, starting at 1. Refresh resets it to 1 and load-more raises it before
     * fetching, so ScoreListSubscriber sees the page that was requested.
     */
    internal var page = 1
    /**
     * Backing list for the adapter, changed in place by ScoreListSubscriber.
     */
    internal val mData = arrayListOf<ScoreItem>()

    internal val adapter by lazy {
        ScoreAdapter(mData)
    }

    internal val headView by lazy {
        // Inflated against the recycler for layout params but not attached; setHeaderView attaches
        // it.
        LayoutInflater.from(this).inflate(R.layout.layout_score_head, swipeRefreshLayout.mRecyclerView, false)
    }
    val swipeRefreshLayout by lazy { this.findViewById(R.id.swipeRefreshLayout) as SwipeRefreshRecyclerLayout }


    override fun initView() {

        val title: TextView = findViewById(R.id.tvTitle)
        title.text = "我的积分"

        swipeRefreshLayout.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        swipeRefreshLayout.adapter = adapter
        adapter.setHeaderView(headView)

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }

            override fun onLoadMore() {
                page++
                getData()
            }
        })
        getData()
    }

    /**
     * Every call reloads the total along with the list page, including on load-more.
     */
    private fun getData() {

        HttpManager.getUserIntegral()
                .defaultScheduler()
                .subscribe(ScoreInfoSubscriber(this, true, this, this))

        HttpManager
                .getUserIntegralList(page)
                .defaultScheduler()
                .subscribe(ScoreListSubscriber(this, true, this, this))
    }
}
