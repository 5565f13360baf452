/*
 * Builds date labels from a day offset: each function adds the offset to a fresh Calendar of the
 * current time and formats it with the shared top-level formatters.
 */
package com.lanvelia.driver.util

import java.text.SimpleDateFormat
import java.util.Calendar

val monthDayFormat = SimpleDateFormat("MM-dd")
val dateFormat = SimpleDateFormat("yyyy-MM-dd")


/**
 * 日期转字符串
 * @param date int 如：0：今天|1：明天|2：后天
 */
fun getDateToString(date: Int): String {
    val instance = Calendar.getInstance()
    //在当前时间上加date天
    instance.add(Calendar.DATE, date)
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
    var dateName:String = instance.get(Calendar.DAY_OF_WEEK).toString()

    // Offsets 0 to 2 get relative names; any other offset, negative ones too, gets a weekday name,
    // e.g. 3 on a Monday gives 周四.
    dateName = when (date) {
        0 -> "今天"
        1 -> "明天"
        2 -> "后天"
        else -> {
            when (dateName) {
                "1" -> "周日"
                "2" -> "周一"
                "3" -> "周二"
                "4" -> "周三"
                "5" -> "周四"
                "6" -> "周五"
                "7" -> "周六"
                else -> dateName
            }
        }
    }
    //值为"MM-dd"
    return dateName + "\n" + monthDayFormat.format(instance.time)
}

/**
 * 日期转格式化日期
 * @param date +1天为明天，-1天为昨天
 * @return date 值为"yyyy-MM-dd"
 */
fun getDateToFormatDate(date: Int): String {
    val instance = Calendar.getInstance()
    //在当前时间上加date天
    instance.add(Calendar.DATE, date)
    //值为"yyyy-MM-dd"
    return dateFormat.format(instance.time)
}

/**
 * Prints the labels for offsets 0 to 6.
 */
fun main(args: Array<String>) {
    var i = 0
    while (i < 7) {
        println(getDateToString(i))
        println("-------------------------------")
        i++
    }
}
