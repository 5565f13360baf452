/*
 * Callback interface whose one method takes no arguments and signals payment success.
 */
package com.lanvelia.user.interfaces

interface PayListener {
    fun onPaySuccess()
}
