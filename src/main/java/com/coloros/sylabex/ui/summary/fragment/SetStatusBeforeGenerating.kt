/*
 * Prepares the summary panel before a summary is shown: it hides the action and error rows, resets
 * the summary view and the parent panel's buttons to state 0, then looks up a cached summary keyed
 * by the article content and the view model's summary style. On a miss or a retry it starts
 * generation off the main thread; otherwise it hands the cached text to the summary preference.
 */
package com.coloros.sylabex.ui.summary.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.summary.ArticleSummaryCacheManager
import app.util2.Logger

fun ArticleSummaryPreferenceFragment.setStatusBeforeGenerating(isRetry: Boolean) {
    Logger.logInfo("ArticleSummaryPreferenceFragment", "setStatusBeforeGenerating, isRetry=$isRetry")
    formatPreference?.isVisible = false
    copyPreference?.isVisible = false
    sharePreference?.isVisible = false
    savePreference?.isVisible = false
    errorPreference?.isVisible = false
    summaryPreference?.viewState = 0
    (parentFragment as? ArticleSummaryPanelFragment)?.updateButtonVisibility(
        0,
    )
    summaryPreference?.setArticleBean(summaryBean)
    val summaryStyle =
        getViewModelOf(this).summaryStyle
    val cacheContent = ArticleSummaryCacheManager
        .getSummaryContent(summaryBean?.articleContent, summaryStyle)

    val isCacheNullOrEmpty = cacheContent.isNullOrEmpty()
    // An empty cached string counts as a miss, and a retry always regenerates even when a cache
    // entry exists.
    if (isCacheNullOrEmpty || isRetry) {
        Logger.logInfo(
            "ArticleSummaryPreferenceFragment",
            "setStatusBeforeGenerating, not use cache, " +
                "isCacheNullOrEmpty=$isCacheNullOrEmpty, isRetry=$isRetry, " +
                "summaryStyle=$summaryStyle",
        )
        // The job runs in the fragment's lifecycleScope, so it is cancelled along with that scope.
        lifecycleScope.launch(Dispatchers.IO) {
            generateSummary(isRetry, summaryStyle)
        }
    } else {
        Logger.logInfo(
            "ArticleSummaryPreferenceFragment",
            "setStatusBeforeGenerating, use cache, isCacheNullOrEmpty=$isCacheNullOrEmpty, " +
                "isRetry=$isRetry, summaryStyle=$summaryStyle",
        )
        summaryPreference?.setBindCallback(
            PreferenceClickCallback(
                this,
                cacheContent, summaryStyle,
            ),
        )
    }
}
