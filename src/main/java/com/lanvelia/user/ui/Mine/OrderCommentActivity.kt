/*
 * Collects a text comment and a star rating for an order and posts them to the server. The order
 * id and driver id come from the launching intent, and a counter tracks the text length as the
 * user types. Tapping the button builds the request and shows a progress dialog. On success it
 * returns to the main screen; on failure it only closes the dialogs.
 */
package com.lanvelia.user.ui.Mine

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.ActivityManager
import com.lanvelia.user.utils.defaultScheduler
import kotlinx.android.synthetic.main.activity_order_comment.*
import org.jetbrains.anko.startActivity

class OrderCommentActivity : NewBaseActivity() {
    override fun initView() {
        tvTitle.text = "评价"
        val orderId = intent.getStringExtra("orderId")
        // A missing extra yields -1, which later selects type 2.
        val driverId = intent.getLongExtra("driverId",-1L)
        // Starts as a single space, so an empty box still sends a non-empty comment; a cleared box
        // keeps the last non-empty text from an earlier tap.
        var content= " "
        et_content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                s?.let {
                    // For example, 37 typed characters show "37/100".
                    textSize.text= "${it.length}/100"
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        button.setOnClickListener {
            if (et_content.text.toString()!="")
                content=et_content.text.toString()
            val rating = ratingbar.rating
            val type:Int
           // A positive driver id gives type 1; zero or the -1 default gives type 2.
           if (driverId>0)
               type =1
           else
               type = 2
            showProgressDialog()
        defaultScheduler((HttpManager.addOrderComment(orderId, content, rating,driverId,type))).subscribe(object : ResultDataSubscriber<String>(this@OrderCommentActivity) {
            override fun onSuccess(msg: String?, data: String?) {
                Toast.makeText(this@OrderCommentActivity, "评价成功", Toast.LENGTH_SHORT).show()
               // Opens the main screen, then clears the tracked activities and closes this one.
               startActivity<MainActivity>()
                ActivityManager.removeAll()
                finish()
                hideProgressDialog()
                this@OrderCommentActivity.dismissDialog()
            }

            override fun isShowToast(): Boolean = true

            override fun onError(code: Int, msg: String) {
                // After the parent's handling, closes the progress dialog so the user can tap
                // again.
                super.onError(code, msg)
                hideProgressDialog()
                this@OrderCommentActivity.dismissDialog()
            }
        })
    }

}

override fun layoutId(): Int = R.layout.activity_order_comment
}
