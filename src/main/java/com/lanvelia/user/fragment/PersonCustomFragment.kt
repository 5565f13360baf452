/*
 * A screen with two lists: cities, and the lines of the currently chosen city for this fragment's
 * type. When the fragment is first visible it fetches the cities, makes the first city's
 * startAreaId current and fetches that area's lines. Tapping a city or pulling down re-fetches
 * lines for the current area. Both adapters wrap the same ArrayLists that the responses clear and
 * refill in place before notifying. Tapping a line passes its id to the callback, and a failed
 * request closes the host activity.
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
import com.lanvelia.user.adapter.PersonalCityAdapter
import com.lanvelia.user.adapter.PersonalLineAdapter
import com.lanvelia.user.beans.PersonalCityBean
import com.lanvelia.user.beans.PersonalLineBean
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

import kotlin.properties.Delegates

/**
 * The constructor takes arguments, so this suppresses the lint check that wants fragments to have
 * a no-argument constructor. The system re-creates the fragment (rotation, process restore) with
 * the no-argument one: the type comes back from the arguments, the host hands the callback again.
 */
@SuppressLint("ValidFragment")
class PersonCustomFragment(type:Int, var callback:onItemClickListener?): BaseFragment() {
    /**
     * Without a callback, line taps do nothing, since it is called through a safe call.
     */
    constructor() : this(0, null)
    /**
     * Each construction writes the type into a fresh bundle, so the getter below reads it from the
     * arguments, not from a field.
     */
    init { arguments = Bundle().apply { putInt("type", type) } }
    /**
     * Reads the bundle on each access and throws if the arguments have been set to null.
     */
    val type: Int get() = arguments!!.getInt("type")
    /**
     * The adapters hold these exact list objects, so the lists are cleared and refilled, never
     * reassigned.
     */
    internal val orderCitys = ArrayList<PersonalCityBean>()
    internal val orders = ArrayList<PersonalLineBean>()
    /**
     * Stays 0 until the cities load or a city is tapped; pull-down refresh reuses it.
     */
    var startAreaId: Long = 0

    /**
     * The city request waits for first visibility instead of running when the view is created.
     */
    override fun onFirstVisibleToUser() {
        getBusCity()
    }

    /**
     * Reading it before onViewCreated assigns it throws, so line responses need the view to exist.
     */
    internal var RefreshLayout_bus: SwipeRefreshRecyclerLayout
            by Delegates.notNull()
    override fun contentViewId(): Int {
        return R.layout.fragment_busorder
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RefreshLayout_bus = view.findViewById(R.id.RefreshLayout_bus)
        // The city list is a plain RecyclerView, while the lines sit in the swipe layout with its
        // refresh listener.
        view.findViewById<RecyclerView>(R.id.RefreshLayout_city).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.RefreshLayout_city).adapter = orderCityAdapter
        RefreshLayout_bus.layoutManager = LinearLayoutManager(context)
        RefreshLayout_bus.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                pullDownRefresh()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })
        // Reading orderAdapter here creates it on first access.
        RefreshLayout_bus.adapter = orderAdapter
    }

    private fun pullDownRefresh() {
        getBusLines(startAreaId)
    }

    private fun loadMore() {

    }
    /**
     * A progress dialog opens here, and each callback closes it.
     */
    private fun getBusCity() {
        showDialog()
        HttpManager
            .getPersonCity()
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<ArrayList<PersonalCityBean>>(this) {

                override fun isShowToast(): Boolean {
                    return true
                }

                override fun onSuccess(msg: String?, data: ArrayList<PersonalCityBean>?) {
                    dismissDialog()
                    // A null list leaves orderCitys empty, so no line request is made.
                    orderCitys.clear()
                    if (data != null) {
                        for (city in data) {
                            orderCitys.add(city)
                        }
                    }
                    // Load the lines of the first city, if there is one
                    if (orderCitys.isNotEmpty()) {
                        // For example, if the first city has startAreaId 12, lines for area 12 and
                        // this type are requested.
                        startAreaId = orderCitys[0].startAreaId
                        getBusLines(startAreaId)
                    }
                    orderCityAdapter.notifyDataSetChanged()
                }

                // The error toast shows because isShowToast returns true, and then the whole
                // activity closes, not just this page.
                override fun onError(code: Int, msg: String) {
                    dismissDialog()
                    super.onError(code, msg)
                    dismissDialog()
                    activity?.finish()
                }
            })

    }
    /**
     * The parameter shadows the property of the same name; callers pass the property itself.
     */
    internal fun getBusLines(startAreaId: Long) {
        showDialog()
        HttpManager
            .getPersonLines(startAreaId,type)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<ArrayList<PersonalLineBean>>(this) {
                override fun onSuccess(msg: String?, data: ArrayList<PersonalLineBean>?) {
                    dismissDialog()
                    orders.clear()
                    if (data != null) {
                        for (line in data) {
                            orders.add(line)
                        }
                    }
                    // An empty result sets placeholder text on the load-more footer.
                    if (orders.size == 0) {
                        RefreshLayout_bus.setLoadMoreText("暂无数据")
                    }
                    orderAdapter.notifyDataSetChanged()
                    // Stops the pull-down spinner whether a refresh or a city tap started the
                    // request.
                    RefreshLayout_bus.isRefreshing = false
                    dismissDialog()
                }

                override fun onError(code: Int, msg: String) {
                    dismissDialog()
                    super.onError(code, msg)
                    dismissDialog()
                    RefreshLayout_bus.isRefreshing = false
                    activity?.finish()
                }

                override fun isShowToast(): Boolean {
                    return true
                }
            })
    }
    /**
     * Created lazily on first use in onViewCreated; the trailing 0 goes to the adapter as is.
     */
    internal val orderCityAdapter: PersonalCityAdapter by lazy {
        PersonalCityAdapter(orderCitys, object : PersonalCityAdapter.OnItemClick {

            // Until the response arrives, this notify only redraws the previous area's lines.
            override fun onClick(id: Long) {
                startAreaId = id
                getBusLines(startAreaId)
                orderAdapter.notifyDataSetChanged()
            }
        }, 0)
    }

    val orderAdapter: PersonalLineAdapter by lazy {
        PersonalLineAdapter(orders, object : PersonalLineAdapter.onClickListener {
            override fun onClick(id: Long) {
                // Always reports position 1 with the tapped line's id.
                callback?.onItemClick(1,id)
            }

        })
    }
    /**
     * The host implements this to receive line taps.
     */
    interface onItemClickListener {
        fun onItemClick(position: Int, id: Long)
    }
}
