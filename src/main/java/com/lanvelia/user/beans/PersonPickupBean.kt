/*
 * Immutable value holding the pick and send flags plus a pickPrice amount.
 */
package com.lanvelia.user.beans

data class PersonPickupBean(

    val pick: Boolean,

    val pickPrice: Double,

    val send: Boolean
)
