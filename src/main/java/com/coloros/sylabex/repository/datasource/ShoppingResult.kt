/*
 * Wraps code, company, message and a Data list, each defaulting to zero or empty.
 */
package com.coloros.sylabex.repository.datasource

data class ShoppingResult(
    val code: Int = 0,
    val company: String = "",
    val data: List<Data> = listOf(),
    val message: String = ""
)
