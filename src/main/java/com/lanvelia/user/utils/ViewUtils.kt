package com.lanvelia.user.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Opens the dialer with the number filled in.
 */
fun callPhone(context: Context, phone: String) {
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

/**
 * Shows an HTML fragment, with images scaled to the page width.
 */
fun loadWebContent(webView: WebView, html: String) {
    val page = "<html><head><meta name=\"viewport\" content=\"width=device-width\">" +
            "<style>img{max-width:100%;height:auto}</style></head><body>$html</body></html>"
    webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
}
