/*
 * Moves the fragment into the general error state, matching the content-error path except that
 * code 4 is passed to callCompleteGenerating and to the parent panel.
 */
package com.coloros.sylabex.ui.summary.fragment

import com.coloros.sylabex.ui.custom.ArticleSummaryErrorPreference
import app.summary.ArticleSummaryCacheManager
import app.util2.Logger

fun ArticleSummaryPreferenceFragment.setStatusErrorStopGenerating(errorType: ArticleSummaryErrorPreference.ErrorType?) {
    Logger.logInfo("ArticleSummaryPreferenceFragment", "setStatusErrorStopGenerating, errorType=$errorType")
    callCompleteGenerating(4)
    summaryPreference?.summaryText?.clearTextAnimationListener()
    (parentFragment as? ArticleSummaryPanelFragment)?.updateButtonVisibility(
        4,
    )
    // Clearing the cache for this style makes the next setStatusBeforeGenerating call regenerate,
    // and the error row then receives the given type.
    ArticleSummaryCacheManager.clearSummaryContent(
        getViewModelOf(this@setStatusErrorStopGenerating).summaryStyle,
    )
    summaryPreference?.isVisible = false
    formatPreference?.isVisible = false
    copyPreference?.isVisible = false
    sharePreference?.isVisible = false
    savePreference?.isVisible = false
    errorPreference?.isVisible = true
    errorPreference?.setErrorType(errorType)
}
