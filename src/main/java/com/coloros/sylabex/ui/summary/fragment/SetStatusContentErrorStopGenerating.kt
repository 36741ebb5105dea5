/*
 * Moves the fragment into the content-error state: generation is completed with code 5, the
 * summary text's animation listener is cleared, the parent panel's buttons are set for the same
 * code, and every row except the error row is hidden.
 */
package com.coloros.sylabex.ui.summary.fragment

import com.coloros.sylabex.ui.custom.ArticleSummaryErrorPreference
import app.summary.ArticleSummaryCacheManager
import app.util2.Logger

fun ArticleSummaryPreferenceFragment.setStatusContentErrorStopGenerating(errorType: ArticleSummaryErrorPreference.ErrorType?) {
    Logger.logInfo("ArticleSummaryPreferenceFragment", "setStatusContentErrorStopGenerating, errorType=$errorType")
    callCompleteGenerating(5)
    summaryPreference?.summaryText?.clearTextAnimationListener()
    (parentFragment as? ArticleSummaryPanelFragment)?.updateButtonVisibility(
        5,
    )
    // Dropping the cached summary for this style makes the next setStatusBeforeGenerating call
    // regenerate instead of reusing it.
    ArticleSummaryCacheManager.clearSummaryContent(
        getViewModelOf(this@setStatusContentErrorStopGenerating).summaryStyle,
    )
    copyPreference?.isVisible = false
    sharePreference?.isVisible = false
    savePreference?.isVisible = false
    formatPreference?.isVisible = false
    summaryPreference?.isVisible = false
    errorPreference?.isVisible = true
    errorPreference?.setErrorType(errorType)
}
