/*
 * Shows one order and lets the user pay for it or act on it according to its numeric status. The
 * order id comes from the launching intent and is fetched from the server; setDetail then copies
 * the result into mOrderDetail, mPrice, mCommodity and status, fills the views and picks which
 * buttons appear. The pay, button and status-update paths all read those fields and do nothing
 * until the fetch has succeeded. Starting either payment registers listener with PayUtil, whose
 * success callback posts status 2. onDestroy unregisters the listener and cancels the countdown.
 */
package com.lanvelia.user.newui.commodity.pay

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.beans.OrderDetails
import com.lanvelia.user.beans.OrderWechatResponse
import com.lanvelia.user.interfaces.PayListener
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.commodity.order.CommodityOrderActivity
import com.lanvelia.user.newui.commodity.sub.SubOrderActivity
import com.lanvelia.user.ui.Mine.OrderCommentActivity
import com.lanvelia.user.utils.ActivityManager
import com.lanvelia.user.utils.PayUtil
import com.lanvelia.user.utils.SpanBuilder
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.toTime

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_commodity_pay.*
import org.jetbrains.anko.startActivity

class OrderPayActivity : NewBaseActivity() {

    /**
     * Taken from the fetched order's productInfo in setDetail; its product name goes into both
     * payment requests and falls back to an empty string when null.
     */
    private var mCommodity: CommodityDetail? = null

    override fun layoutId(): Int {
        return R.layout.activity_commodity_pay
    }

    var mOrderDetail: OrderDetails? = null
    private var mPrice: Double? = null
    /**
     * Mirrors the fetched order's status and decides what btnOk does. It starts at 1 only until
     * setDetail overwrites it.
     */
    private var status: Int = 1
    private var timer: CountDownTimer? = null

