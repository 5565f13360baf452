/*
 * Holds two money amounts and is Serializable, so instances can be written through Java object
 * serialization.
 */
package com.lanvelia.user.beans

import java.io.Serializable

data class CarSafe(
    val  comprehensiveMoney: Double,
    val basicsMoney: Double
):Serializable
