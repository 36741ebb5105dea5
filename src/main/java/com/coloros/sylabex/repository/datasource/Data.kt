/*
 * Wraps the list of similar products, empty by default.
 */
package com.coloros.sylabex.repository.datasource

data class Data(
    val sims: List<ProductBean> = emptyList()
)
