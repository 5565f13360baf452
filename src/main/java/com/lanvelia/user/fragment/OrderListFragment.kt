/*
 * Shows one tab of a user's orders, filtered by a status code and an order type read from the
 * fragment arguments, in a pull-to-refresh list. On each resume and each pull, getData maps the
 * status to server status codes, calls the list endpoint chosen by type and replaces the contents
 * of list, which OrderAdapter shares by reference. Row actions for click, comment and pay are
 * posted as an OrderStatusBean on the LiveEventBus key "bean". Delete and cancel first ask for
 * confirmation in a TipDialog and then call the server themselves. The adapter is created lazily,
 * so it must first be touched after onViewCreated has read status and type.
 */
package com.lanvelia.user.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.adapter.OrderAdapter
import com.lanvelia.user.beans.BusOrder
import com.lanvelia.user.beans.OrderStatusBean
import com.lanvelia.user.dialogs.TipDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout
import com.lanvelia.user.utils.Const
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_order_list.*
import org.jetbrains.anko.bundleOf

@SuppressLint("ValidFragment")
class OrderListFragment : BaseFragment() {


    /**
     * This is the same instance handed to OrderAdapter, so the rows show whatever this holds once
     * notifyDataSetChanged runs. getData clears and refills it, and deleteOrder removes single
     * entries.
     */
    var list=ArrayList<BusOrder>()
    /**
     * The adapter is built on first access, which is the assignment at the end of onViewCreated,
     * after status and type come from arguments. OrderAdapter receives their values at that
     * moment, so touching adapter earlier would pass the defaults 1 and 3.
     */
    private val adapter by lazy {
        OrderAdapter(list,type,status,object : OrderAdapter.onClickListener{
            // The three posting callbacks build the same bean and differ only in clickType. status
            // and type are read from the fragment fields at tap time, and id identifies the tapped
            // order.
            override fun onClick(id: String) {
                val bean = OrderStatusBean()
                bean.id=id
                bean.status = status
                bean.clickType = Const.ClickType.CLICK
                bean.type = type
                // Posts on the key "bean", so only observers of that exact key and of type
                // OrderStatusBean receive it.
                LiveEventBus.get<OrderStatusBean?>("bean").post(bean)
            }

            override fun onComment(id: String) {
                val bean = OrderStatusBean()
                bean.id=id
                bean.status = status
                bean.clickType = Const.ClickType.COMMENT
                bean.type = type
                LiveEventBus.get<OrderStatusBean?>("bean").post(bean)
            }

            override fun onPay(id: String) {
                val bean = OrderStatusBean()
                bean.id=id
                bean.status = status
                bean.clickType = Const.ClickType.PAY
                bean.type = type
                LiveEventBus.get<OrderStatusBean?>("bean").post(bean)
            }

            // Unlike the other callbacks, delete and cancel are handled inside this fragment and
            // need the row position.
            override fun onDelete(id: String, position: Int) {
                deleteOrder(id,position)
            }

            override fun onCancel(id: String, position: Int) {
                CancelOrder(id,position)
            }
        })
    }
    /**
     * This buffer of server status codes is reused by every getData call and cleared at its start,
     * so codes from an earlier request never pile up.
     */
    var orderStatus = ArrayList<Int>()

