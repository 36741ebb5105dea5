/*
 * Holds a minimum price, which is 0 when none is given.
 */
package com.coloros.sylabex.repository.datasource

data class PriceDetail(
    val min_pri: Float = 0f
)
