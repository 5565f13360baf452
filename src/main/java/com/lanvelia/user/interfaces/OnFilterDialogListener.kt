/*
 * Callback passing four integer filter choices: label, price, distance and brand.
 */
package com.lanvelia.user.interfaces

interface OnFilterDialogListener {
    fun onClick(label: Int, price: Int, distance: Int, brand: Int)
}