    /**
     * Nothing is sent until the dialog's listener fires, so dismissing the dialog any other way
     * leaves the order untouched.
     */
    private fun deleteOrder(id: String, position: Int) {
        TipDialog().apply {
            // Both listener parameters are ignored, and any invocation starts the request.
            setDialogListener { _, _ ->
                showDialog()
                HttpManager.deleteOrder(id)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(this@OrderListFragment) {
                        override fun onSuccess(msg: String?, data: String?) {
                            dismissDialog()
                            dismissDialog()
                            // The row is removed locally instead of reloading. position must still
                            // point at the same order, because an onResume or pull refresh can
                            // replace list between the tap and this response.
                            list.removeAt(position)
                            adapter.notifyDataSetChanged()
                        }

                        override fun isShowToast() = true
                        override fun onError(code: Int, msg: String) {
                            dismissDialog()
                            super.onError(code, msg)
                            dismissDialog()
                        }
                    }
                    )
            }
            // arguments is set inside apply, before show, so the dialog has them when it is
            // created. The keys cancel, ok and msg carry its three strings.
            arguments = bundleOf("cancel" to "考虑一下", "ok" to "确认删除", "msg" to "是否删除此订单？")
        }.show(fragmentManager, "tip")
    }

    /**
     * This is the tab's status code, which defaults to 1 until onViewCreated overwrites it from
     * arguments.
     */
    var status = 1;
    //订单类型
    var type = 3;
    /**
     * Reloads on every resume, including the first one right after onViewCreated, so the list
     * refreshes whenever the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    /**
     * Uses the same confirmation and request flow as deleteOrder. On success, however, it reloads
     * the whole list through getData instead of removing the row at position.
     */
    private fun CancelOrder(id: String, position: Int) {
        TipDialog().apply {
            setDialogListener { _, _ ->
                showDialog()
                HttpManager.cancelOrder(id)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(this@OrderListFragment) {
                        override fun onSuccess(msg: String?, data: String?) {
                            dismissDialog()
                            dismissDialog()
                            getData()
                        }

                        override fun isShowToast() = true
                        override fun onError(code: Int, msg: String) {
                            dismissDialog()
                            super.onError(code, msg)
                            dismissDialog()
                        }
                    }
                    )
            }
            arguments = bundleOf("cancel" to "考虑一下", "ok" to "确认取消", "msg" to "是否取消此订单？")
        }.show(fragmentManager, "tip")
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! means a fragment without arguments crashes with a NullPointerException here.
        // newInstance always sets them.
        status =  arguments!!.getInt("status",1)
        type =  arguments!!.getInt("type",3)
        rv_orderList.layoutManager=LinearLayoutManager(context)
        // Pull-to-refresh goes through pullDownRefresh to getData. The onLoadMore branch calls
        // loadMore.
        rv_orderList.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                pullDownRefresh()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })
        rv_orderList.mode = SwipeRefreshRecyclerLayout.Mode.Top
        // This is the first access of the lazy adapter, so OrderAdapter is constructed here with
        // the status and type just read.
        rv_orderList.adapter = adapter
    }

    /**
     * This layout supplies rv_orderList, which the synthetic import resolves as a property.
     */
    override fun contentViewId(): Int {
        return R.layout.fragment_order_list
    }
    /**
     * Performs the same full reload that onResume does.
     */
    private fun pullDownRefresh() {
        getData()
    }
    companion object {
        /**
         * The status argument is the tab's code (see Const.Fragment), stored under "status" as the
         * status filter. onViewCreated falls back to status 1 and type 3 when a key is absent.
         */
        fun newInstance(status: Int,type:Int)
        =
            OrderListFragment().apply {
                arguments = Bundle().apply {putInt("status",status)
                    putInt("type",type)
                }
            }
    }
    override fun onFirstVisibleToUser() {
    }
    /**
     * Every response replaces the list wholesale. A status outside -1, 1, 2, 4 and 5 adds no
     * codes, so an empty list is sent. Status 4 maps to the single code 5 for every type; for
     * example, type 3 with status 4 sends [5]. The type values handled are 1, 2 and 3.
     */
    internal fun getData() {
        showDialog()
        orderStatus.clear()
        // type picks the endpoint: 1 uses getCarOrderList, 2 uses getPersonOrderList, and 3 uses
        // getBusOrderList. The status codes sent for the same tab differ by type. For example, tab
        // 1 sends [1, 12, 17] for type 1, [1, 12, 13, 16] for type 2, and [1, 12] for type 3.
        when (type) {
            1->{
                when (status) {
                    -1->{
                        // -1 is passed through unchanged as the only code, giving [-1].
                        orderStatus.add(-1)
                    }
                    1->{
                        orderStatus.add(1)
                        orderStatus.add(12)
                        orderStatus.add(17)
                    }
                    2->{
                        orderStatus.add(2)
                        orderStatus.add(13)
                    }
                    4->{
                        orderStatus.add(5)
                    }
                    5->{
                        orderStatus.add(19)
                        orderStatus.add(15)
                        orderStatus.add(18)
                    }
                }
                // The car-order request uses the same success and error handling as the other two
                // branches.
                HttpManager.getCarOrderList(
                    orderStatus)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<ArrayList<BusOrder>>(this) {
                        override fun onSuccess(msg: String?, data: ArrayList<BusOrder>?) {
                            dismissDialog()
                            list.clear()
                            // A null payload leaves list empty after the clear, so the screen
                            // shows no rows rather than the previous ones.
                            if (data!=null) {
                                list.addAll(data)
                            }
                            adapter.notifyDataSetChanged()
                            dismissDialog()
                            // Stops the pull indicator once the refreshed rows are shown. The
                            // error path also stops it, but leaves the old rows in place.
                            rv_orderList.isRefreshing = false
                        }

                        override fun isShowToast() = true
                        override fun onError(code: Int, msg: String) {
                            dismissDialog()
                            super.onError(code, msg)
                            dismissDialog()
                            rv_orderList.isRefreshing = false
                        }

                    })
            }
            2->{
                when (status) {
                    -1->{
                        orderStatus.add(-1)
                    }
                    1->{
                        orderStatus.add(1)
                        orderStatus.add(12)
                        orderStatus.add(13)
                        orderStatus.add(16)
                    }
                    2->{
                        orderStatus.add(2)
                        orderStatus.add(17)
                    }
                    4->{
                        orderStatus.add(5)
                    }
                    5->{
                        orderStatus.add(19)
                        orderStatus.add(15)
                        orderStatus.add(18)
                    }
                }
                // Under type 2, tab 2 sends [2, 17]; under types 1 and 3, it sends [2, 13].
                HttpManager.getPersonOrderList(
                    orderStatus)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<ArrayList<BusOrder>>(this) {
                        override fun onSuccess(msg: String?, data: ArrayList<BusOrder>?) {
                            dismissDialog()
                            list.clear()
                            if (data!=null) {
                                list.addAll(data)
                            }
                            adapter.notifyDataSetChanged()
                            dismissDialog()
                            rv_orderList.isRefreshing = false
                        }

                        override fun isShowToast() = true
                        override fun onError(code: Int, msg: String) {
                            dismissDialog()
                            super.onError(code, msg)
                            dismissDialog()
                            rv_orderList.isRefreshing = false
                        }

                    })
            }
            3->{
                when (status) {
                    -1->{
                        orderStatus.add(-1)
                    }
                    1->{
                        orderStatus.add(1)
                        orderStatus.add(12)
                    }
                    2->{
                        orderStatus.add(2)
                        orderStatus.add(13)
                    }
                    4->{
                        orderStatus.add(5)
                    }
                    5->{
                        // Tab 5 sends the same three codes, [19, 15, 18], under all three types.
                        orderStatus.add(19)
                        orderStatus.add(15)
                        orderStatus.add(18)
                    }
                }
                HttpManager.getBusOrderList(
                    orderStatus)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<ArrayList<BusOrder>>(this) {
                        override fun onSuccess(msg: String?, data: ArrayList<BusOrder>?) {
                            dismissDialog()
                            list.clear()
                            if (data!=null) {
                                list.addAll(data)
                            }
                            // Here the dialog is dismissed before the adapter is notified, the
                            // reverse of the other two branches. Either way the rows end up
                            // showing the new contents of list.
                            dismissDialog()
                            adapter.notifyDataSetChanged()
                            rv_orderList.isRefreshing = false
                        }

                        override fun isShowToast() = true
                        override fun onError(code: Int, msg: String) {
                            dismissDialog()
                            super.onError(code, msg)
                            dismissDialog()
                            rv_orderList.isRefreshing = false
                        }

                    })
            }
        }


    }

    private fun loadMore() {

    }


}
