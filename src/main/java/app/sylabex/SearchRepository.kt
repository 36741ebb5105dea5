package app.sylabex

import android.graphics.Bitmap
import android.net.Uri
import app.datasource.OnlineDataSource
import app.music.QuestionHandler
import app.music.SceneRuleHelper
import app.music.ToolCardLoader
import app.util2.Logger
import app.util2.RemoteBarCodeHelper
import com.coloros.ocrscanner.repository.barcode.BarCodeResult
import com.coloros.prome.service.LocalSegmentWordModel
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.datasource.QuestionnaireDataSource
import com.coloros.sylabex.repository.datasource.RecognizeImageDataSource
import com.coloros.sylabex.repository.datasource.RuleContent
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.ui.main.DirectIntentData
import com.coloros.sylabex.util.ArticleBean
import com.coloros.sylabex.util.ArticleCache
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.OcrUtil
import com.oplus.aiunit.toolkits.AISettings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/**
 * The cards for the screen the overlay was called on. [queryImage] takes the screenshot (its
 * barcode, its text through OCR, the picture tool cards), [queryText] the text of the trigger;
 * both load the online cards and the tool cards for the text, merge them, drop duplicates and hand
 * the sorted list to the callback (null when loading failed).
 */
object SearchRepository {
    private const val TAG = "Repository"

    /** The trigger's intent data; the query keeps what it finds on it (OCR text, words, article). */
    @get:JvmName("intentData")
    var intentData = DirectIntentData()

    @JvmStatic
    fun getIntentData(): DirectIntentData = intentData

    val sessionData: DirectIntentData get() = intentData

    /** Released when the words of the current text are segmented. */
    var latch = CountDownLatch(1)
        private set

    /** The FAQ cards of the trigger's rules. */
    var cachedCards: List<CardUIInfo> = emptyList()
        private set

    private val defaultCards: List<CardUIInfo> = emptyList()
    private val chineseEnglishPattern = Pattern.compile("[a-zA-Z\\u4e00-\\u9fa5]+")
    private val foreignPattern = Pattern.compile("[\\p{P}\\p{S}\\p{N}\\p{C}\\s]+")

    init {
        RxJavaPlugins.setErrorHandler { Logger.error(TAG, "setErrorHandler", it) }
    }

    fun queryImage(directIntentData: DirectIntentData, callBack: (List<CardUIInfo>?) -> Unit): Disposable? {
        intentData = directIntentData
        Logger.debug(TAG, "start queryImage ${directIntentData.isParseImage()} ${directIntentData.mIsForceImage}")
        val bitmap = directIntentData.rectBitmap
        if (bitmap == null) {
            Logger.error(TAG, "rect image fail")
            callBack(null)
            return null
        }
        SceneRuleHelper.requestSort(directIntentData)
        val parseImage = directIntentData.isParseImage()
        // One OCR of the screenshot at a time (the OCR service answers one request): the picture
        // tool cards get no OCR source of their own.
        val toolCards = ToolCardLoader.loadCards(2, bitmap, "")
        val recognizeCards = RecognizeImageDataSource().initObservable(directIntentData)
        val pictureCards = if (parseImage) toolCards else CardUiFactory.emptyCards()
        val imageCards = if (parseImage) recognizeCards else CardUiFactory.emptyCards()
        val barcodeCards = if (parseImage) barcodeCards(bitmap) else CardUiFactory.emptyCards<List<CardUIInfo>>()
        val questionnaireCards = if (QuestionHandler.shouldRequest()) {
            QuestionnaireDataSource().loadCards("")
        } else CardUiFactory.emptyCards<CardUIInfo>()
        // Text found by the OCR brings the text cards; a picture without text its picture tool cards.
        val ocrCards = OcrUtil.ocrText(bitmap)
            .flatMap(OcrResultMapper(directIntentData, recognizeCards, toolCards))
        return subscribeCards(
            applyDefaultCards(Observable.mergeArrayDelayError(pictureCards, barcodeCards, imageCards, ocrCards, questionnaireCards))
                .map(DuplicateCardRemover),
            callBack
        )
    }

