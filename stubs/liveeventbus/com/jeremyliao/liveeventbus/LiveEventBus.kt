// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus, android.arch LiveData form), written from this app's
// calls: LiveEventBus.get(key[, type]).post(value) and .observe(owner, observer). One channel per key; an observer
// gets only what is posted after it starts observing, while its owner is at least STARTED (a value posted while
// it is stopped arrives when it starts again, the latest one only).
package com.jeremyliao.liveeventbus

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Handler
import android.os.Looper

object LiveEventBus {
    private val channels = HashMap<String, Observable<*>>()

    fun get(key: String): Observable<Any?> = get(key, null)

    /** [type] only fixes T for the caller; every type shares the key's channel. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>? = null): Observable<T> =
            channels.getOrPut(key) { Observable<Any?>() } as Observable<T>

    class Observable<T> internal constructor() {
        private val liveData = MutableLiveData<T>()
        private val main = Handler(Looper.getMainLooper())
        private var version = 0

        /** From any thread; delivered on the main thread. A null value is delivered too. */
        fun post(value: T?) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                main.post { post(value) }
                return
            }
            version++
            liveData.value = value
        }

        fun observe(owner: LifecycleOwner, observer: Observer<T>) {
            val since = version
            liveData.observe(owner, Observer { if (version > since) observer.onChanged(it) })
        }
    }
}
