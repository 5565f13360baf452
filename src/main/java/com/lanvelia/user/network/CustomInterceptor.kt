/*
 * Rewrites every outgoing request with JSON content headers and the stored token before passing it
 * down the chain.
 */
package com.lanvelia.user.network

import android.text.TextUtils

import com.lanvelia.user.store.UserInfoStore

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds JSON headers and, when a token is stored, the Authorization header.
 */
internal object CustomInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder
        var request = chain.request()
        builder = request.newBuilder()
        // Read on each request, so a login or logout takes effect on the next call without
        // rebuilding the client.
        val token = UserInfoStore.getToken()
        builder.addHeader("content-type","application/json;charset=utf-8")
        builder.addHeader("Accept","application/json;charset=utf-8")
        if (!TextUtils.isEmpty(token))  {
            // Removing first leaves a single Authorization value; the token is sent as stored,
            // with no prefix.
            builder.removeHeader("Authorization")
            builder.addHeader("Authorization", token!!)
        }
        request = builder.build()
        return chain.proceed(request)
    }
}
