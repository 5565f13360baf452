/*
 * A city entry with a mutable isChecked flag and a computed initial.
 */
package com.lanvelia.user.beans

import com.github.promeg.pinyinhelper.Pinyin

data class OpenCity(
    val id: Int,
    val cityCode: String,
    val cityName: String,
    var isChecked: Boolean = false
) {
    /**
     * Recomputed on each read from the Pinyin of cityName's first character, so an empty cityName
     * throws.
     */
    val initial: String
        get() =Pinyin.toPinyin(cityName[0])[0].toString()
}
