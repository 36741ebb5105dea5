/*
 * Similar-image entry holding a thumbnail URL and simi, both strings defaulting to empty.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class BaiduSimilarResult(
    val thumb_url: String = "",
    val simi: String = "",
) : Serializable
