/*
 * Sends the collection card display event with the default visible card count, the total count and
 * the card names serialized to JSON text; implementing () -> Unit lets an instance be passed
 * around as a plain function.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.repository.collectiondata.CollectionCardNameBean
import app.util2.JsonUtil as JsonUtils

internal class CardDisplayReport(
    private val defaultVisibleCardNum: Int,
    private val cardSumNum: Int,
    private val cardNames: List<CollectionCardNameBean>
) : () -> Unit {
    override fun invoke() {
        report()
    }

    private fun report() {
        val params = HashMap<String, String>().apply {
            put("default_visible_card_num", defaultVisibleCardNum.toString())
            put("card_sum_num", cardSumNum.toString())
            put("cards_names_set", JsonUtils.toJson(cardNames))
        }
        TrackingHelper.sendEvent("event_collection_display_card", params)
    }
}
