/*
 * Lets the user add a new passenger contact (name, phone, ID card, default flag) or edit and
 * delete an existing one, all on one screen. A UserContact passed in the launching intent under
 * "userInfo" switches the screen to edit mode: the fields are pre-filled and a delete action is
 * added to the header. Commit validates the fields, then sends either an update or an add request
 * depending on that same contact. Each successful request sets RESULT_OK and finishes the screen
 * so the caller can refresh its list. A failed request leaves the screen open.
 */
package com.lanvelia.user.ui.Mine.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.beans.UserContact
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.isValidIdCard
import com.lanvelia.user.utils.isValidPhone
import kotlinx.android.synthetic.main.activity_app_people.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class AddPeopleActivity : NewBaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_app_people
    }

    /**
     * Null means add mode. It is set at most once, in initView, and checked again at commit time
     * to choose between update and add.
     */
    var userContact: UserContact? = null
    override fun initView() {
        // A missing extra gives null and keeps add mode. An extra of any other type makes the cast
        // below throw.
        val userInfo = intent.getSerializableExtra("userInfo")
        if (userInfo != null) {
            userContact = userInfo as UserContact
        }
        if (userContact != null) {
            tvTitle.text = "编辑乘车人"
            ed_name.setText(userContact!!.name)
            ed_phone.setText(userContact!!.phone)
            ed_card.setText(userContact!!.idCardNo)
            // The switch starts from the stored default flag, and its state at commit time is what
            // gets sent to the server.
            switch_view.isChecked = userContact!!.isDefault
            tvRight.visibility = View.VISIBLE
            tvRight.text = "删除"
            // Delete is only wired up in edit mode, and it deletes by the passed-in contact's id.
            tvRight.onClick {
                showProgressDialog()
                defaultScheduler(HttpManager.deleteContact(userContact!!.id)).subscribe(object :
                    ResultDataSubscriber<Long>(this@AddPeopleActivity) {
                    override fun isShowToast() = true
                    override fun onSuccess(msg: String?, data: Long?) {
                        hideProgressDialog()
                        // The result is set before finish so the calling screen receives RESULT_OK
                        // when this one closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                        dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        // The base subscriber's error handling runs first. Then the dialogs are
                        // hidden so the user can try again.
                        super.onError(code, msg)
                        hideProgressDialog()
                        dismissDialog()
                    }

                })
            }

        } else {
            tvTitle.text = "添加乘车人"
        }
        bt_commit.onClick {
            // Values are trimmed, so a field holding only spaces counts as empty.
            val name = ed_name.text.toString().trim()
            val phone = ed_phone.text.toString().trim()
            val card = ed_card.text.toString().trim()
            val intent = Intent()

            // All three empty checks run before any format check, so a blank field reports as
            // empty rather than badly formatted. The first failing check shows a toast and returns
            // before any request is sent.
            if (name == "") {
                Toast.makeText(this@AddPeopleActivity, "姓名为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (phone == "") {
                Toast.makeText(this@AddPeopleActivity, "手机号为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (card == "") {
                Toast.makeText(this@AddPeopleActivity, "身份证为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (!phone.isValidPhone()) {
                Toast.makeText(this@AddPeopleActivity, "手机号格式错误", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (!card.isValidIdCard()) {
                Toast.makeText(this@AddPeopleActivity, "身份证格式错误", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            intent.putExtra("name", name)
            intent.putExtra("phone", phone)
            intent.putExtra("card", card)
            // The loading dialog shown here is dismissed in both the success and the error
            // callback of whichever request follows.
            showDialog()
            // An edit sends the existing contact's id with the new values. An add sends the same
            // values with no id.
            if (userContact != null) {
                defaultScheduler(
                    HttpManager.updateContact(
                        userContact!!.id,
                        name,
                        phone,
                        card,
                        switch_view.isChecked
                    )).subscribe(object :
                    ResultDataSubscriber<Long>(this@AddPeopleActivity) {
                    override fun isShowToast() = true
                    override fun onSuccess(msg: String?, data: Long?) {
                        dismissDialog()
                        setResult(Activity.RESULT_OK)
                        finish()
                        dismissDialog()
                    }

                    // On failure the screen stays open with the typed values, so the user can
                    // correct them and commit again.
                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                        dismissDialog()
                    }
                })
            } else {
                defaultScheduler(HttpManager.AddUserContact(
                    name,
                    phone,
                    card,
                    switch_view.isChecked
                )).subscribe(object :
                    ResultDataSubscriber<Long>(this@AddPeopleActivity) {
                    override fun isShowToast() = true
                    override fun onSuccess(msg: String?, data: Long?) {
                        dismissDialog()
                        setResult(Activity.RESULT_OK)
                        finish()
                        dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                        dismissDialog()
                    }
                })
            }


        }
    }


}