    override fun initView() {
        tvTitle.text = "订单支付"
        // With no orderId extra nothing is fetched, so the fields stay null and the buttons below
        // have no effect.
        intent?.getStringExtra("orderId")
                ?.let { getOrderDetail(it) }
        // The two rows act like a radio pair by clearing the other checkbox, so at most one method
        // is checked after any row tap.
        ll_wechat_pay.setOnClickListener {
            checkBox_alipay.isChecked = false
            checkBox_wechat.isChecked = true
        }

        ll_ali_pay.setOnClickListener {
            checkBox_alipay.isChecked = true
            checkBox_wechat.isChecked = false
        }

        btnPay.setOnClickListener {
            val isAliPay = checkBox_alipay.isChecked
            val isWeChatPay = checkBox_wechat.isChecked
            if (!isAliPay && !isWeChatPay) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()
            } else {
                // Alipay wins if both boxes end up checked. The WeChat branch registers the app id
                // first, then checks whether WeChat is supported before requesting parameters.
                if (isAliPay) {
                    orderAliPay()
                } else if (isWeChatPay) {
                    PayUtil.initWeChatPay(this, "WECHAT_APP_ID")
                    if (PayUtil.checkSupportWeChat(this)) {
                        orderWeChartPay()
                    } else {
                        Toast.makeText(this, "请先安装微信，再进行支付", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        btnOk.setOnClickListener {
            // Status 4 or 19 opens the comment screen, 3 posts status 19 through
            // updateOrderStatus, and any other value reopens the product in SubOrderActivity.
            // Before the order loads this does nothing.
            mOrderDetail?.let {
                if (status == 4 || status == 19) {
                    startActivity<OrderCommentActivity>("orderId" to it.orderId)
                } else if (status == 3) {
                    updateOrderStatus(19)
                } else {
                    val intent = Intent(this, SubOrderActivity::class.java)
                    // The product is passed as a Serializable extra, so productInfo must implement
                    // Serializable or the cast fails at runtime.
                    intent.putExtra("commodity", it.productInfo as Serializable)
                    startActivity(intent)
                }
            }
        }
        btnDelete.setOnClickListener {
            updateOrderStatus(6)
        }
    }

    /**
     * Failures are not toasted here (isShowToast returns false), unlike the update and payment
     * requests. Either way the loading dialog is dismissed.
     */
    private fun getOrderDetail(orderId: String) {
        HttpManager.getOrderDetail(orderId)
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<OrderDetails>(this) {
                    override fun onSuccess(msg: String?, data: OrderDetails?) {
                        mOrderDetail = data
                        setDetail()
                        dismissDialog()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                    }

                    override fun isShowToast(): Boolean {
                        return false
                    }
                })
    }


    /**
     * Called only after a successful fetch. Besides filling views, it stores the price and product
     * that the payment methods later read.
     */
    internal fun setDetail() {
        mOrderDetail?.run {
            // The qualified name is needed because the receiver OrderDetails also has a status
            // property.
            this@OrderPayActivity.status = this.status
            mCommodity = this.productInfo
            tvOrderTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.createDate)
            tvOrderStatus.text = this.statusDesc
            tvOrderNum.text = "订单号：${this.orderId}"
            tvUserName.text = this.name
            tvUserPhone.text = this.phone
            tvUserAddress.text = this.address
            tvBuyNum.text = "数量：${this.count}"
            Glide.with(this@OrderPayActivity)
                    .load(mCommodity?.picUrlDesc)
                    .into(ivProductImage)
            tvProductName.text = mCommodity?.productName
            tvPrice.text = mCommodity?.let { "¥" + it.discountPrice.toString() }
            tvPayPrice.text = "¥" + this.price.toString()
            mPrice = this.price
            // Each branch sets only the views it uses and leaves the others as the layout declares
            // them.
            if (status == 1) {
                tvTime.visibility = View.VISIBLE
                btnPay.visibility = View.VISIBLE
                btnDelete.visibility = View.VISIBLE
                btnDelete.text = "取消订单"
                ll_pay_mode.visibility = View.VISIBLE
                // Milliseconds since the order was created, measured on the device clock.
                val elapsed = Date().time - this.createDate.time
                // Unpaid orders expire 15 minutes after creation
                timer = object : CountDownTimer(15 * 60 * 1000 - elapsed, 1000) {
                    override fun onFinish() {
                        // The timer can fire after the activity is gone, so the toast and finish
                        // are skipped once it is destroyed.
                        if (!this@OrderPayActivity.isDestroy()) {
                            Toast.makeText(this@OrderPayActivity, "订单已失效", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        tvTime.text = SpanBuilder(millisUntilFinished.toTime("mm分ss秒") + "后取消订单").build()
                    }
                }.start()
            } else if (status == 2) {
                btnOk.visibility = View.GONE
            } else if (status == 3) {
                btnOk.visibility = View.VISIBLE
                btnOk.text = "确认收货"
            } else if (status == 4) {
                btnOk.visibility = View.VISIBLE
                btnOk.text = "去评价"
            } else if (status == 19) {
                btnOk.visibility = View.VISIBLE
                btnOk.text = "去评价"
            } else {
                btnOk.visibility = View.VISIBLE
                btnOk.text = "再次购买"
            }
        }
    }

    /**
     * The parameter shadows the status field. On success it opens the order list, calls
     * ActivityManager.removeAllextendMain and finishes this screen. Nothing is sent until the
     * order is loaded.
     */
    private fun updateOrderStatus(status: Int) {
        mOrderDetail?.run {
            HttpManager.updateOrderStatus(status, this.orderId)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(this@OrderPayActivity) {
                        override fun onSuccess(msg: String?, data: String?) {
                            startActivity<CommodityOrderActivity>()
                            ActivityManager.removeAllextendMain()
                            finish()
                            dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            dismissDialog()
                        }

                        override fun isShowToast(): Boolean {
                            return true
                        }
                    })
        }
    }

    /**
     * Shared by both payment paths and registered each time a payment request succeeds. Success
     * posts status 2 for this order.
     */
    val listener = object : PayListener {
        override fun onPaySuccess() {
            updateOrderStatus(2)
        }
    }

    private fun orderAliPay() {
        // Needs both the loaded order and its price. The same price is passed for both amount
        // arguments.
        if (mOrderDetail != null && mPrice != null) {
            HttpManager.aliPay(mOrderDetail!!.orderId, mPrice!!, mPrice!!, mCommodity?.productName.orEmpty(), 0)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<String>(this) {
                        override fun onSuccess(msg: String?, data: String?) {
                            // The server's string is handed to PayUtil.aliPay only when non-null,
                            // after listener is registered so the result can reach
                            // updateOrderStatus.
                            data?.run {
                                PayUtil.addPayListener(listener)
                                PayUtil.aliPay(this@OrderPayActivity, data)
                                dismissDialog()
                            }
                            dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            dismissDialog()
                        }

                        override fun isShowToast(): Boolean {
                            return true
                        }
                    })
        }
    }

    private fun orderWeChartPay() {
        if (mOrderDetail != null && mPrice != null) {
            showDialog()
            // The same request shape as orderAliPay, but the response is a parameter object that
            // PayUtil uses to start WeChat payment.
            HttpManager.weChatPay(mOrderDetail!!.orderId, mPrice!!, mPrice!!, mCommodity?.productName.orEmpty(), 0)
                    .defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<OrderWechatResponse>(this) {
                        override fun onSuccess(msg: String?, data: OrderWechatResponse?) {
                            data?.run {
                                PayUtil.addPayListener(listener)
                                PayUtil.weChatPayWithParamsAppId(data)
                                dismissDialog()
                            }
                            dismissDialog()
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            dismissDialog()
                        }

                        override fun isShowToast(): Boolean {
                            return true
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks, and unregistering listener keeps a later payment result from
        // calling back into this destroyed activity.
        timer?.cancel()
        PayUtil.removePayListener(listener)
    }
}
