/*
 * Reports a card click event.
 */
package com.coloros.sylabex.util

/**
 * 用户点击卡片数据收集任务
 */
class CollectionClickCardAction(private val cardName: String?, private val moreInnerCardName: String?) : () -> Unit {
    override fun invoke() {
        val data = HashMap<String, String>()
        // Each name is added only when it is non-null and non-empty, so the event may carry
        // neither key.
        cardName?.takeIf { it.isNotEmpty() }?.let { data["click_card_name"] = it }
        moreInnerCardName?.takeIf { it.isNotEmpty() }?.let {
            data["click_more_inner_card_name"] = it
        }
        UserDataCollectionUtil.reportEvent("event_collection_click_card", data)
    }
}
