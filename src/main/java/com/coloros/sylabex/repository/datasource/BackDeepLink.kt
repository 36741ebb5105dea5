/*
 * Holds a back deep link and its p_name as plain strings.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep

@Keep
data class BackDeepLink(
    val link: String = "",
    val p_name: String = "",
)
