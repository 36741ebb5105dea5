package app.sylabex

import com.coloros.sylabex.repository.datasource.RuleContent
import com.coloros.sylabex.ui.main.DirectIntentData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the card list rests on: order, duplicates, merged search cards, location and FAQ rules. */
@RunWith(RobolectricTestRunner::class)
class CardRulesTest {

    private fun card(id: String, type: Int = 1, sortNum: Double = 0.0, name: String = id, content: String = "") =
        CardUIInfo(id, name, content, cardType = type, sortNum = sortNum)

    @Test
    fun orderPutsFixedCardsFirstAndToolCardsLast() {
        val cards = listOf(card("ocr", 2, 1.0), card("web_url", 1, 0.3), card("faq_card", 3, 2.0),
            card("recognizeQRCode"), card("segmentation_segment", 2), card("screen_translate", 2, 5.0))
        val sorted = cards.sortedWith(DefaultScoreComparator()).map { it.cardId }
        assertEquals(listOf("faq_card", "recognizeQRCode", "web_url", "screen_translate", "segmentation_segment", "ocr"), sorted)
        // a screen translation card moves the summary ten places forward
        val summary = card("Article_Summary", 1, 5.0)
        assertEquals(-5.0, SearchRepository.getFinalSortNum(summary, listOf(summary, card("screen_translate"))), 0.0)
    }

    @Test
    fun duplicatesAndSearchCardsMerge() {
        val cards = listOf(card("translation_translate"), card("translateTextInImage"), card("", name = "a", content = "b"),
            card("", name = "a", content = "b"), card("ocr"), card("ocr"))
        assertEquals(listOf("translation_translate", "", "ocr"), DuplicateCardRemover.apply(cards).map { it.cardId })

        val withData = card("search_intent").apply { data = listOf("word") }
        val merged = TextDataMerger(0).apply(mutableListOf(card("search_intent"), card("ocr"), withData))
        assertEquals(listOf("ocr", "search_intent"), merged.map { it.cardId })
        assertEquals(listOf("word"), merged.last().data)
        // a single search card without data is dropped
        assertEquals(listOf("ocr"), TextDataMerger(0).apply(mutableListOf(card("search_intent"), card("ocr"))).map { it.cardId })
    }

    @Test
    fun navigationNeedsLocationAndRulesBecomeFaqCards() {
        val cards = listOf(card("addr_navigate"), card("web_url"))
        SearchRepository.intentData = DirectIntentData().apply { mIsLocationAgree = 0 }
        assertEquals(listOf("web_url"), SearchRepository.filterLocationCards(cards).map { it.cardId })
        SearchRepository.intentData.mIsLocationAgree = 1
        assertEquals(cards, SearchRepository.filterLocationCards(cards))

        val rules = listOf(RuleContent(1, "Second", "https://faq/2", 5, true), RuleContent(2, "First", "https://faq/1", 1, true))
        val faq = SearchRepository.buildFaqCards(SearchRepository.sortRules(rules))
        assertEquals(listOf("First" to "https://faq/1", "Second" to "https://faq/2"), faq.map { it.name to it.url })
        assertEquals(listOf(3, 3), faq.map { it.cardType })
        assertEquals(emptyList<CardUIInfo>(), SearchRepository.buildFaqCards(SearchRepository.sortRules(emptyList())))
    }
}
