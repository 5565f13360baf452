/*
 * Formats epoch milliseconds or a Date as text in the China locale, with a new SimpleDateFormat
 * per call; each extension forwards to its top-level function.
 */
package com.lanvelia.user.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats epoch ms with the pattern, e.g. "yyyy-MM-dd".
 */
fun toTime(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

/**
 * Both toTime forms compile to static toTime(long, String), so this one needs a different JVM
 * name.
 */
@JvmName("toTimeOf")
fun Long.toTime(pattern: String): String = toTime(this, pattern)

/**
 * "yyyy-MM-dd HH:mm".
 */
fun date2String(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)

/**
 * Same clash as above: both forms compile to date2String(Date).
 */
@JvmName("date2StringOf")
fun Date.date2String(): String = date2String(this)
