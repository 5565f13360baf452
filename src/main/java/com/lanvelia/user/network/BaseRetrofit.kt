/*
 * Builds a Retrofit instance at construction from getUrl, the JSON converter, the RxJava2 adapter
 * and an OkHttp client with CustomInterceptor and body logging; create makes service proxies on
 * it.
 */
package com.lanvelia.user.network

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

abstract class BaseRetrofit {
    private val retrofit: Retrofit

    /**
     * 子类重写的方法，用于获取我们所需的url，并添加到Retrofit中；
     * @return BASE_URL
     */
    abstract fun getUrl(): String

    private val customInterceptors: Interceptor
        get() = CustomInterceptor

    init {
        // getUrl is called from this initializer, before subclass property initializers run, so an
        // override must not rely on subclass fields.
        val builder = Retrofit.Builder()
                .baseUrl(getUrl())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        val build: OkHttpClient.Builder = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(customInterceptors)
        // Added after CustomInterceptor, so the logged request already carries its headers; BODY
        // level logs full request and response bodies.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        build.addInterceptor(loggingInterceptor)
        val okHttpClient = build.build()
        retrofit = builder.client(okHttpClient).build()
    }

    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }
}
