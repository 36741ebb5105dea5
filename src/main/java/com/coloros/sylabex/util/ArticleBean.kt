/*
 * Holds one article's url, title and content; isAvailed requires all three to be non-empty.
 */
package com.coloros.sylabex.util

import androidx.annotation.Keep

@Keep
data class ArticleBean(
    var url: String,
    var title: String,
    var content: String
) {
    val isAvailed: Boolean get() = title.isNotEmpty() && content.isNotEmpty() && url.isNotEmpty()
}
