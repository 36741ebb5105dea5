/*
 * Holds lists parsed from a response, each empty by default; Gson fills adxList from the JSON key
 * app_list.
 */
package com.coloros.sylabex.repository.datasource

import com.google.gson.annotations.SerializedName

data class Result(
    val term_list: List<TermListResult> = listOf(),
    val custom_info_list: List<CustomInfo> = listOf(),
    val divided_list: List<String> = listOf(),
    @SerializedName("app_list")
    val adxList: List<AppBean> = listOf()
)
