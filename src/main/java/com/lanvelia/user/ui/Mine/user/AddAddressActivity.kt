/*
 * Shows a form for adding a new delivery address or editing an existing one, and sends it to the
 * server through HttpManager. The caller's intent decides the mode: a non-zero "id" means edit, so
 * the fields are pre-filled and a delete action appears, while zero means add. The region comes
 * from CitySelectDialog, whose callback stores the chosen province, city and district and sets
 * isCheck. The submit handler checks the form, builds one JSON body and posts it to either the
 * update or the add endpoint. Every successful request sets RESULT_OK and finishes, so the caller
 * can reload its list.
 */
package com.lanvelia.user.ui.Mine.user

import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.AllsiteItem
import com.lanvelia.user.beans.City
import com.lanvelia.user.beans.CityX
import com.lanvelia.user.dialogs.CitySelectDialog
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.utils.defaultScheduler

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

import kotlinx.android.synthetic.main.activity_add_address.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Both form modes share one layout and one submit handler. The branch is chosen from the id extra.
 */
class AddAddressActivity:NewBaseActivity(){
    /**
     * Server id of the address being edited. The default of 0 means the screen is adding a new
     * address.
     */
    internal val id by lazy { intent.getIntExtra("id",0) }
    /**
     * Region ids and names from the caller. They are only sent on an edit where the user did not
     * pick a new region in the dialog.
     */
    internal val cityId by lazy { intent.getIntExtra("cityId",0) }
    internal val disId by lazy { intent.getIntExtra("disId",0) }
    internal val proId by lazy { intent.getIntExtra("proId",0) }
    internal val cityStr by lazy {  intent.getStringExtra("city")}
    internal val disStr by lazy {  intent.getStringExtra("dis")}
    internal val stateStr by lazy {  intent.getStringExtra("state")}
    /**
     * Values that pre-fill the form in edit mode. Missing string extras come back as null.
     */
    private val name by lazy { intent.getStringExtra("name") }
    private val phone by lazy { intent.getStringExtra("phone") }
    private val address by lazy { intent.getStringExtra("address") }
    private val pro by lazy { intent.getStringExtra("pro") }
    private val default by lazy { intent.getBooleanExtra("default",false) }


