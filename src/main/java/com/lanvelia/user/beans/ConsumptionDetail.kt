/*
 * Pairs an expense type code with a BigDecimal amount; both default to null.
 */
package com.lanvelia.user.beans

import java.math.BigDecimal

data class ConsumptionDetail(
    private val expenseType: Int? = null,
    private val expenseAmount: BigDecimal? = null
)
