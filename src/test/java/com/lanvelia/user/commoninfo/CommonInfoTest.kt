/*
 * Robolectric tests of the common-info screen, run against the stub server and reset before each
 * test. They cover passenger and address lists in manage mode and the two picking modes chosen by
 * the "type" extra. Each test signs in, opens the screen, follows started intents into the
 * add/edit screens and drives their forms. It then checks the toasts, the stub server's stored
 * counts, a fresh fetch through HttpManager, or the result the picking screen returns.
 * Asynchronous requests answer on the main looper, so the helpers idle it or poll until the
 * expected state appears.
 */
package com.lanvelia.user.commoninfo

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.TestSupport
import com.lanvelia.user.dialogs.CitySelectDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.ui.Mine.user.AddAddressActivity
import com.lanvelia.user.ui.Mine.user.AddPeopleActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CommonInfoTest {
    @Before
    fun setUp() = TestSupport.server()

    /**
     * Idling the main looper runs the click's posted work before the next assertion.
     */
    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits for the asynchronously loaded adapter to hold more than i items. It then measures and
     * lays out the list at a fixed size, because findViewHolderForAdapterPosition returns null
     * until layout has created the holders.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        TestSupport.waitUntil { (rv.adapter?.itemCount ?: 0) > i }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Builds the child from the very intent the screen started, so its extras, such as the row
     * being edited, arrive as they would in the app.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The toast is asserted straight after the click, so these form checks run without waiting on
     * any request.
     */
    private fun Activity.commitShows(toast: String) {
        click(findViewById(R.id.bt_commit))
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /**
     * A successful submit ends with the screen finishing itself after the request answers, so the
     * helper polls isFinishing.
     */
    private fun Activity.submit(id: Int = R.id.bt_commit) {
        click(findViewById(id))
        TestSupport.waitUntil { isFinishing }
    }

    /**
     * Leaving "type" out opens manage mode; the tests pass 0 to pick passengers and 1 to pick an
     * address.
     */
    private fun common(type: Int? = null): ActivityController<CommonInfoActivity> {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonInfoActivity::class.java)
        type?.let { intent.putExtra("type", it) }
        return Robolectric.buildActivity(CommonInfoActivity::class.java, intent).setup()
    }

    /**
     * Runs the pause/resume path again, as returning from a child screen would, then waits for the
     * given layout to become visible.
     */
    private fun ActivityController<CommonInfoActivity>.shown(id: Int) {
        pause().resume()
        TestSupport.waitUntil { get().findViewById<View>(id).visibility == View.VISIBLE }
    }

    @Test
    fun passengersListAddEditAndDelete() {
        // A freshly created user starts with no contacts, so the empty-state layout shows first.
        StubServer.createUser("13700137000", TestSupport.PASSWORD)
        TestSupport.login("13700137000")
        val ctl = common()
        val a = ctl.get()
        assertEquals("常用信息", a.findViewById<TextView>(R.id.tvTitle).text)
        ctl.shown(R.id.layout_noPeople)
        click(a.findViewById(R.id.bt_addPeople))
        val add = next(a, AddPeopleActivity::class.java)
        // The order of toasts shows that every empty field is reported before any format error.
        // Among the format errors, the phone is checked before the ID number.
        add.commitShows("姓名为空")
        add.type(R.id.ed_name, "王五")
        add.commitShows("手机号为空")
        add.type(R.id.ed_phone, "12345")
        add.commitShows("身份证为空")
        add.type(R.id.ed_card, "1234")
        add.commitShows("手机号格式错误")
        add.type(R.id.ed_phone, "13700137001")
        add.commitShows("身份证格式错误")
        add.type(R.id.ed_card, "45010219950303345X")
        add.submit()

        ctl.shown(R.id.layout_people)
        click(row(a.findViewById(R.id.rv_people), 0))
        val edit = next(a, AddPeopleActivity::class.java)
        assertEquals("编辑乘车人", edit.findViewById<TextView>(R.id.tvTitle).text)
        edit.type(R.id.ed_name, "王五一")
        edit.submit()
        // Checks the rename on the server through a fresh fetch; single() also proves the edit did
        // not add a second contact.
        assertEquals("王五一", TestSupport.await(HttpManager.getUserContact()).data!!.single().name)

        ctl.shown(R.id.layout_people)
        click(row(a.findViewById(R.id.rv_people), 0))
        // Deleting is done through the title bar's right button on the edit screen.
        next(a, AddPeopleActivity::class.java).submit(R.id.tvRight)
        assertEquals(0, StubServer.count("contacts", "13700137000"))
        ctl.shown(R.id.layout_noPeople)
    }

    @Test
    fun pickPassengersReturnsCheckList() {
        TestSupport.login()
        // The default user already has a seeded contact, so this one makes two rows.
        TestSupport.await(HttpManager.AddUserContact("王五", "13700137001", "45010219950303345X", false))
        val a = common(0).get()
        assertEquals("选择乘客信息", a.findViewById<TextView>(R.id.tvTitle).text)
        val rv = a.findViewById<RecyclerView>(R.id.rv_people)
        click(row(rv, 0))
        // The ticked row, reused for the other passenger, shows it unticked.
        val adapter = rv.adapter as com.lanvelia.user.adapter.PeopleListAdapter
        val reused = rv.findViewHolderForAdapterPosition(0) as com.lanvelia.user.adapter.util.ViewHolder
        // Rebinding the same holder to position 1 must show it unticked, so the ticked state
        // follows the position, not the reused view. Binding back to 0 restores the holder before
        // the confirm click.
        adapter.bindViewHolder(reused, 1)
        assertFalse(reused.itemView.findViewById<CompoundButton>(R.id.ckeck).isChecked)
        adapter.bindViewHolder(reused, 0)
        click(a.findViewById(R.id.bt_selecteople))
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // checkList comes back as a JSON array string, and its only entry is the ticked seeded
        // contact from row 0.
        val p = JSONArray(shadowOf(a).resultIntent.getStringExtra("checkList")).getJSONObject(0)
        assertEquals("张三 450102199001011234 13800138001", "${p.getString("name")} ${p.getString("card")} ${p.getString("phone")}")
    }

    @Test
    fun addressesListAddEditAndDelete() {
        TestSupport.login()
        val ctl = common()
        val a = ctl.get()
        click(a.findViewById(R.id.bt_address))
        ctl.shown(R.id.rv_Address)
        click(a.findViewById(R.id.bt_addAddress2))
        val add = next(a, AddAddressActivity::class.java)
        add.commitShows("请填写乘客姓名")
        add.type(R.id.ed_name, "小青")
        add.commitShows("请填写手机号码")
        add.type(R.id.ed_phone, "13800138002")
        add.commitShows("请选择所在地区")
        click(add.findViewById(R.id.bt_address))
        val dialog = ShadowDialog.getLatestDialog() as CitySelectDialog
        // Each tap on the first row of the dialog's list picks one level (province, then city,
        // then district), and the list reloads in between.
        repeat(3) { click(row(dialog.findViewById(R.id.dialog_recycler), 0)) }
        assertEquals("广东省 广州市 荔湾区", add.findViewById<TextView>(R.id.tv_AddAddress_districe).text)
        add.commitShows("请填写详细地址")
        add.type(R.id.ed_address, "中山路1号")
        add.submit()
        // One seeded address plus the new one.
        assertEquals(2, StubServer.count("addresses", TestSupport.PHONE))

        ctl.shown(R.id.rv_Address)
        click(row(a.findViewById(R.id.rv_Address), 0))
        val edit = next(a, AddAddressActivity::class.java)
        edit.type(R.id.ed_address, "民族大道200号")
        edit.submit()
        // Row 0 is still the seeded address, so new addresses come after it. The edit changes the
        // street and keeps the stored state name.
        val seeded = TestSupport.await(HttpManager.getUserAddress()).data!!.first { it.receiverName == "小蓝" }
        assertEquals("广西壮族自治区 民族大道200号", "${seeded.receiverStateName} ${seeded.receiverAddress}")

        ctl.shown(R.id.rv_Address)
        click(row(a.findViewById(R.id.rv_Address), 0))
        next(a, AddAddressActivity::class.java).submit(R.id.tvRight)
        // Deleting row 0 removes the seeded address and leaves the one added earlier.
        assertEquals(1, StubServer.count("addresses", TestSupport.PHONE))
    }

    @Test
    fun pickAddressReturnsIdNamePhoneAddress() {
        TestSupport.login()
        val a = common(1).get()
        assertEquals("选择用户地址", a.findViewById<TextView>(R.id.tvTitle).text)
        // In picking mode, one tap on a row finishes the screen and returns the row's id, name,
        // phone and address as extras; the seeded address has id 1.
        click(row(a.findViewById(R.id.rv_Address), 0))
        assertTrue(a.isFinishing)
        val r = shadowOf(a).resultIntent
        assertEquals("1 小蓝 13800138000 民族大道100号", "${r.getIntExtra("id", -1)} ${r.getStringExtra("name")} ${r.getStringExtra("phone")} ${r.getStringExtra("address")}")
    }
}
