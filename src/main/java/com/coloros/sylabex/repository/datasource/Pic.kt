/*
 * A picture entry with a URL and optional title attributes, null unless set.
 */
package com.coloros.sylabex.repository.datasource

data class Pic(
    val url: String = "",
    var attr: List<TitleAttr>? = null
)
