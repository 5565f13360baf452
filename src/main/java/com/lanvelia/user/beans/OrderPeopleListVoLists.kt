/*
 * Holds one listed person's name, card, phone and an Int checking flag.
 */
package com.lanvelia.user.beans

data class OrderPeopleListVoLists(
        val name: String,
        val peopleCard: String,
        val isChecking: Int,
        val phone : String
)
