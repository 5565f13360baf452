package com.lanvelia.user.ui.Base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatActivity

import cn.sinata.xldutils.rxutils.RequestHelper

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.ProgressDialogFragment
import com.lanvelia.user.newui.login.LoginActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.utils.ActivityManager

/**
 * Base of every screen: keeps itself in ActivityManager while it exists, hosts the loading dialog
 * and serves as the RequestHelper of its requests. It sets no content view.
 */
open class BaseActivity : AppCompatActivity(), RequestHelper {

    /**
     * True once onDestroy has run, so late replies can leave the views alone.
     */
    var isDestroy = false
        private set

    @JvmName("checkDestroy")
    fun isDestroy(): Boolean = isDestroy

    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.add(this)
    }

    override fun onDestroy() {
        isDestroy = true
        ActivityManager.remove(this)
        super.onDestroy()
    }

    override fun requestContext(): Context? = if (isDestroy) null else this

    fun showDialog() {
        showProgressDialog()
    }

    fun dismissDialog() {
        hideProgressDialog()
    }

    /**
     * One loading dialog at a time: while it shows, further calls do nothing.
     */
    fun showProgressDialog(@StringRes messageResId: Int = R.string.loading) {
        if (progressDialog != null || isDestroy) return
        progressDialog = ProgressDialogFragment.newInstance().apply {
            show(supportFragmentManager, messageResId)
        }
    }

    /**
     * Removes the dialog in a transaction of its own, which also works while its show is still
     * pending. Does nothing when no dialog shows.
     */
    fun hideProgressDialog() {
        val dialog = progressDialog ?: return
        progressDialog = null
        if (!isDestroy) {
            supportFragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss()
        }
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and returns false.
     */
    fun isLogin(): Boolean {
        if (UserInfoStore.isLogin()) return true
        startActivity(Intent(this, LoginActivity::class.java))
        return false
    }
}
