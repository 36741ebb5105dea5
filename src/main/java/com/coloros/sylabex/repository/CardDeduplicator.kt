/*
 * Drops repeated cards and keeps the first card for each key, in input order. The key is the card
 * id, or name plus content when the id is null or empty.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import io.reactivex.functions.Function

internal object CardDeduplicator : Function<List<CardUIInfo>, List<CardUIInfo>> {
    override fun apply(cardList: List<CardUIInfo>): List<CardUIInfo> {
        val seen = mutableSetOf<Any>()
        val result = mutableListOf<CardUIInfo>()
        for (card in cardList) {
            // translateTextInImage 统一为 translation_translate 去重
            val key: Any = if (card.cardId == "translateTextInImage") {
                "translation_translate"
            } else {
                card.cardId.takeIf { !it.isNullOrEmpty() } ?: (card.name.toString() + card.content)
            }
            if (seen.add(key)) {
                result.add(card)
            }
        }
        return result.toMutableList()
    }
}
