/*
 * Action request holding a string action type, backup type and URL, defaulting to empty or zero.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep

@Keep
data class ActionParam(
    val actionType: String = "",

    val backupType: Int = 0,

    val url: String = ""
)
