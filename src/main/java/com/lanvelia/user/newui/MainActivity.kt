/*
 * Home screen that asks for location, storage, phone and camera permissions and, once all are
 * granted, starts locating half a second later through the shared YyApplication; a good fix lands
 * in onLocationChanged, which stores the city and coordinates in YyApplication's static fields.
 * Meanwhile it fetches the notice list and shows each notice not yet recorded in MmkvHelper. Its
 * icons open feature screens only for logged-in users, an "isFirstLogin" bus event shows a tip
 * dialog, and leaving needs two back presses.
 */
package com.lanvelia.user.newui

import android.Manifest
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.lanvelia.user.R
import com.lanvelia.user.YyApplication
import com.lanvelia.user.beans.Notice
import com.lanvelia.user.dialogs.FirstLoginTipDialog
import com.lanvelia.user.dialogs.NoticeDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.commodity.CommodityActivity
import com.lanvelia.user.newui.my.UserActivity
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.ui.Custom.BusCustom.BusMainActivity
import com.lanvelia.user.ui.Custom.CarCustom.CarMainActivity
import com.lanvelia.user.ui.Custom.PersonalCustom.PersonMainActivity
import com.lanvelia.user.utils.StatusBarUtil
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.storage.MmkvHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), AMapLocationListener {

    /**
     * Time of the last back press that only showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    private var previousTimeMillis: Long = 0

    /**
     * The location service lives on the application object, so this activity only registers itself
     * as listener and starts or stops it.
     */
    private val app: YyApplication by lazy {
        application as YyApplication
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarUtil.initStatus(window)
        val rxPermission = RxPermissions(this)
        // RxPermissions emits true only when every listed permission is granted, so a single
        // refusal means locating never starts here.
        rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {
                        // The message content is ignored; the callback exists only to run
                        // requestLocation after the delay.
                        val handler = Handler(Handler.Callback { msg ->
                            requestLocation()
                            return@Callback true
                        })
                        // What 1000 is the message code, 500 is the delay in milliseconds.
                        handler.sendEmptyMessageDelayed(1000, 500)
                    }
                }

        HttpManager.getNoticeList()
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<ArrayList<Notice>>(this) {
                    override fun onSuccess(msg: String?, data: ArrayList<Notice>?) {
                        data?.let {
                            for (notice in it) {
                                // The key embeds the notice id and the stored value is that same
                                // id.
                                val id = MmkvHelper.getInstance().getObject("noticeId_${notice.id}",Long::class.java)
                                // A notice shows only when no matching value is stored, and is
                                // recorded right after, so each id shows once across launches.
                                if(id==null||id!=notice.id){
                                    NoticeDialog.newInstance(notice).show(supportFragmentManager, notice.noticeTitle)
                                    MmkvHelper.getInstance().putObject("noticeId_${notice.id}",notice.id)
                                }
                            }
                        }
                        // The loading dialog is dismissed on both success and error.
                        dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                    }

                    override fun isShowToast(): Boolean {
                        return false
                    }
                })
        ivTuiJian.onClick {
            Toast.makeText(this@MainActivity, "敬请期待。。。", Toast.LENGTH_SHORT).show()
        }

        ivUser.onClick {
            // Each feature screen opens only when isLogin() returns true.
            if (isLogin())
                startActivity<UserActivity>()
        }

        ivClassLine.onClick {
            if (isLogin())
                startActivity<BusMainActivity>()
        }



        ivCharterCar.onClick {
            if (isLogin())
                startActivity<CarMainActivity>()
        }

        ivLogistics.onClick {
            if (isLogin())
                startActivity<CommodityActivity>()
        }

        ivPersonalTailor.onClick {
            if (isLogin())
                startActivity<PersonMainActivity>()
        }


        LiveEventBus.get("isFirstLogin", Boolean::class.java).observe(this, Observer { it ->
            if (it!!) {
                FirstLoginTipDialog().show(supportFragmentManager, "isFirstLogin")
            }
        })


    }

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the hint and records 10000; a press at 11500 (gap
        // 1500) exits, while one at 12500 (gap 2500) shows the hint again and records 12500.
        if (currentTimeMillis - previousTimeMillis < 2000) {
            super.onBackPressed()
        } else {
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
            previousTimeMillis = currentTimeMillis
        }


    }


    /**
     * 定位相关
     */
    fun requestLocation() {
        app.setLocationListener(this)
        app.startLocation()
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // Error code 0 marks a successful fix.
        if (amapLocation != null && amapLocation.errorCode == 0) {
            YyApplication.city = amapLocation.city
            YyApplication.lat = amapLocation.latitude
            YyApplication.lng = amapLocation.longitude
            // One good fix is enough: the city and coordinates are kept app-wide, then updates
            // stop until requestLocation runs again. A failed fix is ignored and locating goes on.
            app.stopLocation()
        }
    }



}
