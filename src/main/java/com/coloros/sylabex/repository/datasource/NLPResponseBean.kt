/*
 * Holds an NLP reply; every field has a default, so absent values stay zero, empty or an empty
 * list.
 */
package com.coloros.sylabex.repository.datasource

data class NLPResponseBean(
    val card_num: Int = 0,
    val error_code: Int = 0,
    val error_msg: String = "",
    val language: String = "",
    val log_id: String = "",
    val query: String = "",
    val result_list: List<Result> = emptyList()
)
