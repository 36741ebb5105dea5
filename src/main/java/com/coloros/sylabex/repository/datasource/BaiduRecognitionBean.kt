/*
 * Response envelope whose result stays null unless set, with error_code defaulting to 0.
 */
package com.coloros.sylabex.repository.datasource

data class BaiduRecognitionBean(
    val logid: String = "",
    val error_code: Int = 0,
    val error_msg: String = "",
    val result: BaiduRecognitionResultBean? = null,
)
