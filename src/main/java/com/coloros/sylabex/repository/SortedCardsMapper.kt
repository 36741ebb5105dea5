/*
 * Adds price tool cards when a card list contains a Taobao product entity. It waits on the shared
 * response store, takes the three bjg cards from the responses or falls back to default ranks, and
 * builds a tool observable from the product text. The input list and the tool output are merged
 * and then passed through the repository's segment delay. A list without the entity is merged with
 * the empty observable only.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import com.coloros.sylabex.repository.datasource.SortedResponse
import com.coloros.sylabex.repository.helper.SortedResponseStore
import com.coloros.sylabex.repository.helper.ToolObservableHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

internal class SortedCardsMapper(private val query: String) :
    Function<List<CardUIInfo>, ObservableSource<out List<CardUIInfo>>> {
    override fun apply(input: List<CardUIInfo>): ObservableSource<out List<CardUIInfo>> {
        val source = Observable.just(input)
        // Only the first card whose ref carries the TAOBAO_PROD_ID entity is used.
        val tb = input.find { it.ref?.ner == "TAOBAO_PROD_ID" }
        val cards = if (tb != null) {
            val cardRecallResult = mutableListOf<SortedResponse>()

            // 等数据请求回来，等待
            SortedResponseStore.latch().await(5000L, TimeUnit.MILLISECONDS)
            val responses = SortedResponseStore.responses()
            if (responses != null) {
                // The order is fixed: coupon, history price, low price. A missing id is skipped,
                // so responses holding only bjg_low_price and bjg_coupon give [bjg_coupon,
                // bjg_low_price].
                responses
                    .find { it.cardId == "bjg_coupon" }
                    ?.let { coupon -> cardRecallResult.add(coupon) }
                responses
                    .find { it.cardId == "bjg_his_price" }
                    ?.let { coupon -> cardRecallResult.add(coupon) }
                responses
                    .find { it.cardId == "bjg_low_price" }
                    ?.let { coupon -> cardRecallResult.add(coupon) }
            } else {
                // With no responses at all, all three cards are added with the values 1.0, 2.0 and
                // 3.0.
                cardRecallResult.add(
                    SortedResponse(
                        "bjg_coupon",
                        1.0
                    )
                )
                cardRecallResult.add(
                    SortedResponse(
                        "bjg_his_price",
                        2.0
                    )
                )
                cardRecallResult.add(
                    SortedResponse(
                        "bjg_low_price",
                        3.0
                    )
                )
            }

            // When the helper returns null, the empty observable is used instead.
            ToolObservableHelper.createToolObservable(
                3,
                null,
                query,
                cardRecallResult,
                null,
                tb.ref?.text ?: ""
            )
                ?: CardTemplateRegistry.emptyObservable()
        } else {
            CardTemplateRegistry.emptyObservable()
        }
        val v = Observable.merge(
            source,
            cards
        )
        return Repository.withSegmentDelay(v)
    }
}
