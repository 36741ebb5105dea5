/*
 * Pairs a required url with a numeric id that defaults to zero.
 */
package com.coloros.sylabex.repository.db.daos

data class PrivilegeMarketBean(
    val id: Int = 0,
    val url: String,
)
