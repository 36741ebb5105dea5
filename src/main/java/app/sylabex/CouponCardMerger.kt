/*
 * Adds price and coupon tool cards when the input list has a card whose reference is tagged as a
 * Taobao product id. Only the coupon, history-price and low-price entries are taken from the
 * rule-ordering result, in that fixed order. With no result, the default scores 1, 2 and 3 are
 * used instead. The input cards and the loaded cards are merged and passed through the
 * default-card step.
 */
package app.sylabex

import app.music.SceneRuleHelper
import app.music.ToolCardLoader
import com.coloros.sylabex.repository.datasource.SortedResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal class CouponCardMerger(private val appName: String) : Function<List<CardUIInfo>, ObservableSource<out List<CardUIInfo>>> {

    override fun apply(cardData: List<CardUIInfo>): ObservableSource<out List<CardUIInfo>> {
        val rawCards = Observable.just(cardData)
        val taobaoCard = cardData.find { t -> t.ref?.ner == "TAOBAO_PROD_ID" }
        val couponCards = if (taobaoCard != null) {
            val response = mutableListOf<SortedResponse>()
            // Blocks the calling thread for up to five seconds, and the current sortedResponses
            // value is read even after a timeout.
            SceneRuleHelper.latch.await(5000L, TimeUnit.MILLISECONDS)
            val sorted = SceneRuleHelper.sortedResponses
            if (sorted != null) {
                sorted.firstOrNull { it.cardId == "bjg_coupon" }?.let { response.add(it) }
                sorted.firstOrNull { it.cardId == "bjg_his_price" }?.let { response.add(it) }
                sorted.firstOrNull { it.cardId == "bjg_low_price" }?.let { response.add(it) }
            } else {
                //没有规则排序结果时使用默认顺序
                response.add(SortedResponse("bjg_coupon", 1.0))
                response.add(SortedResponse("bjg_his_price", 2.0))
                response.add(SortedResponse("bjg_low_price", 3.0))
            }

            // The matched card's text, or an empty string, is passed along; a null loader result
            // becomes empty cards.
            ToolCardLoader.loadCards(3, null, appName, response, null, taobaoCard.ref?.text ?: "") ?: CardUiFactory.emptyCards()
        } else {
            CardUiFactory.emptyCards()
        }

        return SearchRepository.applyDefaultCards(Observable.merge(rawCards, couponCards))
    }
}
