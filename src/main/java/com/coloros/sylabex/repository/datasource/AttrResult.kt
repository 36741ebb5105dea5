/*
 * Holds optional text styling: color, maximum line count and background color.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep

@Keep
data class AttrResult(
    var color: String? = null,
    var maxLine: Int? = null,
    var backgroundColor: String? = null,
)
