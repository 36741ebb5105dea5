/*
 * Price trend links plus optional detail, null when absent; both links default to blank.
 */
package com.coloros.sylabex.repository.datasource

data class PriceTrend(
    val link: String = "",
    val deeplink: String = "",
    val detail: PriceDetail? = null
)
