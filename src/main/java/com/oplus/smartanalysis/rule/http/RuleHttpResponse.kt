/*
 * Generic reply envelope: a status code, an optional message defaulting to empty, and the payload.
 */
package com.oplus.smartanalysis.rule.http

data class RuleHttpResponse<out T> (
    val code: Int,
    val msg: String? = "",
    val data: T,
)
