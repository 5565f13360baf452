/*
 * Pairs a province with its cities; the mutable isChecked still counts in equals and hashCode.
 */
package com.lanvelia.user.beans

import java.util.ArrayList

data class OpenProvince(
    val province: String,
    val city: ArrayList<OpenCity>,
    var isChecked: Boolean = false
)
