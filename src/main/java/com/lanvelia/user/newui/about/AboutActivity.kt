/*
 * Shows the installed version and, on tap of the check-update view, sends that version name to
 * HttpManager.checkVersion. If the server reports that an update is needed, the package URL,
 * description and force flag go to UpdateManager to start the update. Otherwise a short toast is
 * shown. The views are wired in initView, which NewBaseActivity calls only after this activity's
 * layout is in place.
 */
package com.lanvelia.user.newui.about

import android.annotation.SuppressLint
import android.view.View
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.getVersionName
import com.lanvelia.user.R
import com.lanvelia.user.beans.Update
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.open.hule.library.entity.AppUpdate
import com.open.hule.library.utils.UpdateManager
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : NewBaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tvTitle.text = "关于我们"
        tvVersion.text = "示例应用 v${this.getVersionName()}"

        tvCheckUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The installed version name is the only input, so whether an update exists is
                // decided by the server's answer for that name.
                defaultScheduler<Update>(HttpManager.checkVersion(this@AboutActivity.getVersionName()))
                    .subscribe(object : ResultDataSubscriber<Update>(this@AboutActivity) {
                        override fun onSuccess(msg: String?, data: Update?) {
                            // A null payload goes to the same branch as needUpdate false and shows
                            // the up-to-date toast.
                            if (data != null && data.needUpdate) {
                                val update = AppUpdate.Builder()
                                    .newVersionUrl(data.packageUrl)
                                    .updateInfo(data.versionDesc)
                                    .isSilentMode(data.forceUpdate)
                                    .build()
                                UpdateManager().startUpdate(this@AboutActivity, update)
                            } else {
                                Toast.makeText(this@AboutActivity, "已是最新版本", Toast.LENGTH_SHORT).show()
                            }
                            // dismissDialog is called after either branch here and again in
                            // onError, so the screen closes its dialog whatever the outcome.
                            dismissDialog()
                        }

                        // Returns false, unlike CommodityFragment's subscriber; this screen
                        // reports the up-to-date case with its own toast.
                        override fun isShowToast(): Boolean {
                            return false
                        }

                        override fun onError(code: Int, msg: String) {
                            // The base subscriber's error handling runs before the dialog is
                            // closed.
                            super.onError(code, msg)
                            dismissDialog()
                        }

                    })
            }

        })
    }

    // NewBaseActivity.onCreate reads this id and inflates it into the shared base layout.
    override fun layoutId(): Int {
        return R.layout.activity_about
    }
}