    /**
     * These are assigned only in the CitySelectDialog callback. Any read must come after a pick,
     * or it throws UninitializedPropertyAccessException.
     */
    private lateinit var provience: AllsiteItem
    private lateinit var city: City
   private lateinit var districe: CityX
    override fun initView() {
       // Edit mode pre-fills the form from the extras, shows the delete action and sets the edit
       // title. Add mode hides the delete action.
       if(id!=0){
           ed_name.setText(name)
           ed_phone.setText(phone)
           ed_address.setText(address)
           // In edit mode the region row shows the caller's "pro" text rather than a new pick.
           // This keeps the row off the placeholder, so the region check in the submit handler
           // passes without opening the dialog.
           tv_AddAddress_districe.text = pro
           switch_view.isChecked=default
           tvRight.visibility= View.VISIBLE
           tvRight.text="删除"
           tvTitle.text="编辑地址"
       }else{
           tvTitle.text="添加地址"
           tvRight.visibility= View.GONE
       }

        bt_address.onClick {
            var citySelectDialog = CitySelectDialog(this@AddAddressActivity,
                    CitySelectDialog.onChooseVillageListener { text, province, city, village ->
                        isCheck = true
                        // Sets isCheck and the three region fields in one callback. This is what
                        // makes them usable in either submit branch.
                        tv_AddAddress_districe.text=text
                        provience=province
                        this@AddAddressActivity.city=city
                        districe=village
                    })
            // The no-title flag is requested before show() because Android only accepts window
            // features before the dialog's content is created.
            citySelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            citySelectDialog.show()
        }
        // Deletes the address with the current id. The delete action is only visible in edit mode,
        // so id is non-zero here.
        tvRight.onClick {
            HttpManager.deleteUserAddress(id)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(this@AddAddressActivity) {
                        override fun onSuccess(msg: String?, data: String?) {
                            dismissDialog()
                            setResult(Activity.RESULT_OK)
                            finish()
                            this@AddAddressActivity.dismissDialog()
                        }

                        // Returning true asks ResultDataSubscriber to show a toast for the result.
                        override fun isShowToast(): Boolean {
                            return true
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            dismissDialog()
                            this@AddAddressActivity.dismissDialog()
                        }
                    })
        }
        // Checks the name, phone, region and detail fields in order. It stops at the first one
        // that fails and shows a toast for that field alone.
        bt_commit.onClick {
            if (ed_name.text.isEmpty()) {
                Toast.makeText(this@AddAddressActivity, "请填写乘客姓名", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (ed_phone.text.isEmpty()) {
                Toast.makeText(this@AddAddressActivity, "请填写手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The region counts as missing if its text is empty or still equals the placeholder.
            // In add mode this check is the only guard against reading the lateinit region fields
            // before a pick.
            if (tv_AddAddress_districe.text == "请选择所在地区"||tv_AddAddress_districe.text=="") {
                Toast.makeText(this@AddAddressActivity, "请选择所在地区", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (ed_address.text.isEmpty()) {
                Toast.makeText(this@AddAddressActivity, "请填写详细地址", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Shows the progress dialog before the request starts. Each success and error callback
            // dismisses it.
            showDialog()
            if(id!=0){
                val json = JSONObject()
                json.put("addressType", 1)
                // The timestamp uses the device's default time zone and locale, for example 19
                // characters in the form year-month-day hour:minute:second.
                json.put("createdTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                // The default flag comes from the switch's checked state, which edit mode set from
                // the "default" extra.
                json.put("isDefault", switch_view.isChecked)
                json.put("receiverAddress", ed_address.text.toString())

                // A region picked in this session replaces the one passed in. Otherwise the ids
                // and names from the intent are sent back unchanged.
                if (isCheck){
                    json.put("receiverState", provience.id)
                    json.put("receiverStateName",provience.name)
                    json.put("receiverCity",city.id)
                    json.put("receiverCityName",city.name)
                    json.put("receiverDistrict",districe.id)
                    json.put("receiverDistrictName",districe.name)
                }else{
                    json.put("receiverState", proId)
                    json.put("receiverStateName",stateStr)
                    json.put("receiverCity",cityId)
                    json.put("receiverCityName",cityStr)
                    json.put("receiverDistrict",disId)
                    json.put("receiverDistrictName",disStr)

                }
                // The same phone text goes into both receiverMobile and receiverPhone.
                json.put("receiverMobile", ed_phone.text.toString())
                json.put("receiverName",ed_name.text.toString())
                json.put("receiverPhone",  ed_phone.text.toString())

                // Posts the JSON for the existing id. On success the result is RESULT_OK and the
                // activity finishes.
                HttpManager.updateUserAddress(id,json.toString())
                        .defaultScheduler()
                        .subscribe(object : ResultDataSubscriber<Long>(this@AddAddressActivity) {
                            override fun onSuccess(msg: String?, data: Long?) {
                                dismissDialog()
                                setResult(Activity.RESULT_OK)
                                finish()
                                this@AddAddressActivity.dismissDialog()
                            }

                            override fun isShowToast(): Boolean {
                                return true
                            }

                            override fun onError(code: Int, msg: String) {
                                super.onError(code, msg)
                                dismissDialog()
                                this@AddAddressActivity.dismissDialog()
                            }
                        })
            }else {
                // Builds the same fields as the edit branch. The region always comes from the
                // dialog, because in add mode there are no intent values to fall back on.
                val json = JSONObject()
                json.put("addressType", 1)
                json.put("createdTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                json.put("isDefault", switch_view.isChecked)
                json.put("receiverAddress", ed_address.text.toString())

                json.put("receiverState", provience.id)
                json.put("receiverStateName", provience.name)
                json.put("receiverCity", city.id)
                json.put("receiverCityName", city.name)
                json.put("receiverDistrict", districe.id)
                json.put("receiverDistrictName", districe.name)

                json.put("receiverMobile", ed_phone.text.toString())
                json.put("receiverName", ed_name.text.toString())
                json.put("receiverPhone", ed_phone.text.toString())
                // Creates the address on the server. The Long the server returns is not read.
                HttpManager.addUserAddress(json.toString())
                        .defaultScheduler()
                        .subscribe(object : ResultDataSubscriber<Long>(this@AddAddressActivity) {
                            override fun onSuccess(msg: String?, data: Long?) {
                                dismissDialog()
                                setResult(Activity.RESULT_OK)
                                finish()
                                this@AddAddressActivity.dismissDialog()
                            }

                            override fun isShowToast(): Boolean {
                                return true
                            }

                            override fun onError(code: Int, msg: String) {
                                super.onError(code, msg)
                                dismissDialog()
                                this@AddAddressActivity.dismissDialog()
                            }
                        })
            }

        }
    }
    // true once a region has been picked in the city dialog
    private var isCheck = false

    /**
     * Supplies the layout whose views the synthetic imports bind, such as ed_name and bt_commit.
     */
    override fun layoutId(): Int {
       return R.layout.activity_add_address
    }

}
