/*
 * Shows a commodity passed in the launching intent, lets the user adjust the quantity and pick a
 * delivery address, then creates an order and opens the payment screen with the returned order id.
 * The quantity is kept only as the text of tv_num, and updatePrice multiplies it by productPrice
 * to refresh the total. onActivityResult fills the address fields, and the submit button checks
 * them before calling HttpManager.createProductOrder. productPrice is set in initView only when a
 * commodity is present, and updatePrice depends on it.
 */
package com.lanvelia.user.newui.commodity.sub

import android.content.Intent
import android.graphics.Paint

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.beans.OrderBean
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.commodity.pay.OrderPayActivity
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Mine.CommonInfoActivity
import com.lanvelia.user.utils.Const
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.gone
import com.lanvelia.user.utils.visible

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_commodity_sub.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class SubOrderActivity:NewBaseActivity(){
    var name:String? = null
    var address:String? = null
    var phone:String? = null

    /**
     * Request code passed to CommonInfoActivity and matched in onActivityResult to recognise the
     * address pick.
     */
    val REQUEST_ADDRESS = 3

    var productPrice:BigDecimal? = null            //商品单价
    var price:Double? = null                       //订单总价

    /**
     * Stays -1 until an address result arrives with an "id" extra.
     */
    var addressId = -1

    override fun layoutId(): Int = R.layout.activity_commodity_sub

    override fun initView() {
        tvTitle.text = "创建订单"
        val commodity = intent.getSerializableExtra("commodity")
        if(commodity != null){
            val detail = commodity as CommodityDetail
            Glide.with(this).load(detail.picUrlDesc).into(ivCommodity)
            tvCommodityPrice.text = "¥"+detail.discountPrice
            // The discount price is converted through its string form to a Double, so both the
            // display total and the BigDecimal unit price start from the same value.
            price = detail.discountPrice.toString().toDouble()
            productPrice = BigDecimal.valueOf(price!!)
            tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tvPrice.text = "¥"+detail.price
            tvCommodityContent.text = detail.productIntroduction
            tvCommodityName.text = detail.productName
            tvPayPrice.text = "¥"+detail.discountPrice

        }
        //选择收货地址
        clSelectAddress.setOnClickListener {
            startActivityForResult<CommonInfoActivity>(REQUEST_ADDRESS, "type" to Const.UserType.SELECT_ADDRESS)
        }

        //数量减
        tv_reduce.setOnClickListener {
            val num = tv_num.text.toString().toInt()
            // Quantity cannot drop below 1. The add button has no upper bound.
            if(num>1){
                val result = num - 1
                tv_num.text = result.toString()
                // For example, a unit price of 19.9 and a quantity of 3 gives 59.7, shown as
                // "¥59.7".
                updatePrice(result)
            }
        }

        //数量加
        tv_add.setOnClickListener {
            val num = tv_num.text.toString().toInt()+1
            tv_num.text = num.toString()
            updatePrice(num)
        }

        //提交订单
        btnSubmitOrder.setOnClickListener {
            // Submission is blocked only when there is no address id and both name and address are
            // null. Any one of them being set lets it proceed.
            if(addressId==-1&&name==null&&address==null){
                toast("请选择收货地址")
                return@setOnClickListener
            }
            if(commodity != null){
                val detail = commodity as CommodityDetail
                val amount = tv_num.text.toString()
                // If the total is null or not positive, the click does nothing and no request is
                // sent.
                if(price!=null && price!! > 0.00){
                    showDialog()
                    // The quantity is read from tv_num and sent as a Long together with the
                    // address id and the commodity id.
                    HttpManager.createProductOrder(addressId,detail.id, amount.toLong()).defaultScheduler().subscribe(object: ResultDataSubscriber<OrderBean>(this){
                        override fun onSuccess(msg: String?, data: OrderBean?) {
                            dismissDialog()
                            if(data!=null){
                                startActivity<OrderPayActivity>("orderId" to data?.orderId)
                            }

                            dismissDialog()
                        }

                        override fun isShowToast(): Boolean {
                            return false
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

    private fun updatePrice(num:Int){
        price = BigDecimal.valueOf(num.toLong()).multiply(productPrice).toDouble()
        tvPayPrice.text = "¥${price}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any returned data for this request code replaces the
        // address fields.
        if (requestCode==REQUEST_ADDRESS&&data!=null){
            name = data.getStringExtra("name")
            address = data.getStringExtra("address")
            phone = data.getStringExtra("phone")
            // Falls back to -1 when the result carries no "id".
            addressId = data.getIntExtra("id",-1)
            tvName.text = name
            tvPhone.text = phone
            tvAddress.text = address
            // Shows the address views and hides the "select address" prompt.
            group.visible()
            tvSelectAddress.gone()
        }
    }
}
