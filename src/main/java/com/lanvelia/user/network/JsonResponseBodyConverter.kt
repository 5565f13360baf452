/*
 * Retrofit response converter that parses the body with Gson's adapter.
 */
package com.lanvelia.user.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import okhttp3.ResponseBody

import retrofit2.Converter

/**
 * Reads the response body as JSON with the adapter.
 */
class JsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        // use closes the body whether parsing finishes or throws.
        value.use {
            return adapter.read(gson.newJsonReader(it.charStream()))
        }
    }
}
