package com.lanvelia.user.beans

/**
 * licenseOrNot is 1 when the person holds a driving licence.
 */
data class Driver(
    val name: String,
    val phoneStr: String,
    val idCards: String,
    val isChecked: Boolean,
    val licenseOrNot: Int
)
