/*
 * Pairs a Long id with a shortName string for one city.
 */
package com.lanvelia.user.beans

data class BusCityBean(
    val id: Long,
    val shortName: String
)
