/*
 * Main screen with two bottom tabs, home and my, and a one-time location fetch. When every
 * permission requested in onCreate is granted, locating starts after a 500 ms delay, and the first
 * good fix is stored on YyApplication before locating stops. Each tab index picks a fragment from
 * a map built once in onCreate. switchFragment hides the shown fragment and adds or shows the
 * picked one, keeping currentFragment in step with what is on screen. Back has to be pressed twice
 * within two seconds to leave.
 */
package com.lanvelia.user.newui

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.lanvelia.user.R
import com.lanvelia.user.YyApplication
import com.lanvelia.user.newui.home.HomeFragment
import com.lanvelia.user.newui.my.MyFragment
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.StatusBarUtil
import com.lanvelia.user.views.bottom.NavigationView
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_home_new.*

class NewMainActivity : BaseActivity(), AMapLocationListener {

    private val app by lazy { application as YyApplication }
    // Tab index to fragment (0 home, 1 my), assigned once in onCreate and read by switchFragment.
    private lateinit var fragments : Map<Int, Fragment>
    // The fragment now on screen; switchFragment compares against it, so picking the shown tab
    // again does nothing.
    private var currentFragment : Fragment? = null
    // Time of the last back press that showed the exit hint; starting at 0 means the first press
    // always shows the hint.
    private var previousTimeMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_new)
        StatusBarUtil.initStatus(this.window)
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
            .subscribe(Consumer {
                // The result is true only when all four permissions were granted; otherwise
                // location is never requested.
                if (it) {
                    val handler = Handler(Handler.Callback {
                        requestLocation()
                        return@Callback true
                    })
                    // The callback ignores the message code 1000; only the 500 ms delay before
                    // requestLocation matters.
                    handler.sendEmptyMessageDelayed(1000,500)
                }
            })
        val items = mutableListOf<NavigationView.Model>()
        val home = NavigationView.Model.Builder(R.mipmap.tab_icon_home_sel,R.mipmap.tab_icon_home_def)
            .title("首页").build()
        items.add(home)
        val my = NavigationView.Model.Builder(R.mipmap.tab_icon_my_sel,R.mipmap.tab_icon_urse_def)
            .title("我的").build()
        items.add(my)

        nv.setItems(items)
        nv.build()
        nv.setOnTabSelectedListener(object : NavigationView.OnTabSelectedListener {
            override fun selected(tabIndex: Int, model: NavigationView.Model) {
                switchFragment(tabIndex)
            }

            override fun unselected(tabIndex: Int, model: NavigationView.Model) {

            }
        })

        // createFragment reuses fragments the FragmentManager kept across recreation, so restored
        // instances are mapped instead of duplicated.
        fragments = mapOf(
            Pair(0,createFragment(HomeFragment::class.java)),
            Pair(1,createFragment(MyFragment::class.java)))

        // On restore, the FragmentManager brings back the added fragments itself, so no tab is
        // switched to here; the one it shows is the current one.
        if (savedInstanceState == null) {
            switchFragment(0)
        } else {
            currentFragment = fragments.values.firstOrNull { it.isAdded && !it.isHidden }
        }
        ivScan.setOnClickListener {
         Toast.makeText(this, "拨打电话", Toast.LENGTH_SHORT).show()
        }
    }


    private fun createFragment(clazz : Class<out Fragment>) : Fragment {
        // The match is by exact runtime class, so a subclass instance would not count as a match.
        return supportFragmentManager.fragments.find {
            it.javaClass == clazz //根据传递来的fragment的Class，找对应的fragment
        } ?: when (clazz) { //找不到时才新建，防止重复创建fragment
            HomeFragment::class.java -> {
                HomeFragment.newInstance()
            }
            MyFragment::class.java -> {
                MyFragment.newInstance()
            }
            else -> throw IllegalArgumentException("argument ${clazz.simpleName} is illegal")
        }
    }

    /**
     * 切换fragment
     */
    private fun switchFragment(menuItemId: Int) {
        // An index with no entry yields null, which throws two lines below.
        val targetFragment = fragments.entries.firstOrNull { it.key == menuItemId }?.value
        if (currentFragment == targetFragment) return

        val transaction = supportFragmentManager.beginTransaction()
        val added = targetFragment?.isAdded

        targetFragment ?: throw NullPointerException()
        // On the first visit the fragment is added to the container with the old one hidden. Later
        // visits only toggle visibility, so each fragment keeps its views and state.
        if (added == false) {
            currentFragment?.let{
                transaction.hide(it)
            }
            transaction.add(R.id.frametLayout,targetFragment,Fragment::class.java.name)
        } else {
            currentFragment?.let{
                transaction.hide(it).show(targetFragment) // 隐藏当前的fragment，显示下一个
            }
        }
        currentFragment = targetFragment
        transaction.commit()
    }

    /**
     * 连点两次退出App
     */
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // With a press at 10000 ms, a second press at 11500 ms (1500 < 2000) exits. A second press
        // at 12500 ms only shows the hint again and restarts the window from 12500.
        if (currentTimeMillis - previousTimeMillis < 2000) {
            super.onBackPressed()
        } else {
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
            previousTimeMillis = currentTimeMillis
        }
    }

    /****************************** 请求定位 ********************************/
    fun requestLocation(){
        // The listener is registered before locating starts, so fixes are delivered to
        // onLocationChanged.
        app.setLocationListener(this)
        app.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null or failed fix is ignored and locating continues. The first good fix is stored and
        // stops updates.
        location?.takeIf { it.errorCode == 0 }?.run {
            YyApplication.city=city
            YyApplication.lat=latitude
            YyApplication.lng=longitude
            app.stopLocation()
        }

    }
}
