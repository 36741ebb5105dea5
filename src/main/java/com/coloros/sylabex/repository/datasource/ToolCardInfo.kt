/*
 * Holds a card id and its position, both defaulting when absent.
 */
package com.coloros.sylabex.repository.datasource

data class ToolCardInfo(val cardId: String = "", val position: Double = 0.0)
