/*
 * Fragment for one page of the commodity pager, where its position argument selects which
 * classification to load. Work starts in onFirstVisibleToUser, so loading waits until the page is
 * first shown. It reads the position, links the inner tabs to the inner pager and requests the
 * category list. Each returned category becomes a tab, and the same list feeds
 * CommodityTwoFragmentPagerAdapter. An empty result shows the reload panel with a no-data message,
 * and an error shows the panel and makes it tappable to retry getData.
 */
package com.lanvelia.user.newui.commodity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.Commodity
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.commodity.adapter.CommodityTwoFragmentPagerAdapter
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.views.CustomViewPager

class CommodityFragment : BaseFragment() {

    override fun contentViewId(): Int {
        return R.layout.fragment_commodity
    }

    /**
     * Stays 0 until onFirstVisibleToUser reads the argument.
     */
    var position:Int = 0

    companion object {
        /**
         * The position is kept in the arguments bundle, so it survives the fragment being
         * recreated by the framework.
         */
        fun newInstance(position: Int): CommodityFragment {
            val fragment = CommodityFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onFirstVisibleToUser() {
        arguments?.apply {
            // A missing key yields 1, not the field's default of 0.
            position=getInt("position",1)
        }
        Log.e("CommodityFragment", "CommodityFragment: = $position")

        // The listener is registered before any tabs are added, so the programmatic select in
        // getData also moves the pager.
        view!!.findViewById<TabLayout>(R.id.tab_top).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                view!!.findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(tab.position)
            }

        })
        
        view!!.findViewById<CustomViewPager>(R.id.viewPager).setOffscreenPageLimit(1)
        getData()
    }

    private fun getData() {
       showProgressDialog()
        val classification = HttpManager.getClassification(position)
        // The hosting activity must be a BaseActivity, or this cast throws.
        val baseActivity = activity as BaseActivity
        defaultScheduler(classification).subscribe(object : ResultDataSubscriber<ArrayList<Commodity>>(baseActivity){
            override fun onSuccess(msg: String?, data: ArrayList<Commodity>?) {
                // takeIf turns an empty list into null, so empty and null results both take the
                // no-data branch below.
                data?.takeIf { it.size>0 }?.apply {
                    val llReload = view?.findViewById<LinearLayout>(R.id.llReload)
                    // Hides a reload panel left visible by an earlier failed or empty load.
                    if (llReload!!.visibility==View.VISIBLE){
                        llReload.visibility=View.GONE
                    }

                    forEach { 
                        // One tab is added per category, labelled with productCategory and in list
                        // order. Tab index i therefore matches page i of the adapter built from
                        // the same list.
                        view!!.findViewById<TabLayout>(R.id.tab_top).addTab(view!!.findViewById<TabLayout>(R.id.tab_top).newTab().setText(it.productCategory))
                    }
                    val commodityTwoFragmentPagerAdapter = CommodityTwoFragmentPagerAdapter(childFragmentManager, this)
                    val currentview = view!!.findViewById<CustomViewPager>(R.id.viewPager)
                    currentview.adapter = commodityTwoFragmentPagerAdapter
                    // Selecting tab 0 fires the listener above, and setCurrentItem(0) sets the
                    // page directly as well.
                    view!!.findViewById<TabLayout>(R.id.tab_top).getTabAt(0)!!.select()
                    view!!.findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(0)
                } ?:kotlin.run {
                    val llReload = view!!.findViewById<LinearLayout>(R.id.llReload)
                    // The no-data text is set only when the panel was hidden; if an earlier error
                    // had already shown it, the text is left unchanged.
                    if (llReload.visibility==View.GONE){
                        llReload.visibility=View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvReload).text="暂无数据"
                    }
                 
                }
                
                // Both the fragment's progress dialog and the activity's dialog are closed.
                hideProgressDialog()
                baseActivity.dismissDialog()
            }

            // Returns true, unlike AboutActivity's subscriber, which returns false.
            override fun isShowToast(): Boolean {
                return true
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                hideProgressDialog()
                val llReload = view!!.findViewById<LinearLayout>(R.id.llReload)
                if (llReload.visibility==View.GONE){
                    llReload.visibility=View.VISIBLE
                    // The retry listener is attached only when the panel goes from hidden to
                    // shown. A retry reloads the same position, and the panel stays visible until
                    // a non-empty success hides it.
                    llReload.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            getData()
                        }

                    })
                }
                baseActivity.dismissDialog()
            }

        })
    }

}
