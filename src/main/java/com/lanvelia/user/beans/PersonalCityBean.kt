/*
 * Immutable value pairing a name string with a Long startAreaId.
 */
package com.lanvelia.user.beans

data class PersonalCityBean(val name: String, val startAreaId: Long)
