/*
 * Groups lists of same and similar images, both defaulting to empty, with two page strings.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class BaiduRecognitionResultBean(
    val result_page: String = "",
    val same: List<BaiduImageResult> = emptyList(),
    val similar: List<BaiduSimilarResult> = emptyList(),
    val simi_page: String = "",
) : Serializable
