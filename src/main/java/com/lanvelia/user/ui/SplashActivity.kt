/*
 * Runs the launch screen. If the stored "isStart" flag is not true, it shows PrivacyTipDialog and
 * starts no timer. Otherwise it runs a two-second countdown that updates the skip label, then
 * opens MainActivity and finishes itself. onDestroy cancels the timer so a countdown still running
 * cannot fire after the screen is gone.
 */
package com.lanvelia.user.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager

import com.lanvelia.user.R
import com.lanvelia.user.dialogs.PrivacyTipDialog
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.storage.MmkvHelper

import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {

    private var url: String = ""
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val isStart = MmkvHelper.getInstance().getObject("isStart", Boolean::class.java)
        // getObject can return null when nothing is stored, and both null and false lead to the
        // dialog.
        if(isStart != null && isStart) {
            startTimer()
        }else{
            PrivacyTipDialog.newInstance().show(supportFragmentManager,"privacyTip")
        }

    }

    private fun getAd() {
    }

    private fun startTimer() {
        timer.start()
    }

    /**
     * The timer is built when the activity is constructed, so it exists before onCreate calls
     * startTimer. It runs for 2000 ms with a tick every 1000 ms. Integer division truncates, so a
     * tick at 1999 ms shows "1s".
     */
    private val timer = object : CountDownTimer(2_000,1_000){
        override fun onTick(millisUntilFinished: Long) {
            tv_next.text = "${millisUntilFinished/1000}s 跳过"
        }
        override fun onFinish() {
                startActivity<MainActivity>()
                finish()
        }

    }

    override fun onDestroy() {
        // Cancelling here keeps onFinish from starting MainActivity after this activity has been
        // destroyed.
        timer.cancel()
        super.onDestroy()
    }
}
