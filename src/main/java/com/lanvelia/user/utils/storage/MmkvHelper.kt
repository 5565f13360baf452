package com.lanvelia.user.utils.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

/**
 * Key-value store: each value is kept as its Gson JSON under the key. init(context) must run
 * first (YyApplication does it).
 */
class MmkvHelper private constructor(private val prefs: SharedPreferences) {

    private val gson = Gson()

    /**
     * A null value removes the key, so a later getObject returns null.
     */
    fun putObject(key: String, value: Any?) {
        if (value == null) {
            prefs.edit().remove(key).apply()
        } else {
            prefs.edit().putString(key, gson.toJson(value)).apply()
        }
    }

    /**
     * Null when the key is missing. Primitive class tokens (Boolean::class.java) give the boxed
     * value.
     */
    fun <T> getObject(key: String, cls: Class<T>): T? {
        val json = prefs.getString(key, null) ?: return null
        return gson.fromJson(json, cls)
    }

    companion object {
        private lateinit var instance: MmkvHelper

        fun init(context: Context) {
            instance = MmkvHelper(context.applicationContext.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
        }

        fun getInstance(): MmkvHelper = instance
    }
}
