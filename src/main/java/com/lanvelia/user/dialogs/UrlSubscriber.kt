/*
 * Handles the result of ArgeeDialog's URL request by writing its HTML into the dialog's WebView
 * and its name into the title. Null data or an error dismisses the dialog instead. Every outcome
 * then calls the activity's dismissDialog().
 */
package com.lanvelia.user.dialogs

import android.webkit.WebView
import android.widget.TextView

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.UrlBean
import com.lanvelia.user.ui.Base.BaseActivity

import org.jetbrains.anko.sdk25.coroutines.onClick

class UrlSubscriber(private val activity: BaseActivity, private val showToast: Boolean, helper: RequestHelper, private val dialog: ArgeeDialog) : ResultDataSubscriber<UrlBean>(helper) {


    override fun onSuccess(msg: String?, data: UrlBean?) {
        // Null data closes the dialog rather than leaving it with empty content.
        if (data != null) {
            dialog.findViewById<WebView>(R.id.dialog_content).loadData(data.protocolInfo,
                    "text/html; charset=UTF-8", null)
            // Sets the close button's handler again, and it still only dismisses the dialog.
            dialog.findViewById<TextView>(R.id.dialog_close).onClick {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.dialog_title).text = data.protocolName
        } else {
            dialog.dismiss()
        }
        activity.dismissDialog()
    }

    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        // Base handling runs first; the dialog and activity are then closed as on the null-data
        // path.
        super.onError(code, msg)
        dialog.dismiss()
        activity.dismissDialog()
    }

}
