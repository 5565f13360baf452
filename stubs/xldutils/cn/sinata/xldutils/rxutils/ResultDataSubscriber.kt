// Stand-in for the xldutils helper library (cn.sinata.xldutils), written from this app's calls:
// ResultDataSubscriber<T>(helper) subscribed to the app's Flowable<ResultData<T>> requests.
package cn.sinata.xldutils.rxutils

import android.util.Log
import android.widget.Toast

import com.lanvelia.user.beans.ResultData

import io.reactivex.subscribers.DisposableSubscriber

import java.io.IOException

import retrofit2.HttpException

/**
 * Code 200 calls onSuccess(msg, data); any other code calls onError(code, msg). A failed request
 * calls onError with a negative code (-1 no connection, -2 any other failure) or the HTTP status.
 * onError shows msg as a toast when isShowToast() is true.
 */
abstract class ResultDataSubscriber<T>(private val helper: RequestHelper?) : DisposableSubscriber<ResultData<T>>() {

    abstract fun onSuccess(msg: String?, data: T?)

    open fun onError(code: Int, msg: String) {
        if (isShowToast()) {
            helper?.requestContext()?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        }
    }

    open fun isShowToast(): Boolean = true

    override fun onNext(t: ResultData<T>) {
        if (t.code == 200) {
            onSuccess(t.msg, t.data)
        } else {
            onError(t.code, t.msg ?: "")
        }
    }

    override fun onError(t: Throwable) {
        Log.e("ResultDataSubscriber", "request failed", t)
        when (t) {
            is HttpException -> onError(t.code(), "服务器异常（${t.code()}）")
            is IOException -> onError(-1, "网络连接失败，请检查网络")
            else -> onError(-2, "请求失败")
        }
    }

    override fun onComplete() {
    }
}
