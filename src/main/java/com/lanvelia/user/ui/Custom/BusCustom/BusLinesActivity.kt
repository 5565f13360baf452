/*
 * Shows the results of HttpManager.getBusLineById for one lineId, with six tab buttons that each
 * pick an offset from 0 to 5 for building the search date. onCreate calls initView, which labels
 * the tabs, sets up the recycler and its refresh listener, wires the clicks, then loads offset 0
 * through getData. Tab taps and pull-to-refresh call notifyData(type). Both loaders clear and
 * refill the shared list in place, and the lazy adapter holds that same list, so
 * notifyDataSetChanged redraws the new rows.
 */
package com.lanvelia.user.ui.Custom.BusCustom

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.driver.util.getDateToFormatDate
import com.lanvelia.driver.util.getDateToString
import com.lanvelia.user.R
import com.lanvelia.user.adapter.BusLinesAdapter
import com.lanvelia.user.beans.BusLine2Bean
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

import kotlinx.android.synthetic.main.activity_bus_lines.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class BusLinesActivity : BaseActivity() {

    /**
     * Index of the selected tab, from 0 to 5. It starts at 0 to match the first load in getData,
     * and onRefresh reuses it so a pull reloads the tab that is currently chosen.
     */
    var type = 0
    /**
     * The adapter keeps this exact reference, so both loaders change it only with clear and add
     * and never reassign it; a new list would leave the adapter showing old rows.
     */
    var list = ArrayList<BusLine2Bean>()
    /**
     * Read from the intent on first use, in getData, and it falls back to 0 when the extra is
     * missing.
     */
    private val lineId: Int by lazy { intent.getIntExtra("lineId", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_lines)
        initView()
    }

    private fun initView() {
        bt_back.setOnClickListener {
            finish()
        }

        // The labels come from offsets 0 to 5, the same offsets initClick stores in type. So
        // bt_day4 shows getDateToString(3) and loads getDateToFormatDate(3).
        bt_day1.text = getDateToString(0)
        bt_day2.text = getDateToString(1)
        bt_day3.text = getDateToString(2)
        bt_day4.text = getDateToString(3)
        bt_day5.text = getDateToString(4)
        bt_day6.text = getDateToString(5)

        rv_bus_details.layoutManager = LinearLayoutManager(applicationContext)
        // A pull calls notifyData with the current type. onLoadMore does nothing, and the mode is
        // set to Top just below.
        rv_bus_details.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                notifyData(type)
            }
            override fun onLoadMore() {
            }

        })
        rv_bus_details.mode = SwipeRefreshRecyclerLayout.Mode.Top
        // This first access to the lazy adapter creates it around list.
        rv_bus_details.adapter = adapter
        initClick()
        // Runs last, so the adapter and click handlers are already attached when the first results
        // arrive.
        getData()
    }

    /**
     * Always requests offset 0, whatever type holds. Unlike notifyData, its success path does not
     * call setRefreshing(false).
     */
    private fun getData() {
        showDialog()
        val searchDate = getDateToFormatDate(0)
        HttpManager.getBusLineById(lineId, searchDate)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<ArrayList<BusLine2Bean>>(this) {
                // Rows are copied into list rather than assigned, so the adapter keeps its
                // reference. Null data leaves the list empty and shows the empty-list text.
                override fun onSuccess(msg: String?, data: ArrayList<BusLine2Bean>?) {
                    list.clear()
                    if (data != null) {
                        for (i in data) {
                            list.add(i)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    dismissDialog()
                    if (list.size == 0) rv_bus_details.setLoadMoreText("暂无数据")
                    dismissDialog()
                }
                override fun isShowToast(): Boolean {
                    return true
                }

                // After the base handling runs, a failed load shows a toast and closes the screen.
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    dismissDialog()
                    Toast.makeText(this@BusLinesActivity, "数据获取失败，请检查网络", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                    dismissDialog()
                }
            })
        adapter.notifyDataSetChanged()
    }

    /**
     * Only rows with a ticketRestNum above zero open BusDetialActivity, passing the whole bean
     * under the key BusLineData. A count of zero or less only shows a toast.
     */
    internal val adapter: BusLinesAdapter by lazy {
        BusLinesAdapter(list, object : BusLinesAdapter.onClickListener {
            override fun onClick(data: BusLine2Bean) {
                if (data.ticketRestNum!! > 0) {
                    //跳转车票详情
                    startActivity<BusDetialActivity>("BusLineData" to data)
                } else {
                    Toast.makeText(this@BusLinesActivity, "票已售空", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    /**
     * Each tab resets all six through clearTab, then highlights itself with accent text on the
     * bt_white background, stores its offset in type and reloads. For example, tapping bt_day3
     * sets type to 2 and requests getDateToFormatDate(2).
     */
    private fun initClick() {
        bt_day1.onClick {
            clearTab()
            bt_day1.setTextColor(resources.getColor(R.color.colorAccent))
            bt_day1.background = resources.getDrawable(R.drawable.bt_white)
            type = 0
            notifyData(type)
        }
        bt_day2.onClick {
            clearTab()
            bt_day2.setTextColor(resources.getColor(R.color.colorAccent))
            bt_day2.background = resources.getDrawable(R.drawable.bt_white)
            type = 1
            notifyData(type)
        }
        bt_day3.onClick {
            clearTab()
            bt_day3.setTextColor(resources.getColor(R.color.colorAccent))
            bt_day3.background = resources.getDrawable(R.drawable.bt_white)
            type = 2
            notifyData(type)
        }
        bt_day4.onClick {
            clearTab()
            bt_day4.setTextColor(resources.getColor(R.color.colorAccent))
            bt_day4.background = resources.getDrawable(R.drawable.bt_white)
            type = 3
            notifyData(type)
        }
        bt_day5.onClick {
            clearTab()
            bt_day5.setTextColor(resources.getColor(R.color.colorAccent))
            bt_day5.background = resources.getDrawable(R.drawable.bt_white)
            type = 4
            notifyData(type)
        }
        bt_day6.onClick {
            clearTab()
            bt_day6.setTextColor(resources.getColor(R.color.colorAccent))
            bt_day6.background = resources.getDrawable(R.drawable.bt_white)
            type = 5
            notifyData(type)
        }
    }

    /**
     * The parameter is the tab offset, not a date. The flow matches getData, and on success it
     * also stops the pull-to-refresh indicator.
     */
    private fun notifyData(date: Int) {
        showDialog()
        val searchDate = getDateToFormatDate(date)
        HttpManager.getBusLineById(lineId, searchDate)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<ArrayList<BusLine2Bean>>(this) {
                override fun onSuccess(msg: String?, data: ArrayList<BusLine2Bean>?) {
                    list.clear()
                    if (data != null) {
                        for (i in data) {
                            list.add(i)
                        }
                    }
                    if (list.size == 0) rv_bus_details.setLoadMoreText("暂无数据")
                    adapter.notifyDataSetChanged()
                    rv_bus_details.setRefreshing(false)
                    dismissDialog()
                    dismissDialog()
                }
                override fun isShowToast(): Boolean {
                    return true
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    dismissDialog()
                    Toast.makeText(this@BusLinesActivity, "数据获取失败，请检查网络", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                    dismissDialog()
                }
            })
        rv_bus_details.setRefreshing(false)
        adapter.notifyDataSetChanged()
    }

    /**
     * Gives every tab the unselected look, white text on an accent background. The click handlers
     * call it before highlighting one tab, so the tab selected before does not stay highlighted.
     */
    private fun clearTab() {
        bt_day1.setTextColor(Color.WHITE)
        bt_day2.setTextColor(Color.WHITE)
        bt_day3.setTextColor(Color.WHITE)
        bt_day4.setTextColor(Color.WHITE)
        bt_day5.setTextColor(Color.WHITE)
        bt_day6.setTextColor(Color.WHITE)
        bt_day1.setBackgroundColor(resources.getColor(R.color.colorAccent))
        bt_day2.setBackgroundColor(resources.getColor(R.color.colorAccent))
        bt_day3.setBackgroundColor(resources.getColor(R.color.colorAccent))
        bt_day4.setBackgroundColor(resources.getColor(R.color.colorAccent))
        bt_day5.setBackgroundColor(resources.getColor(R.color.colorAccent))
        bt_day6.setBackgroundColor(resources.getColor(R.color.colorAccent))
    }
}
