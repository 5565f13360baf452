// Stand-in for the xldutils helper library (cn.sinata.xldutils), written from this app's calls:
// the app's fragments extend BaseFragment (layout, visibility callbacks, loading dialog).
package cn.sinata.xldutils.fragment

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.sinata.xldutils.rxutils.RequestHelper

/**
 * Inflates contentViewId(). The fragment counts as visible while it is resumed, not hidden and its
 * user-visible hint is set (a ViewPager page on screen): onFirstVisibleToUser() runs the first time,
 * onVisibleToUser() every time it becomes visible, both after onViewCreated.
 */
abstract class BaseFragment : Fragment(), RequestHelper {

    private var firstVisible = true
    private var visibleToUser = false
    private var resumed = false
    private var progressDialog: ProgressDialog? = null

    abstract fun contentViewId(): Int

    abstract fun onFirstVisibleToUser()

    open fun onVisibleToUser() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(contentViewId(), container, false)

    override fun onResume() {
        super.onResume()
        resumed = true
        checkVisible()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        checkVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisible()
    }

    private fun checkVisible() {
        val visible = resumed && !isHidden && userVisibleHint && view != null
        if (visible == visibleToUser) return
        visibleToUser = visible
        if (visible) {
            if (firstVisible) {
                firstVisible = false
                onFirstVisibleToUser()
            }
            onVisibleToUser()
        }
    }

    fun isHiddened(): Boolean = isHidden

    override fun requestContext(): Context? = activity

    fun showDialog() {
        val context = activity ?: return
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context).apply {
                setMessage("加载中…")
                setCancelable(false)
            }
        }
        if (progressDialog?.isShowing == false) progressDialog?.show()
    }

    fun dismissDialog() {
        progressDialog?.dismiss()
    }

    fun showProgressDialog() {
        showDialog()
    }

    fun hideProgressDialog() {
        dismissDialog()
    }

    override fun onDestroyView() {
        dismissDialog()
        progressDialog = null
        super.onDestroyView()
    }
}
