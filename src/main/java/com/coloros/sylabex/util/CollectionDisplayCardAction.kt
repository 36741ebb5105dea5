/*
 * Reports a card display event with the visible card count and the total card count as decimal
 * strings.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.repository.collectiondata.CollectionCardNameBean
import app.util2.JsonUtil as JsonConverter

/**
 * 卡片展示数据收集任务
 */
class CollectionDisplayCardAction(private val visibleCardNum: Int, private val cardSumNum: Int, private val cardNames: List<CollectionCardNameBean>) : () -> Unit {
    override fun invoke() {
        val data = HashMap<String, String>()
        data["default_visible_card_num"] = visibleCardNum.toString()
        data["card_sum_num"] = cardSumNum.toString()
        // The card name beans go in as one JSON string, because every event value is a String.
        data["cards_names_set"] = JsonConverter.toJson(cardNames)
        UserDataCollectionUtil.reportEvent("event_collection_display_card", data)
    }
}
