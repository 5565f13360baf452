/*
 * Shows one CommodityDetail passed in the intent under the "commodity" key. It fills the header
 * image, prices, monthly sales, name and a WebView with the product detail, and a create-order
 * button forwards the same object to SubOrderActivity. All work happens in initView, which
 * NewBaseActivity calls with the layout from layoutId.
 */
package com.lanvelia.user.newui.commodity.detail

import android.content.Intent
import android.graphics.Paint
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.newui.base.NewBaseActivity
import com.lanvelia.user.newui.commodity.sub.SubOrderActivity
import com.lanvelia.user.utils.loadWebContent

class CommodityDetailActivity : NewBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_commodity_detail
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "产品详情"
        val commoidty = intent.getSerializableExtra("commodity") as CommodityDetail
        if (commoidty != null) {
            Glide.with(this)
                    .load(commoidty.picUrlDesc)
                    .into(findViewById<ImageView>(R.id.ivHeader))
            findViewById<TextView>(R.id.tvCommodityPrice).text = commoidty.discountPrice.toString()
            // Assigning paint.flags replaces every existing flag, so anti-aliasing is added back
            // next to the strike-through. That leaves tvPrice as the crossed-out original price
            // beside the discount price.
            findViewById<TextView>(R.id.tvPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            commoidty.salesAmount.let {
                findViewById<TextView>(R.id.textView6).text = "月销：${commoidty.salesAmount}"
            }
            findViewById<TextView>(R.id.tvPrice).text = commoidty.price.toString()
            findViewById<TextView>(R.id.tvCommodityContent).text = commoidty.productName
            // The WebView is filled from productDetail rather than a TextView, so the detail text
            // is handed to loadWebContent as page content.
            loadWebContent(findViewById<WebView>(R.id.tv_product_detail),commoidty.productDetail)

        }
        findViewById<Button>(R.id.btnCreateOrder).setOnClickListener {
            // The order screen opens only when isLogin() returns true; the same object is passed
            // on under the same "commodity" key that this screen read.
            if (isLogin()) {
                val intent = Intent(this, SubOrderActivity::class.java)
                intent.putExtra("commodity", commoidty)
                startActivity(intent)
            }
        }
    }


}
