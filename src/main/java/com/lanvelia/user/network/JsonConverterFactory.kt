/*
 * Supplies Retrofit's request and response body converters from one Gson instance: each converter
 * gets the Gson TypeAdapter for the declared parameter or return type and wraps it in
 * JsonRequestBodyConverter or JsonResponseBodyConverter. It returns a converter for every type, so
 * Retrofit never consults a converter factory registered after it.
 */
package com.lanvelia.user.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory private constructor(private val gson: Gson?) : Converter.Factory() {
    init {
        if (gson == null) throw NullPointerException("gson == null")
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *>? {
        // The adapter is cast to TypeAdapter<Any?> so one converter class serves every type; a
        // null type throws at type!!.
        @Suppress("UNCHECKED_CAST")
        val adapter = gson!!.getAdapter(TypeToken.get(type!!)) as TypeAdapter<Any?>
        return JsonResponseBodyConverter<Any?>(gson, adapter)
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = gson!!.getAdapter(TypeToken.get(type!!)) as TypeAdapter<Any?>
        return JsonRequestBodyConverter<Any?>(gson, adapter)
    }


    companion object {
        fun create(): JsonConverterFactory {
            // serializeNulls makes Gson write null fields as JSON null instead of omitting them
            // from request bodies.
            val gsonBuilder = GsonBuilder().serializeNulls()
            val gson = gsonBuilder.create()
            return create(gson)
        }

        fun create(gson: Gson): JsonConverterFactory {
            return JsonConverterFactory(gson)
        }
    }
}
