/*
 * Handles an invite-record page response for InviteRecordActivity by merging the results into that
 * activity's shared list. Page 1 replaces the list and later pages are added to the end. Whatever
 * the result, refreshing stops and the dialog closes, and the showToast flag decides whether the
 * base class shows toasts.
 */
package com.lanvelia.user.ui.Mine.user

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.InviteRecord
import com.lanvelia.user.ui.Base.BaseActivity

/**
 *邀请记录data
 */
class InviteRecordRequestSubscriber(
     private val activity: BaseActivity,
     private val showToast: Boolean,
     helper: RequestHelper?,
     private val owner: InviteRecordActivity)
    : ResultDataSubscriber<ArrayList<InviteRecord>>(helper) {
    override fun onSuccess(msg: String?, data: ArrayList<InviteRecord>?) {
        val list = data
        // A null list skips the merge, but the spinner still stops and the dialog still closes.
        owner.swipeRefreshLayout.isRefreshing = false
        if (list != null) {
            // For example, page 1 with 10 items clears the old rows and leaves 10, then page 2
            // with 10 more leaves 20.
            if (owner.page == 1) owner.data.clear()
            owner.data.addAll(list)
            // The empty-state text is set only when the list is still empty after the merge.
            if (owner.data.isEmpty()) owner.swipeRefreshLayout.setLoadMoreText("暂无邀请记录")
            owner.adapter.notifyDataSetChanged()
        }
        activity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    /**
     * Stops the spinner and closes the dialog. A failed load-more steps page back, so the next
     * one asks for the same page again.
     */
    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        if (owner.page > 1) owner.page--
        owner.swipeRefreshLayout.isRefreshing = false
        activity.dismissDialog()
    }
}
