/*
 * Shows one tab of product orders in a swipe-refresh list and lets rows act on their order. The
 * tab index comes from the "position" argument set by newInstance and is mapped to a status code
 * for HttpManager.getProductOrderList. Each successful load replaces the contents of orders, which
 * the lazily built adapter shares by reference. Row callbacks go to updateOrderStatus, which
 * either opens another screen or sends a new status through updateStatus. After a status update, a
 * reload is posted on the handler one second later.
 */
package com.lanvelia.user.newui.commodity.order

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.blankj.utilcode.util.LogUtils
import com.lanvelia.user.R
import com.lanvelia.user.beans.OrderDetails
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.commodity.adapter.CommodityOrderAdapter
import com.lanvelia.user.newui.commodity.pay.OrderPayActivity
import com.lanvelia.user.newui.commodity.sub.SubOrderActivity
import com.lanvelia.user.ui.Mine.OrderCommentActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

import kotlinx.android.synthetic.main.fragment_order_list.*
import org.jetbrains.anko.support.v4.startActivity

class CommodityOrderFragment : BaseFragment() {

    /**
     * Set by updateOrderStatus so that updateStatus can read its orderId; while it is null,
     * updateStatus sends no request.
     */
    var orderDetails:OrderDetails? = null
    private var page = 1
    /**
     * The adapter holds this same list, so getData changes it in place with clear and addAll and
     * then notifies; assigning a new list would leave the adapter showing the old one.
     */
    internal var orders = ArrayList<OrderDetails>()

    /**
     * mPosition always mirrors position after each arguments read.
     */
    var mPosition = -1
    /**
     * Index into the status array in getData, so only 0 to 4 select a status.
     */
    var position = -1

    /**
     * Each row callback carries the row's order and a cancel flag and passes both to
     * updateOrderStatus.
     */
    internal val mAdapter: CommodityOrderAdapter by lazy {
        CommodityOrderAdapter(orders, object : CommodityOrderAdapter.ViewCallBack {
            override fun onCallBack(orderDetails:OrderDetails, cancel:Boolean) {
                LogUtils.e("onCallBack  = ${isHiddened()}")
                this@CommodityOrderFragment.updateOrderStatus(orderDetails,cancel)
            }
        })
    }

