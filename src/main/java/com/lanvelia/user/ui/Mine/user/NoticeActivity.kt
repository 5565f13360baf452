/*
 * Shows the notice list from HttpManager.getNoticeList in a pull-to-refresh list and opens
 * NoticeDetailsActivity with the tapped notice. initView sets up the list and its handlers, then
 * loads the data. msgList is shared with NoticeAdapter, so each successful load replaces its
 * contents in place and notifies the adapter.
 */
package com.lanvelia.user.ui.Mine.user

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.adapter.NoticeAdapter
import com.lanvelia.user.beans.Notice
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.notice.NoticeDetailsActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
import org.jetbrains.anko.startActivity

class NoticeActivity : NewBaseActivity(){
    private var page = 1
    /**
     * The adapter holds this same instance, so it must be changed in place rather than reassigned
     * or the adapter stops seeing updates.
     */
    internal val msgList = arrayListOf<Notice>()
    private val adapter: NoticeAdapter by lazy {
        NoticeAdapter(msgList)
    }
    internal val recyclerLayout: SwipeRefreshRecyclerLayout by lazy {
        findViewById<SwipeRefreshRecyclerLayout>(R.id.swipeRefreshLayout)
    }

    fun initClick() {
        // position indexes msgList directly, which assumes the adapter shows msgList in the same
        // order.
        adapter.setOnItemClickListener { _, position ->
            startActivity<NoticeDetailsActivity>("notice" to msgList[position])
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).setText("我的公告")
        recyclerLayout.setBackgroundResource(R.color.bg_grey)
        recyclerLayout.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerLayout.adapter = adapter
        recyclerLayout.setMode(SwipeRefreshRecyclerLayout.Mode.Top)
        recyclerLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
            }

            override fun onLoadMore() {
            }
        })

        initClick()
        getData()
    }

    override fun layoutId(): Int {
        return R.layout.base_recyclerview_layout
    }

    private fun getData() {
        // The whole list is fetched each time with no page argument, so a refresh replaces the
        // list rather than adding to it.
        HttpManager.getNoticeList().defaultScheduler().subscribe(object : ResultDataSubscriber<ArrayList<Notice>>(this) {
            override fun onSuccess(msg: String?, data: ArrayList<Notice>?) {
                // The refresh indicator is cleared on both success and error, so a failed request
                // does not leave the spinner running.
                recyclerLayout.isRefreshing = false
                // A null payload keeps the current list as it is instead of emptying it.
                if (data != null) {
                    msgList.clear()
                    msgList.addAll(data)
                    adapter.notifyDataSetChanged()
                }
                dismissDialog()
            }

            override fun isShowToast() = false

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                recyclerLayout.isRefreshing = false
                dismissDialog()
            }
        })
    }
}
