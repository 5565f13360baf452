/*
 * Immutable id-and-name pair that implements Serializable, so instances can be serialized.
 */
package com.lanvelia.user.beans

import java.io.Serializable

data class CarBrand(val id: Int, val name: String) : Serializable
