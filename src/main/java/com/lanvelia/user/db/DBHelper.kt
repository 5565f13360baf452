/*
 * Provides a single lazily created SQLiteOpenHelper for lanvelia.db at version 1, reachable from
 * any Context through the database property.
 */
package com.lanvelia.user.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

val Context.database: DBHelper
    get() = DBHelper.getInstance(applicationContext)

/**
 * One open helper for the app's database. No tables are created yet.
 */
class DBHelper private constructor(context: Context) : SQLiteOpenHelper(context, "lanvelia.db", null, 1) {

    companion object {
        private var instance: DBHelper? = null

        /**
         * Synchronized so concurrent first calls create only one helper; later calls return the
         * cached instance and ignore their context argument.
         */
        @Synchronized
        fun getInstance(context: Context): DBHelper {
            return instance ?: DBHelper(context).also { instance = it }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