    fun queryText(directIntentData: DirectIntentData, callBack: (List<CardUIInfo>?) -> Unit): Disposable {
        intentData = directIntentData
        SceneRuleHelper.requestSort(directIntentData)
        val imageCards = RecognizeImageDataSource().initObservable(directIntentData)
        val textCards = loadTextCardsFrom(false, directIntentData.mAiText, directIntentData.mAppName, imageCards)
        return subscribeCards(textCards.map<List<CardUIInfo>> { it }, callBack)
    }

    /** The cards for a text: the online cards, the text tool cards, the questionnaire and [bundleCards]. */
    fun loadTextCardsFrom(
        skipQuestionnaire: Boolean,
        text: String?,
        fromApp: String?,
        bundleCards: Observable<CardUIInfo>
    ): Observable<List<CardUIInfo>> {
        Logger.debug(TAG, "start queryText fromApp:$fromApp")
        if (!CommonUtils.isTextParagraphNlpSupported()) {
            LocalSegmentWordModel.getInstance().bindPromeServiceIfNeeded()
            latch = CountDownLatch(1)
            LocalSegmentWordModel.getInstance().querySegment(text, SegmentWordsSetter)
        }
        val onlineCards = OnlineDataSource().searchNlp(text ?: "", fromApp ?: "", intentData.mImprovePlan)
            .flatMap(CouponCardMerger(fromApp ?: ""))
        val toolCards = ToolCardLoader.loadCards(1, null, text ?: "")
        val startTime = System.currentTimeMillis()
        val questionnaireCards = if (!skipQuestionnaire && QuestionHandler.shouldRequest()) {
            QuestionnaireDataSource().loadCards("")
        } else CardUiFactory.emptyCards<CardUIInfo>()
        return applyDefaultCards(Observable.mergeArrayDelayError(bundleCards, onlineCards, toolCards, questionnaireCards))
            .map(TextDataMerger(startTime))
    }

    /** Collects cards and lists of cards into one list that starts with the default cards. */
    fun applyDefaultCards(source: Observable<out Any>): Observable<MutableList<CardUIInfo>> {
        return source.collect({ defaultCards.toMutableList() }, ToolCardAccumulator).toObservable()
    }

    fun isAutoShowDisabled(): Boolean = !CommonUtils.isOverUAndNoPad(false)

    private fun subscribeCards(cards: Observable<List<CardUIInfo>>, callback: (List<CardUIInfo>?) -> Unit): Disposable {
        // The text-less tool cards of the other group come with every list.
        val merged = Observable.merge(cards, ToolCardLoader.loadCards(3, null, ""))
        return Observable.zip(
            Observable.timer(0L, TimeUnit.SECONDS),
            applyDefaultCards(merged).map<List<CardUIInfo>> { it }.onErrorReturn(ZipErrorFallback),
            BiFunction<Long, List<CardUIInfo>, List<CardUIInfo>> { tick, list -> sortCards(tick, list) }
        )
            // The sources (OCR, barcode, servers) are subscribed off the caller's thread.
            .subscribeOn(Schedulers.io())
            .subscribe(ZipSuccessConsumer(callback), ZipErrorConsumer(callback))
    }

    private fun sortCards(tick: Long, cards: List<CardUIInfo>): List<CardUIInfo> {
        var d1 = 0.0
        val list = cards.filter { it.name.isNotEmpty() }
        val tempList = checkLocalToolCards(list)
        SceneRuleHelper.latch.await(5000L, TimeUnit.MILLISECONDS)
        val responses = SceneRuleHelper.sortedResponses
        return if (responses != null) {
            val orders = responses.map { it.orderNumber }
            tempList.forEach { info ->
                info.sortNum = responses.find { it.cardId == info.cardId }?.orderNumber ?: -1.0
                if (info.sortNum == -1.0) {
                    // Cards the server does not order take the next whole number no order uses.
                    d1 = nextFreeSortNum(orders, d1 + 1)
                    info.sortNum = d1
                }
            }
            tempList.sortedWith(PositionComparator(tempList))
        } else {
            tempList.sortedWith(DefaultScoreComparator())
        }
    }

