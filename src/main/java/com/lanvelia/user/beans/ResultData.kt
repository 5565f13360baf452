/*
 * Generic response wrapper holding a numeric code, an optional payload and a message.
 */
package com.lanvelia.user.beans

import com.google.gson.annotations.SerializedName

data class ResultData<T>(@SerializedName("code")var code:Int) {
    var data:T? = null
    /**
     * The getter returns an empty string when the field is null.
     */
    @SerializedName("msg")
    var msg:String? = ""
        get() = field ?: ""
    /**
     * The getter turns null into 0L.
     */
    val sys:Long? = 0
        get() = field ?: 0L
}
