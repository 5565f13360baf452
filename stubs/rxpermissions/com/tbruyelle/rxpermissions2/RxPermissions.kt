// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written from this app's calls: request(permissions)
// emits, on subscribe, whether every permission is granted, as the system's permission check answers it. It does
// not bring up the system's request dialog.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    }
}
