// Stand-in for Fresco (com.facebook.drawee.view.SimpleDraweeView), written from this app's calls: an ImageView
// whose setImageURI(uri text) loads that image into it. Hands on to Glide.
package com.facebook.drawee.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide

class SimpleDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun setImageURI(uriString: String?) {
        Glide.with(this).load(uriString).into(this)
    }
}
