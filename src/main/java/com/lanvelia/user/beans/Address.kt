package com.lanvelia.user.beans

/**
 * lat lng name address
 */
data class Address(var lat: Double, var lng: Double, var name: String, var address: String)
