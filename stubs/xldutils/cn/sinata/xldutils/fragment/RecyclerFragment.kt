// Stand-in for the xldutils helper library (cn.sinata.xldutils), written from this app's calls:
// a BaseFragment showing one pull-to-refresh list (CommodityTwoFragment).
package cn.sinata.xldutils.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvelia.user.views.SwipeRefreshRecyclerLayout

/**
 * Its view is a SwipeRefreshRecyclerLayout with a vertical list of setAdapter(). Pulling down
 * calls pullDownRefresh(); scrolling to the end calls loadMore().
 */
abstract class RecyclerFragment : BaseFragment() {

    lateinit var mSwipeRefreshLayout: SwipeRefreshRecyclerLayout

    abstract fun setAdapter(): RecyclerView.Adapter<*>

    open fun pullDownRefresh() {
    }

    open fun loadMore() {
    }

    override fun contentViewId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mSwipeRefreshLayout = SwipeRefreshRecyclerLayout(inflater.context)
        mSwipeRefreshLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mSwipeRefreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeRefreshLayout.setLayoutManager(LinearLayoutManager(context))
        mSwipeRefreshLayout.setAdapter(setAdapter())
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                pullDownRefresh()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })
    }
}
