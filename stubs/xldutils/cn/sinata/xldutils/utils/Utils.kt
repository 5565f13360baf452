// Stand-in for the xldutils helper library (cn.sinata.xldutils), written from this app's calls:
// screenWidth() in dialog fragments and getVersionName() on the about screen.
package cn.sinata.xldutils.utils

import android.content.Context
import android.support.v4.app.Fragment

/**
 * The screen width in pixels.
 */
fun Fragment.screenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * The app's versionName from its package info.
 */
fun Context.getVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
