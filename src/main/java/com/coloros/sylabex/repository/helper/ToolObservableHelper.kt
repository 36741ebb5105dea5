/*
 * Turns the server's tool-card list for a group into a stream of card UI entries. queryCards
 * fetches the list and may wait up to five seconds on SortedResponseStore's latch for cached match
 * results. It then narrows the list to the cards those results mention, plus screen_translate, and
 * may append two default tools. createCardUI is called for each tool and picks a data source by
 * card id, falling back to the registry's default observable for unknown ids or missing inputs.
 * Each card then gets a sort number from its group offset plus the tool position, and the tool's
 * card id.
 */
package com.coloros.sylabex.repository.helper

import android.graphics.Bitmap

import ae.a_2

import com.coloros.sylabex.repository.CardTemplateRegistry
import app.sylabex.CardUIInfo
import com.coloros.sylabex.repository.Repository
import com.coloros.sylabex.repository.datasource.ArticleSummaryDataSource
import com.coloros.sylabex.repository.datasource.BuyItemDataSource
import com.coloros.sylabex.repository.datasource.CollectionDataSource
import com.coloros.sylabex.repository.datasource.DogPriceDataSource
import com.coloros.sylabex.repository.datasource.MusicRecognizeDataSource
import com.coloros.sylabex.repository.datasource.OcrDataSource
import com.coloros.sylabex.repository.datasource.ReadAloudDataSource
import com.coloros.sylabex.repository.datasource.ScreenTranslateDataSource
import com.coloros.sylabex.repository.datasource.SearchIntentDataSource
import com.coloros.sylabex.repository.datasource.SegmentWordDataSource
import com.coloros.sylabex.repository.datasource.SortedResponse
import com.coloros.sylabex.repository.datasource.ToolCardDataSource
import com.coloros.sylabex.repository.datasource.ToolCardInfo
import com.coloros.sylabex.repository.datasource.TranslationDataSource

import com.coloros.sylabex.util.CommonUtils as OsVersionUtil

import java.util.concurrent.TimeUnit

import kd.h_2

/**
 * Builds tool cards as [CardUIInfo] observables.
 */
object ToolObservableHelper {

    /**
     * Built once on first use and appended only when paragraph NLP is supported, even to an
     * "empty" placeholder list.
     */
    private val defaultTools by lazy {
        listOf(
            ToolCardInfo("segmentation_segment", 4.0),
            ToolCardInfo("screen_translate", 5.0)
        )
    }

    /**
     * Fetches tool cards from server and builds [CardUIInfo] for each.
     *
     * @param group Card group requested from the server.
     * @param lensBitmap Optional bitmap for image based cards.
     * @param queryText Text passed to text based cards.
     * @param sortedResponses Optional pre-fetched match results; otherwise taken from [SortedResponseStore].
     * @param ocrDataSource Optional OCR source.
     * @param appIconKeyword Keyword passed to the price card source.
     * @return RxJava chain of [CardUIInfo] items.
     */
    @JvmStatic
    fun queryCards(
        group: Int,
        lensBitmap: Bitmap?,
        queryText: String,
        sortedResponses: List<SortedResponse>? = null,
        ocrDataSource: OcrDataSource? = null,
        appIconKeyword: String? = null
    ): h_2<CardUIInfo> {
        return ToolCardDataSource().fetchToolCards(group)
            .J(a_2.b())
            .B()
            .u { tools ->
                var responses = sortedResponses
                // Caller-supplied responses are used as they are only for group 3. Any other
                // group, or group 3 without them, waits up to 5000 ms on the store's latch and
                // then takes its cache, replacing any argument.
                if (group != 3 || responses == null) {
                    SortedResponseStore.latch().await(5000L, TimeUnit.MILLISECONDS)
                    responses = SortedResponseStore.cachedResponses()
                }
                // Group 3 with no responses from either the caller or the store yields a lone
                // "empty" placeholder. Other groups with null responses keep the server list
                // unfiltered.
                val filtered = if (group == 3 && sortedResponses == null && responses == null) {
                    listOf(ToolCardInfo("empty"))
                } else if (responses == null) {
                    tools.data
                } else {
                    // Example: responses [ocr] and tools [ocr, read_aloud, screen_translate] leave
                    // ocr and screen_translate.
                    tools.data?.filter { tool ->
                        responses.any { it.cardId == tool.cardId } ||
                            tool.cardId == "screen_translate"
                    }
                }
                // A null server data list also becomes the "empty" placeholder.
                val list = filtered ?: listOf(ToolCardInfo("empty"))
                if (OsVersionUtil.isTextParagraphNlpSupported()) list + defaultTools else list
            }
            .l { list ->
                h_2.r(list).B()
                    .l { tool ->
                        createCardUI(tool, lensBitmap, ocrDataSource, queryText, null, appIconKeyword)
                            .k { it.name.isNotEmpty() }
                            .u { cardInfo ->
                                // Offset the card's sort order by its group
                                cardInfo.sortNum = when (group) {
                                    // Example: a group 1 tool at position 3 gets 203, and a group
                                    // 2 tool at position 3 gets 97. Unknown groups use the
                                    // position alone.
                                    1 -> 200
                                    2 -> -100
                                    3 -> 100
                                    else -> 0
                                } + tool.position
                                // Overwrites whatever card id the data source set with the
                                // server's tool id.
                                cardInfo.cardId = tool.cardId
                                cardInfo
                            }
                            .B()
                    }
            }
            .B()
    }

