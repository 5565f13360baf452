/*
 * Mutable record of a person's name, card, phone and numeric id.
 */
package com.lanvelia.user.beans

data class People(var name:String,var card:String,var phone:String,var id:Long)
