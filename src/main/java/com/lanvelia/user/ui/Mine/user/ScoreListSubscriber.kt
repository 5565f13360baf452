/*
 * Merges one fetched page of score entries into MyScoreActivity's shared list, sets the footer
 * text and refreshes the adapter. The dialog is closed after success or error.
 */
package com.lanvelia.user.ui.Mine.user

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.RequestList
import com.lanvelia.user.beans.ScoreItem
import com.lanvelia.user.ui.Base.BaseActivity

class ScoreListSubscriber(
        private val activity: BaseActivity,
        private val showToast: Boolean,
        helper: RequestHelper,
        private val scoreActivity: MyScoreActivity) : ResultDataSubscriber<RequestList<ScoreItem>>(helper) {


    override fun onSuccess(msg: String?, data: RequestList<ScoreItem>?) {
        data?.let { response ->
            scoreActivity.swipeRefreshLayout.isRefreshing = false
            val resultList = response.resultList
            // Page 1 means a first load or a refresh, so old entries are dropped. Later pages are
            // appended.
            if (scoreActivity.page == 1) {
                scoreActivity.mData.clear()
            }
            scoreActivity.mData.addAll(resultList)
            // Empty after merging shows "暂无数据". Otherwise, reaching totalPage shows "没有更多", for
            // example page 3 of 3.
            if (scoreActivity.mData.isEmpty()) {
                scoreActivity.swipeRefreshLayout.setLoadMoreText("暂无数据")
            } else if (scoreActivity.page >= response.totalPage) {
                scoreActivity.swipeRefreshLayout.setLoadMoreText("没有更多")
            }
            scoreActivity.adapter.notifyDataSetChanged()
        }
        activity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        activity.dismissDialog()
    }
}
