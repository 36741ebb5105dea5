/*
 * Result parsed from the questionnaire page's JSON; its success flag decides whether completion is
 * recorded.
 */
package com.coloros.sylabex.ui.questionnaire

import androidx.annotation.Keep

@Keep
data class SubmitResult(
    val success: Boolean = false, val code: Int = 0,
    val msg: String? = null
)
