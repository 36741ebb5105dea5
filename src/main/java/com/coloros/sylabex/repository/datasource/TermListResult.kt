/*
 * One term entry whose ner and token default to empty strings and whose app and ad lists default
 * to null.
 */
package com.coloros.sylabex.repository.datasource

data class TermListResult(
    val ner: String = "",
    val token: String = "",
    val app_list: List<AppBean>? = null,
    val ad_list: List<AdBean>? = null
)
