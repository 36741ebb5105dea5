/*
 * Removes duplicate cards and keeps the first card for each key. Image-text translation shares one
 * key with text translation, other cards use their cardId, and cards without an id use content
 * plus name.
 */
package app.sylabex

import io.reactivex.functions.Function

internal object DuplicateCardRemover : Function<List<CardUIInfo>, List<CardUIInfo>> {
    override fun apply(list: List<CardUIInfo>): List<CardUIInfo> {
        //图片翻译和文本翻译视为同一张卡片,没有cardId的按内容和名称去重
        return list.distinctBy { card ->
            if (card.cardId == "translateTextInImage") {
                "translation_translate"
            } else if (!card.cardId.isNullOrEmpty()) {
                card.cardId
            } else {
                card.content + card.name
            }
        }.toMutableList()
    }
}
