package com.lanvelia.user.db

import android.content.Context

/**
 * Hands getInstance the applicationContext, never an Activity or Service context directly.
 */
val Context.database: DBHelper
    get() = DBHelper.getInstance(applicationContext)
