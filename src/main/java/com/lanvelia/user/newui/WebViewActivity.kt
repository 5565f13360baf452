/*
 * Shows a web page. initView reads the url and title extras from the launching intent, puts the
 * title in the header TextView and loads the url into the WebView of activity_webview.
 */
package com.lanvelia.user.newui

import android.webkit.WebView
import android.widget.TextView

import com.lanvelia.user.R
import com.lanvelia.user.newui.base.NewBaseActivity

class WebViewActivity : NewBaseActivity() {

    override fun initView() {
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        val webView = findViewById<WebView>(R.id.webView)
        webView.loadUrl(url)
    }

    override fun layoutId(): Int {
        return R.layout.activity_webview
    }
}
