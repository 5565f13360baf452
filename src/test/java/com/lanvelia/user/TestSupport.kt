package com.lanvelia.user

import android.os.Looper
import com.lanvelia.user.beans.ResultData
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.store.UserInfoStore
import io.reactivex.Flowable
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Shared by the job tests: the replacement backend, sign-in, and waiting for the app's background work. */
object TestSupport {
    const val PHONE = "13800138000"
    const val PASSWORD = "123456"

    /** Starts the backend once per JVM (the app's Retrofit clients keep its address) and resets its state. */
    fun server() {
        StubServer.start()
        StubServer.reset()
    }

    /** Signs in through the app's own HttpManager.passLogin and stores the result as LoginActivity does. */
    fun login(phone: String = PHONE, password: String = PASSWORD) {
        UserInfoStore.setUserInfo(await(HttpManager.passLogin(phone, password)).data!!)
    }

    fun <T> await(f: Flowable<ResultData<T>>): ResultData<T> {
        var result: ResultData<T>? = null
        var error: Throwable? = null
        f.subscribe({ result = it }, { error = it })
        waitUntil { result != null || error != null }
        error?.let { throw it }
        return result!!
    }

    /** Runs the main looper (where the app's requests answer) until cond holds. */
    fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the background request to answer and for the app to show this toast. */
    fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == text }
}
