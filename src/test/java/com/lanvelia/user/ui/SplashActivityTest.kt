/*
 * Tests both startup paths of SplashActivity. On a fresh install a privacy dialog shows; its
 * second clickable span opens a rules dialog, and accepting stores isStart as true and starts
 * MainActivity. When isStart is already stored no dialog appears, and after three seconds of main
 * looper time it starts MainActivity and finishes.
 */
package com.lanvelia.user.ui

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.utils.storage.MmkvHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() = TestSupport.server()

    @Test
    fun freshInstallShowsPrivacyDialogAndAcceptingOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val privacy = ShadowDialog.getLatestDialog()
        val text = privacy.findViewById<TextView>(R.id.tv_content).text as Spanned
        // Index 1 picks the second clickable span in the text, so the test depends on the span
        // order.
        text.getSpans(0, text.length, ClickableSpan::class.java)[1].onClick(privacy.findViewById(R.id.tv_content))
        TestSupport.waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title)?.text == "拼车规则" }
        ShadowDialog.getLatestDialog().dismiss()
        val accept = privacy.findViewById<TextView>(R.id.btnOK)
        accept.performClick()
        TestSupport.waitUntil { splash.isFinishing }
        assertEquals(true, MmkvHelper.getInstance().getObject("isStart", Boolean::class.java))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterStartCountsDownThenOpensHome() {
        MmkvHelper.getInstance().putObject("isStart", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(ShadowDialog.getLatestDialog() == null)
        // Advances the main looper clock by three seconds, so the splash's delayed start runs
        // without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