    private fun nextFreeSortNum(list: List<Double?>, start: Double): Double {
        var d = start.toInt()
        while (d < 100) {
            if (!list.contains(d.toDouble())) return d.toDouble()
            d += 1
        }
        return 100.0
    }

    private fun checkLocalToolCards(list: List<CardUIInfo>): List<CardUIInfo> {
        val localCards = list.toMutableList()
        if (localCards.isNotEmpty() && ArticleCache.isSupportedApp(intentData.mAppName)) {
            runCatching {
                val readAloudCard = localCards.find { it.cardId == "read_aloud" }
                val favorite = localCards.find { it.cardId == "collection_collect" }?.data as? FavoriteBean
                if (favorite != null) {
                    // With read aloud offered the page's article is kept under the favorite's URL;
                    // else a kept article brings the read aloud card back, or the page is parsed.
                    if (readAloudCard != null) {
                        ArticleCache.put(ArticleBean(favorite.mUrl, intentData.mArticleTitle, intentData.mArticleContent))
                    } else {
                        val articleRef = AtomicReference(ArticleCache.get(favorite.mUrl))
                        val cachedArticle = articleRef.get()
                        if (cachedArticle != null) {
                            intentData.mArticleTitle = cachedArticle.title
                            intentData.mArticleContent = cachedArticle.content
                            localCards.add(CardUiFactory.createCard("read_aloud"))
                        } else {
                            articleRef.set(ArticleBean("", "", ""))
                            runBlocking { ArticleLoadCoroutine(articleRef, favorite, localCards).invoke(this) }
                        }
                    }
                }
            }.onFailure { Logger.error(TAG, "checkLocalToolCards, fail. message = ${it.message}") }
        }

        if (localCards.none { it.cardId == "search_intent" }) {
            val autoShow = CommonUtils.isOverUAndNoPad(false)
            if (intentData.mAiText.isNotEmpty() && intentData.mSegmentWords == null && !autoShow) {
                LocalSegmentWordModel.getInstance().bindPromeServiceIfNeeded()
                latch = CountDownLatch(1)
                LocalSegmentWordModel.getInstance().querySegment(intentData.mAiText, SegmentWordsSetterAlt)
                latch.await(4, TimeUnit.SECONDS)
            }
            val paragraphSupported = CommonUtils.isTextParagraphNlpSupported()
            // The segmentation card comes with OCR paragraphs, or with the segmented words.
            if ((paragraphSupported && !OcrUtil.getParagraphs().isNullOrEmpty()) ||
                (!autoShow && !intentData.mSegmentWords.isNullOrEmpty())) {
                localCards.add(CardUiFactory.createCard("segmentation_segment").apply {
                    data = intentData.mSegmentWords
                })
                if (paragraphSupported && !OcrUtil.getParagraphs().isNullOrEmpty() &&
                    localCards.none { it.cardId == "screen_translate" } && CommonUtils.isScreenTranslateSupported()) {
                    localCards.add(CardUiFactory.createCard("screen_translate"))
                }
            }
        }

        localCards.find { it.cardId == "Article_Summary" }?.let { summaryCard ->
            if (!needDisplayArticleSummary(intentData.mArticleContent)) {
                localCards.remove(summaryCard)
                return localCards
            }
            summaryCard.data = ArticleSummaryBean(
                intentData.mArticleTitle.trimStart(), intentData.mArticleContent,
                appName = intentData.mAppName, activityName = intentData.mActivityName
            ).apply {
                if (intentData.mArticleUrl.isNotEmpty()) articleUrl = intentData.mArticleUrl
                val favoriteUrl = FavoriteHelper.findCallback.getFavoriteBean().mUrl
                if (favoriteUrl.isNotEmpty()) {
                    articleUrl = favoriteUrl
                    articleIcon = CommonUtils.getFaviconUrl(Uri.parse(favoriteUrl).host)
                }
            }
        }
        return localCards
    }