    companion object {
        /**
         * The index goes into arguments, so it survives recreation of the fragment and is read
         * back in onViewCreated, onVisibleToUser and onHiddenChanged.
         */
        fun newInstance(position:Int): CommodityOrderFragment {
            val fragment = CommodityOrderFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

     /**
      * Kept between calls; only the cancel branch and the status 3 branch change it before
      * updateStatus uses it.
      */
     var tempStatus = -1

    /**
     * Reloads every time the tab becomes visible, then reads the position argument again.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        pullDownRefresh()
        var args = arguments

        if (args != null) {
            position = args.getInt("position", -1)
            mPosition = position
            LogUtils.e(mPosition.toString() + " asdasdas000000asasad")
        }

    }

    /**
     * Only reads the position argument again; it starts no reload.
     */
    override fun onHiddenChanged(hidden:Boolean) {
        super.onHiddenChanged(hidden)
        var args = arguments

        if (args != null) {
            position = args.getInt("position", -1)
            mPosition = position
            LogUtils.e(mPosition.toString() + "  + " + hidden)
        }

    }

    /**
     * Position must be set here, before the first pullDownRefresh in onVisibleToUser, or the
     * request would go out with -1.
     */
    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var args = arguments

        if (args != null) {
            position = args.getInt("position", -1)
            mPosition = position

        }

        rv_orderList.layoutManager = LinearLayoutManager(context)
        rv_orderList.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                pullDownRefresh()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })
        rv_orderList.mode = SwipeRefreshRecyclerLayout.Mode.Top
        rv_orderList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _ ->
        }
    }

    private fun getData(show:Boolean) {
        // The tab is sent as the order status it lists, as the rows read it: 全部 -1, 待付款 1,
        // 待收货 3, 已完成 5, 待评价 19.
        if (show) showProgressDialog()
        // Example: position 2 picks index 2 and requests status 3.
        HttpManager.getProductOrderList(intArrayOf(-1, 1, 3, 5, 19)[position])
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<ArrayList<OrderDetails>>(this) {
                    override fun onSuccess(msg:String?, data:ArrayList<OrderDetails>?) {
                        dismissDialog()
                        rv_orderList.isRefreshing = false
                        // The list is cleared before the null check, so a null result also empties
                        // the list and shows 暂无数据.
                        orders.clear()
                        hideProgressDialog()
                        if (data != null) {
                            orders.addAll(data)
                            mAdapter.notifyDataSetChanged()
                            // One response holds the whole list, so a non-empty result sets the
                            // footer to 没有更多 rather than offering more.
                            if (orders.size == 0) {
                                rv_orderList.setLoadMoreText("暂无数据")
                            } else {
                                rv_orderList.setLoadMoreText("没有更多")
                            }
                        } else {
                            mAdapter.notifyDataSetChanged()
                            rv_orderList.setLoadMoreText("暂无数据")
                        }
                    }

                    override fun isShowToast():Boolean {
                        return true
                    }

                    // On failure the current rows stay, the refresh spinner stops and the footer
                    // shows 加载失败.
                    override fun onError(code:Int, msg:String) {
                        dismissDialog()
                        super.onError(code, msg)
                        hideProgressDialog()
                        rv_orderList.isRefreshing = false
                        rv_orderList.setLoadMoreText("加载失败")
                    }
                })
    }

    /**
     * Cancel wins over any status and sends 6. Status 3 sends 19. Statuses 1, 4 and 19 and all others
     * only open a screen and return, so they never reach updateStatus.
     */
    internal fun updateOrderStatus(orderDetails:OrderDetails, cancel:Boolean) {
        // Stored before the branches because updateStatus reads the order from this field, not
        // from a parameter.
        this.orderDetails = orderDetails
        var status = orderDetails.status
        when {
            // This branch comes first, so cancelling an order with status 1 sends 6 and does not
            // open the pay screen.
            cancel -> tempStatus = 6//取消订单
            status == 1 -> {//支付订单
                startActivity<OrderPayActivity>("orderId" to orderDetails.orderId)
                return
            }
            status == 3 -> tempStatus = 19
            status == 4 || status == 19 -> {//订单评价
                startActivity<OrderCommentActivity>("orderId" to orderDetails.orderId)
                return
            }
            else -> {//详情
                startActivity<SubOrderActivity>("commodity" to orderDetails.productInfo)
                return
            }
        }
        updateStatus(tempStatus)
    }

    private fun updateStatus(status:Int) {
        // If orderDetails is null, no request is sent, but the delayed reload below is still
        // posted.
        orderDetails?.let {
        HttpManager.updateOrderStatus(status,  it.orderId)
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<String>(this) {
                    override fun onSuccess(msg:String?, data:String?) {
                        dismissDialog()
                        Toast.makeText(activity,"成功", Toast.LENGTH_SHORT).show()

                    }

                    override fun isShowToast():Boolean {
                        return true
                    }

                    override fun onError(code:Int, msg:String) {
                        dismissDialog()
                        super.onError(code, msg)
                    }
                })
        }

        // Reload the list shortly after the status update request
        handler.postDelayed(object : Runnable {
            // The reload runs one second after posting, whether the update succeeded or failed,
            // because it is not tied to the subscriber.
            override fun run() {
                getData(true)
            }
        }, 1000)
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    val handler = Handler()

    /**
     * Both refresh and load more call getData(true), so each of them shows the progress dialog and
     * reloads the full list.
     */
    fun pullDownRefresh() {
        page = 1
        getData(true)
    }

    fun loadMore() {
        page += 1
        getData(true)
    }

    /**
     * This layout supplies rv_orderList, which the synthetic import exposes as a property.
     */
    override fun contentViewId():Int = R.layout.fragment_order_list

    override fun onFirstVisibleToUser() {
    }

}
