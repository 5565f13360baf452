// Stand-in for the Anko library (org.jetbrains.anko), written from this app's calls: starting activities with
// extras given as pairs, and bundleOf for dialog arguments.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import org.jetbrains.anko.internals.AnkoInternals
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, params)

/** Each value goes in under its own type; arrays are Serializable and are read back with the typed array getters. */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val b = Bundle()
    for ((k, v) in params) {
        when (v) {
            null -> b.putSerializable(k, null)
            is Int -> b.putInt(k, v)
            is Long -> b.putLong(k, v)
            is String -> b.putString(k, v)
            is CharSequence -> b.putCharSequence(k, v)
            is Float -> b.putFloat(k, v)
            is Double -> b.putDouble(k, v)
            is Char -> b.putChar(k, v)
            is Short -> b.putShort(k, v)
            is Byte -> b.putByte(k, v)
            is Boolean -> b.putBoolean(k, v)
            is Serializable -> b.putSerializable(k, v)
            is Bundle -> b.putBundle(k, v)
            is Parcelable -> b.putParcelable(k, v)
            else -> throw IllegalArgumentException("Extra $k has wrong type ${v.javaClass.name}")
        }
    }
    return b
}
