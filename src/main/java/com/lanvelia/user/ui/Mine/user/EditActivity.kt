/*
 * Lets the user edit their profile picture, nickname and sex. Each edit sets one of the shared
 * fields nickName, sex or file and then calls update(). update() sends all three current values to
 * the server together. initView seeds nickName and sex from the stored user, so the fields the
 * user did not touch are resent unchanged. On success, the stored user is replaced, an
 * "updateUser" event is posted, and the labels and avatar are refreshed from the response.
 */
package com.lanvelia.user.ui.Mine.user

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lanvelia.user.R
import com.lanvelia.user.beans.ResultData
import com.lanvelia.user.beans.User
import com.lanvelia.user.dialogs.NickNameDialog
import com.lanvelia.user.dialogs.SelectSexDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.utils.defaultScheduler
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.matisse.Matisse
import com.lxj.matisse.MimeType
import com.lxj.matisse.engine.impl.GlideEngine
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable

import java.io.File

import kotlinx.android.synthetic.main.activity_edit.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class EditActivity : NewBaseActivity() {
    override fun layoutId()= R.layout.activity_edit

    private var file: File? = null
    var nickName=""
    var sex=1
    val REQUEST_CODE_CHOOSE = 1001
    /**
     * Built once, on the first Glide load that uses it. It shows the default user icon while
     * loading and on error, and rounds the corners with a radius of 40.
     */
    internal val options: RequestOptions by lazy {
         val options=RequestOptions()
        options.error(R.mipmap.icon_user_default)
        options.placeholder(R.mipmap.icon_user_default)
        options.apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
    }

    fun initClick() {
        rl_head.onClick {
            // The image picker opens only after storage permission is granted; a denial shows a
            // toast instead. The picker allows one cropped image in portrait, and its result comes
            // back to onActivityResult under REQUEST_CODE_CHOOSE.
            RxPermissions(this@EditActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            Matisse.from(this@EditActivity)
                                    .choose(MimeType.ofImage())
                                    .isCrop(true)
                                    .maxSelectable(1)
                                    .thumbnailScale(0.6f)
                                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                                    .originalEnable(false)
                                    .imageEngine(GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE)
                        } else {
                            Toast.makeText(this@EditActivity, "没有访问设备存储权限", Toast.LENGTH_SHORT).show()
                        }
                    }
        }
        rl_name.onClick {
            val dialog = NickNameDialog()
            // The nickname is forced non-null and submitted straight away, with no separate save
            // step.
            dialog.setDialogListener { i, s ->
                nickName=s!!
                update()
            }
            dialog.show(supportFragmentManager,"nickname")
        }
        rl_sex.onClick {
            val dialog = SelectSexDialog()
            // For example, index 0 gives sex 1 and index 1 gives sex 2.
            dialog.setDialogListener { i, s ->
                // the dialog reports a zero-based index, sex codes start at 1
                sex=i+1
                update()
            }
            dialog.show(supportFragmentManager,"sex")
        }
    }

    override fun initView() {
        tvTitle.text="编辑资料"
       val user= UserInfoStore.getUser()
        if (user!=null){
            // Seeding from the stored user means a later update() started by one dialog still
            // carries the user's current value for the other field.
            nickName="${UserInfoStore.getUser()?.nickName}"
            sex=UserInfoStore.getUser()?.sex!!
            tv_name.text=nickName
            // Only the value 1 shows 男; any other value shows 女.
            if (sex==1){
                tv_sex.text="男"
            }else{
                tv_sex.text="女"
            }
            Glide.with(applicationContext)
                    .load(user.headImg)
                    .apply(options)
                    .into(iv_head)
        }
        initClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only a successful result for the picker's request code is handled. The cropped path
            // stays in file, so any later nickname or sex update also sends this image.
            val paths = Matisse.obtainCropResult(data)
            file = File(paths)
            update()
        }
    }

    fun update(){
        showDialog()
        // Each call sends the full set of current values, not only the field that just changed.
        val flowable: Flowable<ResultData<User>> = HttpManager.updateUserInfo(nickName,sex, file)
        flowable.defaultScheduler()
                .subscribe(object : ResultDataSubscriber<User>(this) {
                    override fun onSuccess(msg: String?, data: User?) {
                        dismissDialog()
                        // The user returned by the server replaces the stored copy and is
                        // broadcast, so observers of "updateUser" receive the same data.
                        UserInfoStore.setUser(data)
                        LiveEventBus.get<User>("updateUser").post(data)
                        tv_name.text=data?.nickName
                        // sex is read back from the response and forced non-null, so the label and
                        // the next request follow the server's value.
                        sex=data?.sex!!
                        tv_name.text=nickName
                        if (sex==1){
                            tv_sex.text="男"
                        }else{
                            tv_sex.text="女"
                        }
                        Glide.with(applicationContext)
                                .load(data?.headImg)
                                .apply(options)
                                .into(iv_head)
                        dismissDialog()
                    }

                    override fun isShowToast(): Boolean {

                        return  true
                    }

                    // The base handler runs first, then the loading dialog opened by showDialog()
                    // is closed.
                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                        dismissDialog()
                    }

                })

    }
}
