/*
 * Immutable value holding a named point's coordinates and its distance value.
 */
package com.lanvelia.user.beans

data class CompanyPoint(
    val distance: Double,
    val name: String,
    val lon: Double,
    val lat: Double
)
