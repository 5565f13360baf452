package com.lanvelia.user.utils

import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.beans.ResultData
import com.lanvelia.user.ui.Base.BaseActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the io scheduler and delivers the result on the main thread.
 */
fun <T> Flowable<T>.defaultScheduler(): Flowable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("defaultSchedulerOf")
fun <T> defaultScheduler(flowable: Flowable<ResultData<T>>): Flowable<ResultData<T>> = flowable.defaultScheduler()

/**
 * Subscribes with error toasts on; the activity's dialog is dismissed when the request ends.
 */
fun <T> Flowable<ResultData<T>>.request(activity: BaseActivity, success: (String?, T?) -> Unit) {
    subscribe(object : ResultDataSubscriber<T>(activity) {
        override fun onSuccess(msg: String?, data: T?) {
            activity.dismissDialog()
            success(msg, data)
        }

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            activity.dismissDialog()
        }
    })
}

/**
 * success runs only when data is not null; the activity's dialog is dismissed when the request
 * ends.
 */
fun <T> Flowable<ResultData<T>>.request(activity: BaseActivity, showToast: Boolean, helper: RequestHelper, success: (T) -> Unit) {
    request(activity, showToast, helper, success) {}
}

/**
 * As above, then finish runs after success and error alike.
 */
fun <T> Flowable<ResultData<T>>.request(activity: BaseActivity, showToast: Boolean, helper: RequestHelper,
                                        success: (T) -> Unit, finish: () -> Unit) {
    subscribe(object : ResultDataSubscriber<T>(helper) {
        override fun isShowToast(): Boolean = showToast

        override fun onSuccess(msg: String?, data: T?) {
            activity.dismissDialog()
            if (data != null) success(data)
            finish()
        }

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            activity.dismissDialog()
            finish()
        }
    })
}

/**
 * The callbacks of the form that passes both msg and data, and the error code. They are
 * interfaces, not function types, so a call with one-parameter lambdas picks the form above.
 */
fun interface OnRequestSuccess<T> {
    fun onSuccess(msg: String?, data: T?)
}

fun interface OnRequestError {
    fun onError(code: Int, msg: String)
}

/**
 * The dialog is left to the callbacks.
 */
fun <T> Flowable<ResultData<T>>.request(activity: BaseActivity, showToast: Boolean, helper: RequestHelper,
                                        success: OnRequestSuccess<T>, error: OnRequestError) {
    subscribe(object : ResultDataSubscriber<T>(helper) {
        override fun isShowToast(): Boolean = showToast

        override fun onSuccess(msg: String?, data: T?) {
            success.onSuccess(msg, data)
        }

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            error.onError(code, msg)
        }
    })
}
