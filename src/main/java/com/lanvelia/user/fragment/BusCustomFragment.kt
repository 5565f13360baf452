/*
 * Shows a list of cities and, for the selected city, its bus lines, with taps on a line passed to
 * the host through callback. When the fragment first becomes visible it loads the cities, selects
 * the first one and loads that city's lines. Tapping a city reloads the lines, and pulling down
 * reloads them without the loading dialog. Both line loaders read the shared cityId and refill
 * orders, the list the line adapter reads. Any load error finishes the host activity.
 */
package com.lanvelia.user.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.adapter.BusCityAcapter
import com.lanvelia.user.adapter.BusLineAcapter
import com.lanvelia.user.beans.BusCityBean
import com.lanvelia.user.beans.BusLineBean
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

import kotlin.properties.Delegates

/**
 * @Dscription 定制客运
 * The system re-creates the fragment (rotation, process restore) with the no-argument constructor;
 * the host hands the callback again.
 */
@SuppressLint("ValidFragment")
class BusCustomFragment (var callback:onItemClickListener?): BaseFragment() {
    /**
     * A fragment rebuilt through this constructor drops line taps until callback is assigned
     * again.
     */
    constructor() : this(null)

    /**
     * Stays 0 until a city is chosen; each line request sends whatever value is held here.
     */
    private var cityId=0L
    private val  orderCitys= arrayListOf<BusCityBean>()
    private val orders= arrayListOf<BusLineBean>()


    /**
     * Assigned in onViewCreated; reading it before then throws IllegalStateException, so the line
     * callbacks rely on the view already existing.
     */
    var RefreshLayout_bus by Delegates.notNull<SwipeRefreshRecyclerLayout>()

    /**
     * Built on first use and bound to orderCitys, so the list is refilled in place and then the
     * adapter is notified.
     */
    val orderCityAdapter by lazy { BusCityAcapter(orderCitys, object : BusCityAcapter.OnItemClick {
        override fun onClick(id: Long) {
            cityId=id
            getBusLines()
        }

    }, 0) }
    val orderAdapter by lazy { BusLineAcapter(orders, object : BusLineAcapter.onClickListener {
        override fun onClick(id: Int) {
            // Always passes 1 as the position, not the row index, together with the line id.
            callback?.onItemClick(1,id)
        }
    }) }
    override fun contentViewId(): Int  =R.layout.fragment_busorder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is non-null here because onViewCreated runs right after it is created.
        RefreshLayout_bus=getView()!!.findViewById<SwipeRefreshRecyclerLayout>(R.id.RefreshLayout_bus)
        getView()!!.findViewById<RecyclerView>(R.id.RefreshLayout_city).layoutManager=LinearLayoutManager(context)
        getView()!!.findViewById<RecyclerView>(R.id.RefreshLayout_city).adapter=orderCityAdapter
        RefreshLayout_bus.setLayoutManager(LinearLayoutManager(context))
        RefreshLayout_bus.setOnRefreshListener(object: SwipeRefreshRecyclerLayout.OnRefreshListener{
            override fun onLoadMore() {
            }

            override fun onRefresh() {
                pullDownRefresh()
            }
        });
        // Only pull-down refresh is enabled, which is why onLoadMore does nothing.
        RefreshLayout_bus.setMode(SwipeRefreshRecyclerLayout.Mode.Top)
        RefreshLayout_bus.setAdapter(orderAdapter)
    }

    private fun pullDownRefresh(){
        refreshBusLine()
    }

    /**
     * Loading starts when the fragment first becomes visible, not on every view creation.
     */
    override fun onFirstVisibleToUser() {
        getBusCity()
    }
    private fun getBusCity(){
        showDialog()
        HttpManager.getBusCity().defaultScheduler().subscribe(object :ResultDataSubscriber<ArrayList<BusCityBean>>(this){
            override fun onSuccess( msg: String?, data: ArrayList<BusCityBean>?) {
                dismissDialog()
                // A null list just leaves orderCitys empty.
                orderCitys.clear()
                data?.forEach {
                    orderCitys.add(it)
                }
                // On an empty result no city is selected, no line request is made and cityId keeps
                // its previous value.
                if (orderCitys.size!=0){
                    orderCityAdapter.notifyDataSetChanged()
                    // For cities with ids 5 and 9, cityId becomes 5 and the lines for city 5 are
                    // requested.
                    cityId=orderCitys[0].id
                    getBusLines()
                }
            }


            override fun isShowToast()=true
            override fun onError(code: Int, msg: String) {
                dismissDialog()
                super.onError(code, msg)
                dismissDialog()
                activity?.finish()
            }

        })
    }

    /**
     * Only stores the id; lines are not reloaded until a city tap, a pull-down or getBusLines.
     */
    fun setCityId(cityId: Long) {
        this.cityId = cityId
    }

    fun getCityId(): Long {
        return cityId
    }

   /**
    * Shows the blocking dialog, unlike refreshBusLine, and is used after a city is chosen.
    */
   internal fun getBusLines(){
       showDialog()
       HttpManager.getBusLines(cityId).defaultScheduler().subscribe(object :ResultDataSubscriber<ArrayList<BusLineBean>>(this){
           override fun onSuccess(msg: String?, data: ArrayList<BusLineBean>?) {
               dismissDialog()
               orders.clear()
               data?.forEach {
                   orders.add(it)
               }
               // An empty line list shows the "暂无数据" text in the list footer.
               if (orders.size==0){
                   RefreshLayout_bus.setLoadMoreText("暂无数据")
               }
               // Stops the pull-down spinner in case the request began during a refresh.
               RefreshLayout_bus.setRefreshing(false)
               orderAdapter.notifyDataSetChanged()
               dismissDialog()

           }



           override fun isShowToast()=true
           override fun onError(code: Int, msg: String) {
               dismissDialog()
               super.onError(code, msg)
               dismissDialog()
               activity?.finish()
           }
       })
    }
    /**
     * Runs on pull-down, so the swipe spinner is the only progress indicator and no dialog is
     * opened.
     */
    private fun refreshBusLine(){
        HttpManager.getBusLines(cityId).defaultScheduler().subscribe(object :ResultDataSubscriber<ArrayList<BusLineBean>>(this){
         override fun onSuccess(msg: String?, data: ArrayList<BusLineBean>?) {
             dismissDialog()
             orders.clear()
             data?.forEach {
                 orders.add(it)
             }
             if (orders.size==0){
                 RefreshLayout_bus.setLoadMoreText("暂无数据")
             }
             RefreshLayout_bus.setRefreshing(false)
             orderAdapter.notifyDataSetChanged()

         }



         override fun isShowToast()=true
         override fun onError(code: Int, msg: String) {
             dismissDialog()
             super.onError(code, msg)
             // Stops the spinner before the activity finishes.
             RefreshLayout_bus.setRefreshing(false)
             activity?.finish()
         }

     })
    }

    /**
     * position is always 1 from this fragment; id is the tapped line's id.
     */
    interface onItemClickListener{
        fun onItemClick(position: Int,id:Int)
    }
}
