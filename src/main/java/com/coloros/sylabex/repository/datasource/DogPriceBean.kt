/*
 * Holds three optional parts, each null unless given, so any of them may be missing.
 */
package com.coloros.sylabex.repository.datasource

data class DogPriceBean(
    val market: Market? = null,
    val priceTrend: PriceTrend? = null,
    val coupon: Coupon? = null
)
