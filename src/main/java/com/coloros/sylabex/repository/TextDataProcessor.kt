/*
 * Post-processes the merged text-query card list in place. It collapses the search_intent cards,
 * and also the segmentation_segment cards when Repository.cachedCards() is true. It logs the time
 * elapsed since startTime before and after the merge.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import app.util2.Logger as LogUtil
import io.reactivex.rxjava3.functions.Function

internal class TextDataProcessor(private val startTime: Long) :
    Function<MutableList<CardUIInfo>, List<CardUIInfo>> {
    override fun apply(list: MutableList<CardUIInfo>): List<CardUIInfo> {
        LogUtil.d(
            "Repository",
            "queryTextData mergeArrayDelayError start time:" + (System.currentTimeMillis() - startTime)
        )
        // search_intent 的合并处理
        mergeCardsById(list, "search_intent")
        if (Repository.cachedCards()) {
            // 分词的合并处理
            mergeCardsById(list, "segmentation_segment")
        }
        LogUtil.d(
            "Repository",
            "queryTextData time:" + (System.currentTimeMillis() - startTime)
        )
        return list
    }

    /** 移除该 cardId 的所有卡片；多于一张时把有数据卡片的 data 补到首张无数据卡片上，只保留这一张 */
    private fun mergeCardsById(list: MutableList<CardUIInfo>, cardId: String) {
        // Example: A (no data), B (data x) and C (no data) are all removed, then A, now holding x,
        // is appended at the end of the list. A single match is dropped, and when every match has
        // data, or none does, no card is kept.
        val matched = list.filter { it.cardId == cardId }
        list.removeAll(matched)
        if (matched.size >= 2) {
            val target = matched.firstOrNull { it.data == null }
            if (target != null) {
                target.data = matched.firstOrNull { it.data != null }?.data
            }
            if (target != null && target.data != null) {
                list.add(target)
            }
        }
    }
}
