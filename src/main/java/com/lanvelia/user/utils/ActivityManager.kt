package com.lanvelia.user.utils

import android.app.Activity

import com.lanvelia.user.newui.MainActivity

/**
 * The open activities, in start order. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
object ActivityManager {

    private val activitys = ArrayList<Activity>()

    fun add(activity: Activity) {
        activitys.add(activity)
    }

    fun remove(activity: Activity) {
        activitys.remove(activity)
    }

    /**
     * A copy, so callers may finish activities while looping over it.
     */
    fun getActivitys(): List<Activity> = ArrayList(activitys)

    fun removeAll() {
        getActivitys().forEach { it.finish() }
    }

    /**
     * Finishes every activity except MainActivity.
     */
    fun removeAllextendMain() {
        getActivitys().forEach {
            if (it !is MainActivity) {
                it.finish()
            }
        }
    }
}
