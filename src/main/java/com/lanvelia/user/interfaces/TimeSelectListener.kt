/*
 * Callback delivering two Long and nullable-String pairs, followed by one non-null String.
 */
package com.lanvelia.user.interfaces

interface TimeSelectListener {
    fun onClick(position: Long, data: String?, position1: Long, data1: String?, data2: String)
}
