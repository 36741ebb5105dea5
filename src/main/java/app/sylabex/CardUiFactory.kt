package app.sylabex

import com.coloros.sylabex.R
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.participle.ui.ParticiplePanelActivity
import com.coloros.sylabex.ui.segment.SegmentWordActivity
import com.coloros.sylabex.util.CommonUtils
import com.oplus.aiunit.toolkits.AISettings
import io.reactivex.Observable

/**
 * Builds the card of each card id from its template: the name, the icon, the card type
 * (1 content card, 2 tool card, 3 skill card) and the route a tap takes (ActionUtil's keyword or
 * the app's screen). An unknown id gives a card without a name, which
 * the card lists drop.
 */
object CardUiFactory {

    private class Template(val name: Int, val image: Int, val cardType: Int, val url: String = "")

    private val templates = mapOf(
        "ocr" to Template(R.string.extract_text, R.drawable.ic_service_copy_text, 2),
        "segmentation_segment" to Template(R.string.segments_action, R.drawable.ic_segments_action, 2, SegmentWordActivity::class.java.name),
        "translation_translate" to Template(R.string.translate, R.drawable.deep_link_base_translate, 2, "action_translate"),
        "translateTextInImage" to Template(R.string.translate, R.drawable.deep_link_base_translate, 2, "action_translate"),
        "screen_translate" to Template(R.string.screen_translate, R.drawable.deep_link_base_translate, 2, "oplus.intent.action.GLOBAL_TRANSLATION"),
        "buyItemInImage" to Template(R.string.similar_shopping, R.drawable.shoppingdefault, 2),
        "collection_collect" to Template(R.string.string_collect, R.drawable.ic_collect_ball_uncollected, 2, "action_favorite"),
        "music_recognize" to Template(R.string.recognize_music, R.drawable.tts_ic_voice, 2, "action_recognize_song"),
        "read_aloud" to Template(R.string.listen_article, R.drawable.tts_play_icon, 2, "action_article"),
        "Article_Summary" to Template(R.string.article_summary_title, R.drawable.article_summary_statement_enter, 2, "action_article_summary"),
        "search_intent" to Template(R.string.agg_search, R.drawable.ic_service_search, 1),
        "recognizeQRCode" to Template(R.string.recognition_QR_code, R.drawable.collection_ic_barcode_scan_lines, 1, "action_qr"),
        "identify_items_in_picture" to Template(R.string.identify_picture, R.drawable.ic_common_icon, 1, "action_identify_items"),
        "identify_related_products" to Template(R.string.identify_products, R.drawable.shoppingdefault, 1, "ACTION_IDENTIFY_RELATED_PRODUCTS"),
        "bjg_coupon" to Template(R.string.dog_price_coupon, R.drawable.shoppingdefault, 1),
        "bjg_his_price" to Template(R.string.dog_price_priceTrend, R.drawable.shoppingdefault, 1),
        "bjg_low_price" to Template(R.string.dog_price_market, R.drawable.shoppingdefault, 1),
        "faq_card" to Template(R.string.direct_skill_list_title, R.drawable.ic_common_icon, 3),
    )

    /** A new card for [cardId], filled from its template. */
    @JvmStatic
    fun createCard(cardId: String): CardUIInfo {
        val card = CardUIInfo(cardId)
        templates[cardId]?.let {
            card.name = SylaBexApplication.getContext().getString(it.name)
            card.image = it.image
            card.cardType = it.cardType
            card.url = it.url
        }
        // where the direct service sorts the text in paragraphs, their word panel (ActionUtil hands them on)
        if (cardId == "segmentation_segment" && CommonUtils.isTextParagraphNlpSupported()) card.url = ParticiplePanelActivity::class.java.name
        return card
    }

    /** One card without a name: a source's answer when it has no card. */
    @JvmStatic
    fun emptyCard(): Observable<CardUIInfo> = Observable.just(createCard("empty"))

    /** No cards at all. */
    @JvmStatic
    fun <T> emptyCards(): Observable<T> = Observable.empty()

    /** Whether the on-device AR OCR unit recognises the screen's text (else the OCR service does). */
    @JvmStatic
    fun isArOcrEnabled(): Boolean = AISettings.getUnitState(SylaBexApplication.getContext(), "ocr_ar").isEnabled()
}
