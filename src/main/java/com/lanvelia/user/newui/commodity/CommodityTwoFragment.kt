/*
 * Shows one category's products in a pull-to-refresh list, fetched from HttpManager by category
 * id. newInstance stores the id in the arguments, and onFirstVisibleToUser copies it into
 * categoryId before starting the first refresh. Refresh and load-more both end in getData. getData
 * refills datas, which is the same list the lazily built CommodityAdapter draws from, and then
 * notifies the adapter.
 */
package com.lanvelia.user.newui.commodity

import android.os.Bundle
import cn.sinata.xldutils.fragment.RecyclerFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.commodity.adapter.CommodityAdapter
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler

class CommodityTwoFragment : RecyclerFragment() {

    /**
     * Stays 0 when no arguments were set. getData reads it on every request, so it must be
     * assigned before the first refresh.
     */
    var categoryId: Int = 0

    private var page = 1

    /**
     * The adapter gets this list by reference, so it must be changed in place (clear, addAll),
     * never reassigned.
     */
    internal val datas: ArrayList<CommodityDetail> = arrayListOf()

    internal val mAdapter: CommodityAdapter by lazy { CommodityAdapter(datas) }

    companion object {

        fun newInstance(categoryId: Int): CommodityTwoFragment {
            val fragment = CommodityTwoFragment()
            val arg = Bundle()
            // The key is "position" even though the value is a category id. onFirstVisibleToUser
            // reads back the same key.
            arg.putInt("position", categoryId)
            fragment.arguments = arg
            return fragment
        }
    }


    override fun setAdapter(): CommodityAdapter {
        return mAdapter
    }

    /**
     * Arguments are read here, not at creation, so categoryId stays 0 until the page is first shown.
     */
    override fun onFirstVisibleToUser() {

        val bundle = arguments
        if (bundle != null) {
            categoryId = bundle.getInt("position", 0)
        }


        // Item clicks are handled inside the adapter itself
        mAdapter.setOnItemClickListener { _, _ ->
        }


        pullDownRefresh()
    }

    private fun getData() {

        showProgressDialog()
        val observable = HttpManager.getProductListByClass(categoryId)
        // The cast throws if the fragment has no activity or its host is not a BaseActivity.
        val baseActivity = activity as BaseActivity
        observable.defaultScheduler()
                .subscribe(object : ResultDataSubscriber<ArrayList<CommodityDetail>>(baseActivity) {
                    override fun isShowToast(): Boolean {
                        return true
                    }

                    override fun onSuccess(msg: String?, data: ArrayList<CommodityDetail>?) {
                        hideProgressDialog()

                        mSwipeRefreshLayout.isRefreshing = false
                        // Each response replaces the whole list rather than appending to it, and a
                        // null list leaves it empty.
                        datas.clear()
                        datas.addAll(data.orEmpty())
                        mAdapter.notifyDataSetChanged()
                        // The footer text is chosen from the count after the replacement, so an
                        // empty response gets the first message.
                        if (datas.size == 0) {
                            mSwipeRefreshLayout.setLoadMoreText("暂无数据")
                        } else {
                            mSwipeRefreshLayout.setLoadMoreText("没有更多")
                        }

                        baseActivity.dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        hideProgressDialog()
                        baseActivity.dismissDialog()
                    }
                })
    }

    override fun pullDownRefresh() {
        super.pullDownRefresh()
        page = 1
        getData()
    }

    override fun loadMore() {
        super.loadMore()
        page++
        getData()
    }
}
