/*
 * Only data is nullable, so callers must handle null despite its empty default.
 */
package com.coloros.sylabex.repository.datasource

data class BaikeResult(
    val code: String = "",
    val message: String = "",
    val data: String? = "",
    val company: String = ""
)
