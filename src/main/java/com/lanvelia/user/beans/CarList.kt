/*
 * Groups a list of CarData entries with one image URL and brand, model and level names.
 */
package com.lanvelia.user.beans

import java.util.ArrayList

data class CarList(
    val  imgUrl: String,
    val brandName: String,
    val modelName: String,
    val levelName: String,
    val carList: ArrayList<CarData>
)
