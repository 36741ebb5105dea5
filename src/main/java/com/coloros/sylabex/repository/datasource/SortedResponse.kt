/*
 * Pairs a card id with an optional order number that defaults to null.
 */
package com.coloros.sylabex.repository.datasource

data class SortedResponse(val cardId: String, val orderNumber: Double? = null)
