/*
 * Shows invite records in a pull-to-refresh list that loads further pages on scroll. Refresh
 * resets page to 1 and load-more increments it, and both then call getData. The result goes to
 * InviteRecordRequestSubscriber, which reads and writes this activity's page, data, adapter and
 * swipeRefreshLayout directly, which is why those members are internal.
 */
package com.lanvelia.user.ui.Mine.user

import android.support.v7.widget.LinearLayoutManager

import com.lanvelia.user.R
import com.lanvelia.user.adapter.InviteRecordAdapter
import com.lanvelia.user.beans.InviteRecord
import com.lanvelia.user.beans.ResultData
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.TranslateStatusBarActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

import io.reactivex.Flowable

import org.jetbrains.anko.dip

/**
 * 邀请记录
 */
class InviteRecordActivity : TranslateStatusBarActivity(), SwipeRefreshRecyclerLayout.OnRefreshListener {
    override fun setContentView() = R.layout.base_recyclerview_layout

    internal lateinit var swipeRefreshLayout: SwipeRefreshRecyclerLayout
    internal var page = 1
    internal val data = ArrayList<InviteRecord>()
    /**
     * Lazy, so the adapter wraps the same data list that the subscriber clears and fills.
     */
    internal val adapter by lazy { InviteRecordAdapter(data) }
    private val userId = 1

    override fun onRefresh() {
        page = 1;getData()
    }

    override fun onLoadMore() {
        // The page is raised before the request is made, and the subscriber lowers it again if
        // that load fails.
        page ++;getData()
    }

    override fun initView() {
        setTitle("邀请记录")
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setBackgroundResource(R.color.gray)
        swipeRefreshLayout.setPadding(0, dip(10), 0, 0)
        swipeRefreshLayout.run {
            setLayoutManager(LinearLayoutManager(this@InviteRecordActivity, LinearLayoutManager.VERTICAL, false))
            setOnRefreshListener(this@InviteRecordActivity)
            setAdapter(this@InviteRecordActivity.adapter)
        }
        // The subscriber dismisses this dialog on both success and error.
        showDialog()
        getData()
    }

    override fun initClick() {

    }

    private fun getData() {
        val res: Flowable<ResultData<ArrayList<InviteRecord>>> = HttpManager.getInviteRecord(userId, page)
        // The activity is passed both as the request helper and as the owner whose state the
        // subscriber updates.
        res.defaultScheduler().subscribe(InviteRecordRequestSubscriber(this, true, this, this))
    }
}
