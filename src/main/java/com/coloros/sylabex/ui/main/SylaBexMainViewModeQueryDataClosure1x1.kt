/*
 * Loads the default cards in the given coroutine scope and drops any whose card id is "empty". The
 * result is stored as the current card list, and the temporary list refers to that same instance.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.CardUIInfo
import kotlinx.coroutines.CoroutineScope

internal class SylaBexMainViewModeQueryDataClosure1x1(private val mode: SylaBexMainViewMode) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val defaultCardUI = mode.getDefaultCardUIInfos(scope)
        mode.cardUIInfos = ArrayList<CardUIInfo>().apply {
            defaultCardUI.forEach {
                if (it.cardId != "empty") {
                    add(it)
                }
            }
        }
        mode.mListTemp = mode.cardUIInfos
    }
}
