/*
 * Holds the short and long summary text together; both fields are mutable and may be null.
 */
package com.coloros.sylabex.ui.summary.cache

import androidx.annotation.Keep

@Keep
data class SummaryContentCache(var shortSummaryContent: String?, var longSummaryContent: String?)
