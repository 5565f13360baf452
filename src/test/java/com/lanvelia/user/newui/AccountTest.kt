/*
 * Drives the account screens through Robolectric against the server that TestSupport.server starts
 * before each test. Each test builds an activity, types into fields and clicks views, then checks
 * one of four things: the latest toast, the next started activity, a dialog fragment found by its
 * tag, or the user held in UserInfoStore. Every tap drains the main looper once, so click handlers
 * run before the toast is read. next() turns the intent an activity just started into a real,
 * set-up activity, so a flow can continue across screens. Steps that wait on server replies poll
 * through TestSupport.waitUntil or waitForToast.
 */
package com.lanvelia.user.newui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.TestSupport.PHONE
import com.lanvelia.user.YyApplication
import com.lanvelia.user.newui.about.AboutActivity
import com.lanvelia.user.newui.login.LoginActivity
import com.lanvelia.user.newui.my.UserActivity
import com.lanvelia.user.newui.setting.SettingActivity
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.ui.Mine.user.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** The account jobs: home, sign-in, reset, user centre, profile, settings, about, feedback. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() = TestSupport.server()

    /**
     * Runs after every test. It removes the three fix properties set by the home test and resets
     * the static YyApplication.city, so no later test inherits a city.
     */
    @After
    fun clearFix() {
        listOf("amap.fix.lat", "amap.fix.lng", "amap.fix.city").forEach { System.clearProperty(it) }
        YyApplication.city = null
    }

    /**
     * Advances the main looper's clock by d and runs every task due by then. With the default of
     * zero it only runs work already queued; idle(Duration.ofSeconds(61)) lets a one-minute
     * countdown finish.
     */
    private fun idle(d: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(d)
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Clicks the view, drains the looper and returns the text of the latest toast. If this click
     * raised no toast, that text may come from an earlier step, which is why server-dependent
     * steps use TestSupport.waitForToast instead.
     */
    private fun View.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }
    private val Activity.root: View get() = window.decorView
    /**
     * Taps id and returns the class name of the next activity this one started, or null if none
     * was started. Robolectric's nextStartedActivity removes the intent it returns, so each call
     * sees only what followed its own tap.
     */
    private fun Activity.opened(id: Int): String? = root.tap(id).let { shadowOf(this).nextStartedActivity?.component?.className }
    @Suppress("UNCHECKED_CAST")
    private fun Activity.next(id: Int): Activity = root.tap(id).let {
        val intent = shadowOf(this).nextStartedActivity
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
    /**
     * Builds A with no extras and runs setup, taking it through create, start and resume.
     */
    private inline fun <reified A : Activity> start(): A = Robolectric.buildActivity(A::class.java).setup().get()
    /**
     * Returns the content view of the DialogFragment with this tag. A missing tag or a fragment
     * without a view throws right at the step that should have opened the dialog.
     */
    private fun FragmentActivity.dialog(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).view!!

    @Test
    fun homeOpensEntriesWhenSignedInShowsNoticesOnceAndTakesTheFix() {
        // The three properties supply the fix later expected in YyApplication.city and lng. The
        // permissions are granted before MainActivity is created, so its checks pass when it
        // starts.
        System.setProperty("amap.fix.lat", "30.59"); System.setProperty("amap.fix.lng", "114.30"); System.setProperty("amap.fix.city", "武汉市")
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
        val home = start<MainActivity>()
        // The second notice is asserted right after the first appears, so both must be added in
        // the same pass.
        TestSupport.waitUntil { home.supportFragmentManager.findFragmentByTag("实名乘车提醒") != null }
        assertTrue(home.supportFragmentManager.findFragmentByTag("端午节班次调整") != null)
        // One second on the looper clock lets the location result reach YyApplication before city
        // and longitude are read.
        idle(Duration.ofSeconds(1))
        assertEquals("武汉市", YyApplication.city)
        assertEquals(114.30, YyApplication.lng, 1e-9)
        // A fix that carries an error code (no signal) keeps the last good one.
        home.onLocationChanged(AMapLocation(0.0, 0.0, "", "", 12))
        assertEquals("武汉市" to 114.30, YyApplication.city to YyApplication.lng)
        // ivTuiJian starts no activity; a toast is its only effect.
        assertNull(home.opened(R.id.ivTuiJian))
        assertEquals("敬请期待。。。", ShadowToast.getTextOfLatestToast())
        // The same ivUser entry leads to LoginActivity while signed out and to UserActivity after
        // TestSupport.login, so sign-in is checked at tap time.
        assertEquals(LoginActivity::class.java.name, home.opened(R.id.ivUser))
        TestSupport.login()
        assertEquals(UserActivity::class.java.name, home.opened(R.id.ivUser))
        assertEquals("com.lanvelia.user.newui.commodity.CommodityActivity", home.opened(R.id.ivLogistics))
        // The first back press only toasts a warning; a second press finishes the activity.
        home.onBackPressed()
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
        // A fresh MainActivity must not show the real-name notice again. 1.5 s of wall time is
        // allowed to pass so that a late fetch would have had time to add it.
        val again = start<MainActivity>()
        val until = System.currentTimeMillis() + 1500
        TestSupport.waitUntil { System.currentTimeMillis() > until }
        assertNull(again.supportFragmentManager.findFragmentByTag("实名乘车提醒"))
    }

    @Test
    fun smsSignInOfANewUserStoresItAndHomeShowsTheFirstLoginTip() {
        val home = start<MainActivity>()
        // Home stays created so it can react to a sign-in made on a separate LoginActivity.
        val login = start<LoginActivity>().root
        login.type(R.id.etPhone, "13700137000")
        login.tap(R.id.tvGetCode)
        TestSupport.waitForToast("获取成功")
        // After a successful send, the get-code button stays disabled for the countdown. The
        // 61-second idle later ends the countdown and changes its label.
        assertFalse(login.findViewById<View>(R.id.tvGetCode).isEnabled)
        // StubServer.smsCode returns the code the server issued for this number.
        login.type(R.id.etCode, StubServer.smsCode("13700137000")!!)
        login.tap(R.id.btnLogin)
        TestSupport.waitForToast("登录成功")
        assertEquals("13700137000", UserInfoStore.getUser()!!.phone)
        // A first sign-in of a new user makes home add the isFirstLogin dialog, even though home
        // is not the screen in front.
        TestSupport.waitUntil { home.supportFragmentManager.findFragmentByTag("isFirstLogin") != null }
        idle(Duration.ofSeconds(61))
        assertEquals("重新获取", login.text(R.id.tvGetCode))
    }

    @Test
    fun signInChecksComeInOrderThenPasswordSignInAndServerMessages() {
        val activity = start<LoginActivity>()
        val login = activity.root
        // Each check is reached only once the one before it passes: empty phone, a seven-digit
        // phone, no code requested, then an empty code.
        assertEquals("手机号不能为空", login.tap(R.id.btnLogin))
        login.type(R.id.etPhone, "1380013")
        assertEquals("请输入正确手机号", login.tap(R.id.btnLogin))
        login.type(R.id.etPhone, PHONE)
        assertEquals("请先获取短信验证码", login.tap(R.id.btnLogin))
        login.tap(R.id.tvGetCode)
        TestSupport.waitForToast("获取成功")
        assertEquals("验证码不能为空", login.tap(R.id.btnLogin))
        // Whatever code the server issued, a different six-digit code is typed so the server
        // rejects it.
        login.type(R.id.etCode, if (StubServer.smsCode(PHONE) == "000000") "111111" else "000000")
        login.tap(R.id.btnLogin)
        TestSupport.waitForToast("验证码错误")
        // Tab 1 switches to password sign-in. btnLogin now checks the password field: five
        // characters are refused, while six pass the local check.
        login.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertEquals("密码不能为空", login.tap(R.id.btnLogin))
        login.type(R.id.etPwd, "12345")
        assertEquals("密码不能低于六位数", login.tap(R.id.btnLogin))
        login.type(R.id.etPwd, "654321")
        login.tap(R.id.btnLogin)
        TestSupport.waitForToast("账号或密码错误")
        login.type(R.id.etPwd, TestSupport.PASSWORD)
        login.tap(R.id.btnLogin)
        TestSupport.waitForToast("登录成功")
        // A successful sign-in both finishes the login screen and leaves UserInfoStore signed in.
        assertTrue(activity.isFinishing && UserInfoStore.isLogin())
    }

    @Test
    fun resetForgottenPasswordBySmsThenSignInWithIt() {
        val login = start<LoginActivity>()
        login.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The reset screen is started from this login instance, which stays alive so the new
        // password can be tried on it afterwards.
        val reset = login.next(R.id.tvForget)
        reset.root.type(R.id.etPhone, PHONE)
        reset.root.tap(R.id.tvGetCode)
        TestSupport.waitForToast("验证码已发送")
        reset.root.type(R.id.etCode, StubServer.smsCode(PHONE)!!)
        reset.root.type(R.id.etPwd, "abc12345")
        reset.root.tap(R.id.btnLogin)
        TestSupport.waitForToast("密码重置成功")
        // A successful reset finishes the reset screen and returns to the still-open login.
        assertTrue(reset.isFinishing)
        login.root.type(R.id.etPhone, PHONE)
        login.root.type(R.id.etPwd, "abc12345")
        login.root.tap(R.id.btnLogin)
        TestSupport.waitForToast("登录成功")
    }

    @Test
    fun userCentreShowsStoredUserAndEachRowOpensItsScreen() {
        TestSupport.login()
        val centre = start<UserActivity>()
        assertEquals("小蓝", centre.root.text(R.id.tvName))
        // Row ids and expected simple class names are paired by position: ivRight2 opens
        // MessageActivity, ivRight opens SettingActivity, and so on until tvGongGao opens
        // NoticeActivity. A row that starts nothing yields null and breaks the match.
        assertEquals("Message Setting Edit CommonInfo CommodityOrder Order MyScore Login Notice".split(" ").map { it + "Activity" },
            listOf(R.id.ivRight2, R.id.ivRight, R.id.llUser, R.id.tvCommonInfo, R.id.tvOrder, R.id.tvTrip, R.id.tvIntegral,
                R.id.tvBillingRules, R.id.tvGongGao).map { centre.opened(it)?.substringAfterLast('.') })
        // The invitation row adds a share dialog fragment in place instead of starting an
        // activity.
        centre.root.tap(R.id.tvInvitation)
        assertTrue(centre.supportFragmentManager.findFragmentByTag("share") != null)
    }

    @Test
    fun editProfileSavesNicknameSexAndAvatarAndUserCentreRefreshes() {
        TestSupport.login()
        val centre = start<UserActivity>()
        // centre is kept so the test can watch it refresh after the edit screen saves a nickname.
        val edit = centre.next(R.id.llUser) as FragmentActivity
        edit.root.tap(R.id.rl_name)
        // Types the nickname inside the dialog's own view, then confirms.
        edit.dialog("nickname").run { type(R.id.et_nick_name, "蓝蓝"); tap(R.id.tv_ok) }
        TestSupport.waitUntil { centre.root.text(R.id.tvName) == "蓝蓝" }
        assertEquals("蓝蓝", edit.root.text(R.id.tv_name))
        edit.root.tap(R.id.rl_sex)
        edit.dialog("sex").tap(R.id.tv_female)
        TestSupport.waitUntil { edit.root.text(R.id.tv_sex) == "女" }
        // Sex is stored as a number; choosing tv_female stores 2.
        assertEquals(2, UserInfoStore.getUser()!!.sex)
        // Storage permission is granted just before the avatar step. The picked file is a real
        // 40×30 PNG in the cache dir, so it can be decoded.
        shadowOf(edit.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picked = File(edit.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        edit.root.tap(R.id.rl_head)
        val chooser = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        // Hands the file back as if the chooser returned it. The upload is async, so the wait
        // checks headImg for the server's /files/head path.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        TestSupport.waitUntil { UserInfoStore.getUser()!!.headImg.contains("/files/head") }
        // Saving the avatar must not lose the nickname stored earlier.
        assertEquals("蓝蓝", UserInfoStore.getUser()!!.nickName)
    }

    @Test
    fun settingsChangePasswordAndPhoneThenLogOut() {
        TestSupport.login()
        // Home is created first so the test can show that logging out leaves it running.
        val home = start<MainActivity>()
        val settings = start<SettingActivity>()
        val safety = settings.next(R.id.tv_safety)
        val pwd = safety.next(R.id.tv_change_pwd).root
        // A missing old password, a new one shorter than six characters and a confirmation
        // mismatch are each caught locally. A wrong old password is only caught by the server.
        assertEquals("请输入就密码", pwd.tap(R.id.btn_action))
        pwd.type(R.id.et_old_pwd, "111111"); pwd.type(R.id.et_new_pwd, "12345")
        assertEquals("密码不能少于六位", pwd.tap(R.id.btn_action))
        pwd.type(R.id.et_new_pwd, "654321"); pwd.type(R.id.et_config_pwd, "654320")
        assertEquals("两次密码输入不一致", pwd.tap(R.id.btn_action))
        pwd.type(R.id.et_config_pwd, "654321")
        pwd.tap(R.id.btn_action)
        TestSupport.waitForToast("原密码错误")
        pwd.type(R.id.et_old_pwd, TestSupport.PASSWORD)
        pwd.tap(R.id.btn_action)
        TestSupport.waitForToast("密码修改成功")
        // Signing in again with the new password proves the change took effect and refreshes the
        // stored user.
        TestSupport.login(password = "654321")
        val phone = safety.next(R.id.tv_change_phone) as FragmentActivity
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****8000", phone.root.text(R.id.tv_phone))
        phone.root.tap(R.id.tv_action)
        val dialog = phone.dialog("changePhone")
        dialog.type(R.id.et_phone, "13600136000")
        dialog.tap(R.id.tv_get_code)
        TestSupport.waitForToast("获取成功")
        dialog.type(R.id.et_code, StubServer.smsCode("13600136000")!!)
        dialog.tap(R.id.tv_ok)
        TestSupport.waitUntil { phone.root.text(R.id.tv_phone) == "136****6000" }
        assertEquals("13600136000", UserInfoStore.getUser()!!.phone)
        // Logging out opens LoginActivity and clears the stored user. It finishes the settings and
        // safety screens but not home.
        assertEquals(LoginActivity::class.java.name, settings.opened(R.id.tv_logout))
        assertTrue(!UserInfoStore.isLogin() && UserInfoStore.getUser() == null)
        assertTrue(settings.isFinishing && safety.isFinishing && !home.isFinishing)
    }

    @Test
    fun aboutShowsVersionAndChecksForUpdate() {
        val about = start<AboutActivity>()
        assertEquals("示例应用 v1.0.0", about.root.text(R.id.tvVersion))
        about.root.tap(R.id.tvCheckUpdate)
        TestSupport.waitForToast("已是最新版本")
        // Lowering the installed versionName to 0.9.0 through the shadow package manager makes the
        // same check find a newer version. That version is shown in an alert dialog whose message
        // starts with the release notes.
        about.packageManager.getPackageInfo(about.packageName, 0).let {
            it.versionName = "0.9.0"
            shadowOf(about.packageManager).installPackage(it)
        }
        about.root.tap(R.id.tvCheckUpdate)
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.startsWith("1. 优化购票流程"))
    }

    @Test
    fun feedbackCountsCharactersAndIsSent() {
        TestSupport.login()
        val feedback = start<SettingActivity>().next(R.id.tv_feedback) as FeedbackActivity
        // Counts the feedback records the server holds for PHONE, so the end can check that one
        // submission adds exactly one.
        val before = StubServer.count("feedback", PHONE)
        // Submit is the title bar's first right button. With empty content it only toasts.
        feedback.titleBar.getRightButton(0)!!.performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        feedback.root.type(R.id.et_content, "司机很准时 & 车很干净")
        // The counter shows remaining characters: the text typed is 12 characters long, and 200 −
        // 12 = 188.
        assertEquals("还可以输入188字", feedback.root.text(R.id.tv_count))
        feedback.titleBar.getRightButton(0)!!.performClick()
        TestSupport.waitForToast("提交成功")
        assertTrue(feedback.isFinishing)
        assertEquals(before + 1, StubServer.count("feedback", PHONE))
    }
}