    private fun barcodeCards(bitmap: Bitmap): Observable<List<CardUIInfo>> {
        return Observable.create<BarCodeResult> { emitter ->
            // A failed decode still gives one empty result, so the merge gets an item.
            emitter.onNext(RemoteBarCodeHelper.decodeImage2(bitmap) ?: BarCodeResult("", BarCodeResult.BarCodeType.NONE, "", ""))
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .map(BarcodeToCards)
    }

    /** Turns the trigger's rules into the FAQ cards kept for the overlay. */
    fun refreshRules(directIntentData: DirectIntentData) {
        cachedCards = buildFaqCards(sortRules(directIntentData.mList))
    }

    /** The rules by priority (lowest first); null for no rules. */
    fun sortRules(list: List<RuleContent>?): List<RuleContent>? {
        if (list.isNullOrEmpty()) return null
        return list.sortedWith(RulePriorityComparator())
    }

    /** One FAQ card for each rule: the rule's text and page, ordered by its priority. */
    fun buildFaqCards(list: List<RuleContent>?): List<CardUIInfo> {
        val cards = mutableListOf<CardUIInfo>()
        list?.forEach { content ->
            val card = CardUiFactory.createCard("faq_card")
            card.sortNum = content.priority.toDouble()
            if (content.side_card_text.isNotEmpty()) {
                card.name = content.side_card_text
                card.url = content.card_content_url
            }
            cards.add(card)
        }
        return cards
    }

    /** Drops the navigation card unless the user agreed to use the location (flag 1). */
    fun filterLocationCards(list: List<CardUIInfo>): List<CardUIInfo> {
        if (intentData.mIsLocationAgree != 1) {
            return list.filter { "addr_navigate" != it.cardId }
        }
        return list
    }

    /** The card's place in a list without server order. */
    fun getScore(card: CardUIInfo): Double = getFinalSortNum(card)

    /**
     * The card's place: fixed places first for the picture results, segmentation and QR code,
     * screen translation and skill cards ahead, tool cards (type 2) behind the others.
     */
    fun getFinalSortNum(card: CardUIInfo, list: List<CardUIInfo>? = null): Double {
        var sortNum = card.sortNum
        when (card.cardId) {
            "identify_related_products" -> sortNum = -101.0
            "identify_items_in_picture" -> sortNum = -102.0
            "segmentation_segment" -> sortNum = -103.0
            "recognizeQRCode" -> sortNum = -104.0
            "screen_translate" -> sortNum += -300.0
            else -> if (card.cardType == 3) sortNum += -200.0
        }
        if (card.cardType == 2) {
            sortNum += 1000.0
        }
        // With a screen translation card the summary moves ten places forward.
        if ("Article_Summary" == card.cardId && list?.any { "screen_translate" == it.cardId } == true) {
            sortNum += -10.0
        }
        return sortNum
    }

    // The summary shows only when at most 20% of the text is neither Chinese, Latin letters nor punctuation
    private fun needDisplayArticleSummary(text: String): Boolean {
        if (text.isEmpty()) return false
        if (AISettings.getUnitState(SylaBexApplication.getContext(), "aigc_article_summary").isUnavailable()) return false
        var chineseAndEnglishChars = 0
        val chineseAndEnglishMatcher = chineseEnglishPattern.matcher(text)
        while (chineseAndEnglishMatcher.find()) chineseAndEnglishChars += chineseAndEnglishMatcher.group().length
        var otherChars = 0
        val foreignMatcher = foreignPattern.matcher(text)
        while (foreignMatcher.find()) otherChars += foreignMatcher.group().length
        val foreignChars = text.length - otherChars - chineseAndEnglishChars
        return foreignChars / (foreignChars + chineseAndEnglishChars + 1e-6f) <= 0.2f
    }
}
