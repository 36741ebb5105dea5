/*
 * Turns one parsed search result into a CardUIInfo for display, or null when it has nothing
 * CardClickHandler can open. A search_intent card with clusters is built through CardUiFactory.
 * Any other card takes its link, picture and text from the first entry of each list in data, with
 * styling copied from the title, subtitle and label attributes.
 */
package com.coloros.sylabex.repository.datasource

import com.coloros.sylabex.util.CardClickHandler
import app.sylabex.CardAttr
import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.SearchRepository

data class CustomInfo(
    val card_id: String = "",
    val extRes: Boolean = false,
    val ner_id: Int = 0,
    val preload_logo_url: String = "",  // pic URL
    val rank_score: Double = 0.0,
    val source: String = "",
    val type: String = "",
    val data: DataBean = DataBean(),
    val ref: Ref? = null
) {
    private val TYPE_SEARCH = "search_intent"

    fun toCardUIInfo(): CardUIInfo? {

        // search intent card built from the clusters
        if (card_id == TYPE_SEARCH && data.cluster != null) {
            return CardUiFactory.createCard(TYPE_SEARCH).apply {
                this.data = this@CustomInfo.data.cluster
                this.cardId = card_id
            }
        }

        // regular card built from the urls, pics and titles
        val deepLink = data.urls.getOrNull(0)?.intent ?: ""
        var picUrl = data.pics.getOrNull(0)?.url ?: preload_logo_url
        var url = deepLink
        // When the first url has attributes and its intent can't be handled, the first attribute
        // value becomes the link, with the matching pic attribute as picture. Failing that, a
        // missing h5Url drops the card.
        if (null != data.urls.getOrNull(0)?.attr) {
            if (!CardClickHandler.canHandleUrl(deepLink)) {
                val titleUrl = data.urls.getOrNull(0)?.attr?.getOrNull(0)?.value
                if (CardClickHandler.canHandleUrl(titleUrl)) {
                    url = titleUrl!!
                    picUrl = data.pics.getOrNull(0)?.attr?.getOrNull(0)?.value ?: picUrl
                } else {
                    val h5Url = data.urls.getOrNull(0)?.h5Url
                    if (h5Url.isNullOrEmpty()) {
                        return null
                    }
                }
            }
        }

        // Parsed-image searches add 200 to the rank score, e.g. rank 0.5 gives order 200.5.
        val order = if (SearchRepository.intentData.isParseImage()) 200 else 0
        val cardInfo = CardUIInfo(
            cardId = card_id,
            title = data.title.content,
            subTitle = data.subTitles.getOrNull(0)?.content ?: "",
            pictureUrl = picUrl,
            url = data.urls.getOrNull(0)?.h5Url ?: "",
            deepLink = url,
            cardType = 1,
            order = order + rank_score,
            ref = ref
        )

        // Even after the fallbacks, a card with neither an openable h5 url nor an openable
        // deeplink is dropped.
        if (!CardClickHandler.canHandleUrl(cardInfo.url) && !CardClickHandler.canHandleUrl(cardInfo.deepLink)) {
            return null
        }

        // Title parsing fills title color and priority, and subtitle parsing fills subtitle color
        // and order, both taking maxLine.
        if (data.title.attr != null || data.subTitles.getOrNull(0)?.attr != null) {
            val cardAttr = CardAttr()
            data.title.parse()?.let {
                cardAttr.title = it.color
                cardAttr.priority = it.maxLine
            }
            data.subTitles.getOrNull(0)?.parse()?.let {
                cardAttr.subtitle = it.color
                cardAttr.order = it.maxLine
            }
            data.extComponents.getOrNull(0)?.parse()?.let {
                cardAttr.label = it.backgroundColor
            }
            cardInfo.attr = cardAttr
        }

        return cardInfo
    }
}
