/*
 * Shows a paged, pull-to-refresh list of the user's coupons and returns the one the user picks as
 * the activity result. The pick must not cost more than the order amount passed in the intent.
 * initView sets up the confirm button, the list and its refresh and load-more listener, then shows
 * a dialog and loads the first page. getData fetches the current page into the shared data list
 * that the adapter draws. checkIndex points at the chosen entry in that list.
 */
package com.lanvelia.user.ui.Mine.user

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.adapter.CouponAdapter
import com.lanvelia.user.beans.Coupon
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.TranslateStatusBarActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
import java.io.Serializable

class CouponActivity : TranslateStatusBarActivity() {

    internal val recycle: SwipeRefreshRecyclerLayout by lazy { findViewById<SwipeRefreshRecyclerLayout>(R.id.swipeRefreshLayout) }
    private val userId: Int = 1 //userid
    private val orderMoney by lazy { intent.getDoubleExtra("orderMoney",0.0) }//订单金额
    internal val adapter: CouponAdapter by lazy { CouponAdapter(data,orderMoney) }
    /**
     * -1 means nothing is chosen; otherwise it is an index into data whose entry has checked set
     * to true.
     */
    private var checkIndex = -1 //选中的优惠卷
    /**
     * Defaults to 2 when the caller passes no "useType"; it is sent with every coupon request.
     */
    private val useType by lazy { intent.getIntExtra("useType",2) }
    val data = ArrayList<Coupon>()
    var page = 1

    override fun initView() {
        setTitle("选择优惠券")
        titleBar.addRightButton("确定", onClickListener = View.OnClickListener {
            if (checkIndex == -1){
                setResult(Activity.RESULT_CANCELED)
            }else{
                // putExtra returns the activity's own launching intent, so the result carries the
                // caller's extras plus the chosen coupon.
                setResult(Activity.RESULT_OK, intent.putExtra("data", data[checkIndex] as Serializable))
            }
            finish()
        })
        (titleBar.getRightButton(0) as TextView).setTextColor(resources.getColor(R.color.black_text))
        recycle.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        recycle.adapter = adapter
        recycle.setBackgroundColor(resources.getColor(R.color.page_bg))
        recycle.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                // page is shared with getData; resetting it to 1 makes onSuccess replace the list
                // instead of appending.
                page = 1
                getData()
            }

            override fun onLoadMore() {
                page++
                getData()
            }
        })

        adapter.setOnItemClickListener { view, i ->
            if (data[i].money > orderMoney){
                return@setOnItemClickListener
            }
            // Tapping the chosen coupon clears it, tapping with nothing chosen selects it, and any
            // other tap moves the choice. At most one coupon is checked.
            if (checkIndex == i){
                data[i].checked = false
                checkIndex = -1
            }else if (checkIndex == -1){
                data[i].checked = true
                checkIndex = i
            }else{
                data[checkIndex].checked = false
                data[i].checked = true
                checkIndex = i
            }
            adapter.notifyDataSetChanged()
        }
        showDialog()
        getData()
    }

    private fun getData(){
        val coupons = HttpManager.getCoupons(page,userId,1,useType)
        coupons.defaultScheduler().subscribe(object :ResultDataSubscriber<ArrayList<Coupon>>(this){
            override fun onSuccess(msg: String?, data: ArrayList<Coupon>?) {
                recycle.isRefreshing = false
                // Page 1 replaces the list, and later pages append to it. The new coupons come
                // unchecked, so the choice is cleared with the old list.
                if (page == 1){
                    this@CouponActivity.data.clear()
                    checkIndex = -1
                }
                data?.let {
                    this@CouponActivity.data.addAll(data)
                }
                // An empty first page means there are no coupons at all; an empty later page means
                // the list has ended.
                if (data.isNullOrEmpty()){
                    if (page == 1){
                        recycle.setLoadMoreText("暂无数据")
                    }else{
                        recycle.setLoadMoreText("没有更多")
                    }
                }
                adapter.notifyDataSetChanged()
                dismissDialog()
            }

            override fun isShowToast(): Boolean = true

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)

                // Stops the spinner and closes the loading dialog so the screen is not left
                // waiting after a failed request.
                recycle.isRefreshing = false
                dismissDialog()
            }
        })
    }

    override fun initClick() {

    }


    override fun setContentView(): Int {
        // This layout must contain the swipeRefreshLayout view that recycle looks up.
        return R.layout.base_recyclerview_layout
    }


}
