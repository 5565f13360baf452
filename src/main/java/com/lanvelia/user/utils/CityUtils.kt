package com.lanvelia.user.utils

import android.content.Context

/**
 * The province / city / area list ships as assets/allsite.json (an Allsite array).
 */
object CityUtils {

    @JvmStatic
    fun getJson(context: Context): String {
        return context.assets.open("allsite.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
