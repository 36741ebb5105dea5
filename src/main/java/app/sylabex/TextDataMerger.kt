/*
 * Post-processes the merged text-card list in place and logs the time elapsed since startTime.
 * Search-intent cards are collapsed, and so are segmentation cards when auto-show is disabled.
 */
package app.sylabex

import app.util2.Logger
import io.reactivex.functions.Function

internal class TextDataMerger(private val startTime: Long) : Function<MutableList<CardUIInfo>, MutableList<CardUIInfo>> {

    override fun apply(list: MutableList<CardUIInfo>): MutableList<CardUIInfo> {
        Logger.info("Repository", "queryTextData mergeArrayDelayError start time:${System.currentTimeMillis() - startTime}")
        removeAndKeepFirst(list, "search_intent")
        if (SearchRepository.isAutoShowDisabled()) {
            removeAndKeepFirst(list, "segmentation_segment")
        }
        Logger.info("Repository", "queryTextData time:${System.currentTimeMillis() - startTime}")
        return list
    }

    /**
     * Every card with this id is removed first, so with only one match nothing is put back.
     */
    private fun removeAndKeepFirst(list: MutableList<CardUIInfo>, cardId: String) {
        val textCards = list.asSequence().filter { it.cardId == cardId }.map { it }.toList()
        list.removeAll(textCards)

        //如果一个位置的多分卡片都没有数据,则都不展示
        if (textCards.size >= 2) {
            // The first card without data takes the data of the first card that has it and is
            // re-added alone. If every match or no match has data, none is re-added.
            val noDataCard = textCards.find { it.data == null }
            noDataCard?.data = textCards.find { it.data != null }?.data
            noDataCard?.takeIf { it.data != null }?.let {
                list += it
            }
        }
    }
}