    /**
     * Maps a card id to a data source observable. The only caller passes null for
     * dogPriceDataSource, so price cards always build a fresh source.
     */
    @JvmStatic
    private fun createCardUI(
        tool: ToolCardInfo,
        lensBitmap: Bitmap?,
        ocrDataSource: OcrDataSource?,
        queryText: String,
        dogPriceDataSource: DogPriceDataSource?,
        appIconKeyword: String?
    ): h_2<CardUIInfo> {
        // Used when the card id is not handled or its source yields nothing
        val fallback = CardTemplateRegistry.defaultObservable()
        return when (tool.cardId) {
            "ocr" -> {
                // A null ocrDataSource gives the fallback. Otherwise the lambda passed to k
                // ignores its item and returns only the new-OCR-scanner flag.
                ocrDataSource?.observe(lensBitmap)
                    ?.k { OsVersionUtil.isNewOcrScanner() } ?: fallback
            }
            "translation_translate", "translateTextInImage" -> {
                // Both translation ids observe an empty string, not queryText.
                TranslationDataSource().observe("")
            }
            "screen_translate" -> {
                ScreenTranslateDataSource().observe(queryText)
            }
            "buyItemInImage" -> {
                BuyItemDataSource().observe(lensBitmap)
            }
            "collection_collect" -> {
                CollectionDataSource().observe(lensBitmap)
            }
            "segmentation_segment" -> {
                SegmentWordDataSource().observe(queryText)
            }
            "read_aloud" -> {
                // Null or empty article content goes to the fallback. Otherwise the page info is
                // read a second time for the value passed on.
                val article = Repository.getPageInfo().mArticleContent
                if (article.isNullOrEmpty()) fallback
                else ReadAloudDataSource().observe(Repository.getPageInfo().mArticleContent)
            }
            "Article_Summary" -> {
                // The summary card is built only when the OS check, called with false, returns
                // true.
                if (!OsVersionUtil.isOverUAndNoPad(false)) fallback
                else ArticleSummaryDataSource().observe(queryText)
            }
            "music_recognize" -> {
                MusicRecognizeDataSource().observe(queryText)
            }
            "search_intent" -> {
                SearchIntentDataSource().observe(queryText)
            }
            // Price cards
            "bjg_low_price",
            "bjg_coupon",
            "bjg_his_price" -> {
                // Uses the page's app name and the caller's keyword, which may be null.
                val ds = dogPriceDataSource ?: DogPriceDataSource(Repository.getPageInfo().mAppName, appIconKeyword)
                // If observeCard returns null for this id, the fallback is used.
                ds.observeCard(tool.cardId) ?: fallback
            }
            else -> fallback
        }
    }
}
