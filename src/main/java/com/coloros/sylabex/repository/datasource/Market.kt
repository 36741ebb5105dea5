/*
 * Pairs a web link with a deep link, and both default to empty strings.
 */
package com.coloros.sylabex.repository.datasource

data class Market(
        val link: String = "",
        val deeplink: String = ""
)
