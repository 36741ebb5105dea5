package com.coloros.sylabex.ui.summary.cache

import annotation.KeepModel

/**
 * Fields are mutable so one instance can hold both the short and long text as each arrives.
 */
@KeepModel
data class SummaryContentCache(var shortSummaryContent: String?, var longSummaryContent: String?)
