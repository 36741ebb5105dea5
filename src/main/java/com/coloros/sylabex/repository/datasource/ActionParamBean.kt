/*
 * Same three action fields as ActionParam, but the action type is an Int and none has a default.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep

@Keep
data class ActionParamBean(
    val actionType: Int,
    val backupType: Int,
    val url: String,
)
