/*
 * Fetches the tool-card list on the io scheduler, narrows it with scene-rule sort results, and
 * turns each remaining card id into its own data-source stream. loadCards does the fetching,
 * filtering and merging. CardLoader calls getToolCard for every card, drops results with an empty
 * name, and stamps sortNum and cardId. flatMap merges the per-card streams, so cards arrive as
 * their sources answer rather than in list order, and sortNum carries the ordering.
 */
package app.music

import android.graphics.Bitmap
import app.datasource.ArticleSummaryDataSource
import app.datasource.DogPriceDataSource
import app.datasource.FavoriteDataSource
import app.datasource.MusicRecognizeDataSource
import app.datasource.OcrTextDataSource
import app.datasource.OnlineDataSource
import app.datasource.ReadAloudDataSource
import app.datasource.ScreenTranslateDataSource
import app.datasource.SearchDataSource
import app.datasource.SegmentDataSource
import app.datasource.ShoppingDataSource
import app.datasource.TranslateDataSource
import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.SearchRepository
import com.coloros.sylabex.repository.datasource.SortedResponse
import com.coloros.sylabex.repository.datasource.ToolCardInfo
import com.coloros.sylabex.util.CommonUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * 工具卡片加载器 - 知道如何拿到工具卡片,负责调度组合，并不实际处理数据
 */
object ToolCardLoader {

    @JvmStatic
    fun loadCards(type: Int, bitmap: Bitmap?, queryText: String, sortedResponses: List<SortedResponse>? = null,
        ocrTextDataSource: OcrTextDataSource? = null, excludeIds: String? = null): Observable<CardUIInfo> {
        // onTerminateDetach drops upstream and downstream references when a stream ends or is
        // disposed, so the chain does not keep values such as the bitmap alive.
        return OnlineDataSource().fetchToolCards(type).subscribeOn(
            Schedulers.io()).onTerminateDetach().map { responseBean ->
            val sortOpt = if (type != 3 || sortedResponses == null) {
                SceneRuleHelper.latch.await(5 * 1000L, TimeUnit.MILLISECONDS)
                SceneRuleHelper.sortedResponses
            } else {
                sortedResponses
            }
            // Type 3 with no sort data at all yields a single empty placeholder. Other cases with
            // no sort data keep every server card. Otherwise only cards listed in the sort results
            // survive, plus screen_translate. For example, server cards [ocr, search_intent,
            // screen_translate] with sort [ocr] give [ocr, screen_translate].
            val filteredCards = when {
                type == 3 && sortedResponses == null && sortOpt == null -> {
                    listOf(
                        ToolCardInfo("empty")
                    )
                }
                sortOpt == null -> responseBean.data
                else -> responseBean.data?.filter { card ->
                    sortOpt.any { it.cardId == card.cardId } || card.cardId == "screen_translate"
                }
            }
            // A null server list becomes the placeholder, whose id matches no branch in
            // getToolCard and so maps to the empty card.
            val cards = filteredCards ?: listOf(ToolCardInfo("empty"))
            // Defaults are appended without checking ids, so screen_translate can appear twice
            // when the server list already kept it.
            val finalCards = if (CommonUtils.isTextParagraphNlpSupported()) cards + defaultCards else cards
            finalCards
        }.flatMap { cardInfos ->
            Observable.fromIterable(cardInfos).onTerminateDetach().flatMap(CardLoader(bitmap, ocrTextDataSource, queryText, null, excludeIds, type))
        }.onTerminateDetach()
    }

    /**
     * Maps a card id to the observable that loads it. Unknown ids and unmet conditions below yield
     * CardUiFactory's empty card.
     */
    @JvmStatic
    private fun getToolCard(cardInfo: ToolCardInfo, bitmap: Bitmap?, ocrTextDataSource: OcrTextDataSource?, articleContent: String, dogPriceDataSource: DogPriceDataSource?,
        excludeIds: String?): Observable<CardUIInfo> {
        val defaultValue = CardUiFactory.emptyCard()
        return when (cardInfo.cardId) {
            "ocr" -> ocrTextDataSource?.loadByImage(bitmap)?.filter { CommonUtils.isNewOcrScanner() } ?: defaultValue
            "search_intent" -> SearchDataSource().loadByText(articleContent)
            "segmentation_segment" -> SegmentDataSource().loadByText(articleContent)
            "buyItemInImage" -> ShoppingDataSource().loadByImage(bitmap)
            "music_recognize" -> MusicRecognizeDataSource().loadByText(articleContent)
            "collection_collect" -> FavoriteDataSource().loadByImage(bitmap)

            "bjg_coupon", "bjg_his_price", "bjg_low_price" -> {
                var dogPriceDataSource = dogPriceDataSource
                // loadCards always passes null here, so each price card builds its own
                // DogPriceDataSource with the current app name.
                if (dogPriceDataSource == null) {
                    dogPriceDataSource = DogPriceDataSource(SearchRepository.getIntentData().mAppName, excludeIds)
                }
                dogPriceDataSource.filterByCardId(cardInfo.cardId) ?: defaultValue
            }
            "translation_translate", "translateTextInImage" -> TranslateDataSource().loadByText("")
            "Article_Summary" -> if (CommonUtils.isOverUAndNoPad(false)) {
                ArticleSummaryDataSource().loadByText(articleContent)
            } else {
                defaultValue
            }
            "read_aloud" -> {
                // Non-empty article content enables this card, but the title is what gets read
                // aloud.
                if (SearchRepository.getIntentData().mArticleContent.isNullOrEmpty()) {
                    defaultValue
                } else {
                    ReadAloudDataSource().loadByText(SearchRepository.getIntentData().mArticleTitle)
                }
            }
            "screen_translate" -> ScreenTranslateDataSource().loadByText(articleContent)
            else -> defaultValue
        }
    }

    private class CardLoader(private val bitmap: Bitmap?, private val ocrTextDataSource: OcrTextDataSource?, private val articleContent: String, private val dogPriceDataSource: DogPriceDataSource?, private val excludeIds: String?, private val sourceType: Int) :
        Function<ToolCardInfo, ObservableSource<out CardUIInfo>> {
        override fun apply(toolCardInfo: ToolCardInfo): ObservableSource<out CardUIInfo> {
            // sortNum is a per-source offset plus the card's position. sourceType 1 adds 200, 2
            // subtracts 100, 3 adds 100 and any other adds 0, so position 5 under sourceType 1
            // gives 205.
            return getToolCard(toolCardInfo, bitmap, ocrTextDataSource, articleContent, dogPriceDataSource, excludeIds).filter { cardUI -> !cardUI.name.isEmpty() }.map { cardUI ->
                cardUI.sortNum = (
                    when (sourceType) {
                        1 -> 200
                        2 -> -100
                        3 -> 100
                        else -> 0
                    } + toolCardInfo.position)
                cardUI.cardId = toolCardInfo.cardId
                cardUI
            }.onTerminateDetach()
        }
    }

    /**默认工具卡片*/
    private val defaultCards by lazy {
        // The list is built on first use and reused by every later load that appends defaults.
        val defaultToolCardInfoList: MutableList<ToolCardInfo> = ArrayList()
        defaultToolCardInfoList.add(ToolCardInfo("segmentation_segment", 4.0))
        defaultToolCardInfoList.add(ToolCardInfo("screen_translate", 5.0))
        defaultToolCardInfoList
    }
}
