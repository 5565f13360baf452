/*
 * Shows the server's message list as pages in a swipe-refresh recycler and opens a detail screen
 * for a tapped item. initView sets up the layout and refresh callbacks, then loads the first page.
 * getData fetches whatever page the counter holds and merges the result into msgList. The page
 * counter and msgList are shared by refresh, load-more and the response callback. The adapter is
 * built over msgList itself, so every change must be followed by a notify.
 */
package com.lanvelia.user.ui.Mine.user

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.adapter.MessageAdapter
import com.lanvelia.user.beans.Message
import com.lanvelia.user.beans.MessageList
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
import org.jetbrains.anko.startActivity

class MessageActivity : NewBaseActivity() {
    /**
     * One-based number of the page to request next. Refresh resets it to 1 and load-more
     * increments it before fetching.
     */
    private var page = 1
    private val msgList = arrayListOf<Message>()
    /**
     * Holds msgList by reference, so changes made in onSuccess appear only after
     * notifyDataSetChanged.
     */
    private val adapter: MessageAdapter by lazy { MessageAdapter(msgList) }
    private val recyclerLayout by lazy { findViewById<SwipeRefreshRecyclerLayout>(R.id.swipeRefreshLayout) }
    override fun layoutId() = R.layout.base_recyclerview_layout

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "消息中心"
        recyclerLayout.setBackgroundResource(R.color.bg_grey)
        recyclerLayout.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerLayout.adapter = adapter
        recyclerLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }

            override fun onLoadMore() {
                // Because page is now above 1, onSuccess appends the result instead of replacing
                // the list.
                page++
                getData()
            }
        })
        initClick()
        getData()
    }

    /**
     * Passes the tapped Message as the "messageInfo" extra, which MessageDetailsActivity reads to
     * get the id it fetches.
     */
    fun initClick() {
        adapter.setOnItemClickListener { view, position ->
            startActivity<MessageDetailsActivity>("messageInfo" to msgList.get(position))
        }
    }

    private fun getData() {
        HttpManager.getMessageList(page).defaultScheduler().subscribe(object : ResultDataSubscriber<MessageList>(this) {
            override fun isShowToast() = true

            override fun onSuccess(msg: String?, data: MessageList?) {
                // The spinner is stopped on success and on error alike, so a finished request
                // never leaves it running.
                recyclerLayout.isRefreshing = false
                if (data != null) {
                    // The first page replaces the list so that a refresh does not duplicate items,
                    // while later pages append.
                    if (page == 1) {
                        msgList.clear()
                        msgList.addAll(data.resultList)
                    } else {
                        msgList.addAll(data.resultList)
                    }
                    // The footer text is chosen after merging. An empty list gets the no-data
                    // text. Otherwise, once page reaches totalPage (page 3 of 3, for example), the
                    // no-more text is set.
                    if (msgList.isEmpty()) {
                        recyclerLayout.setLoadMoreText("暂无数据")
                    } else if (page >= data.totalPage) {
                        recyclerLayout.setLoadMoreText("没有更多")
                    }

                    adapter.notifyDataSetChanged()
                }
                dismissDialog()
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                recyclerLayout.isRefreshing = false
                dismissDialog()
            }
        })
    }
}
