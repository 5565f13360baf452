package com.lanvelia.user.utils

import java.security.MessageDigest

/**
 * Lowercase 32-character hex MD5 of the UTF-8 bytes.
 */
fun md5(s: String): String {
    val digest = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
    val sb = StringBuilder()
    for (b in digest) {
        sb.append(String.format("%02x", b))
    }
    return sb.toString()
}

@JvmName("md5Of")
fun String.md5(): String = md5(this)

/**
 * An 11-digit number shows as 138****0000; anything else is shown as it is, null as "".
 */
fun hidePhone(phone: String?): String {
    if (phone == null) return ""
    return if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone
}

@JvmName("hidePhoneOf")
fun String?.hidePhone(): String = hidePhone(this)

/**
 * Keeps the first and last four characters, e.g. 1101**********1234.
 */
fun String.hideIdCard(): String {
    if (length <= 8) return this
    return substring(0, 4) + "*".repeat(length - 8) + substring(length - 4)
}

/**
 * A mainland mobile number: 11 digits starting 13 to 19.
 */
fun isValidPhone(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

@JvmName("isValidPhoneOf")
fun String.isValidPhone(): Boolean = isValidPhone(this)

/**
 * A resident ID number: 15 digits, or 17 digits and a digit or X.
 */
fun String.isValidIdCard(): Boolean = Regex("^(\\d{15}|\\d{17}[\\dXx])$").matches(this)
