/*
 * Builds the card list shown for a captured image (queryImage) or a selected text (queryText).
 * Each query merges several RxJava sources with mergeArrayDelayError, and applyDefaultCards folds
 * every emission into one list. subscribeCards adds more tool cards, then calls sortCards once on
 * a background pipeline and hands the result to the callback. sortCards uses checkLocalToolCards
 * to add, fill in or drop local cards, then takes server order from SceneRuleHelper when it
 * arrives and falls back to a local comparator otherwise. The singleton keeps shared state in
 * directIntentData, latch and cachedCards, and several helpers read directIntentData directly
 * rather than the query argument.
 */
package app.sylabex

import app.sylabex.CardUIInfo
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.coloros.sylabex.SylaBexApplication
import app.datasource.OnlineDataSource
import app.music.QuestionHandler
import app.music.SceneRuleHelper
import app.music.ToolCardLoader
import app.util2.RemoteBarCodeHelper
import com.coloros.sylabex.repository.CardDeduplicator
import com.coloros.sylabex.repository.CardsSubscriber
import com.coloros.sylabex.repository.EmptyOnErrorMapper
import com.coloros.sylabex.repository.ErrorHandler
import com.coloros.sylabex.repository.NamedCardFilter
import com.coloros.sylabex.repository.datasource.ClusterBean
import com.coloros.sylabex.repository.datasource.QuestionnaireDataSource
import com.coloros.sylabex.repository.datasource.RecognizeImageDataSource
import com.coloros.sylabex.repository.datasource.RuleContent
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.ui.main.DirectIntentData
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.ArticleBean
import com.coloros.sylabex.util.ArticleCache
import com.coloros.sylabex.util.AppSettingsHelper as ClickTracker
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.OcrUtil as OCRUtil
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.ocrscanner.repository.barcode.BarCodeResult
import com.coloros.prome.service.LocalSegmentWordModel
import com.oplus.aiunit.toolkits.AISettings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import app.sylabex.CardUiFactory as CardTemplateRegistry
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/**
 * Singleton, so its fields are shared by every query in the process, and its init block runs when
 * the object is first used.
 */
object SearchRepository {
    /**
     * checkLocalToolCards, querySortedCards and filterLocationCards read this field, not the
     * argument passed to queryImage or queryText. They see whatever object was last assigned here.
     */
    var directIntentData = DirectIntentData()
    /**
     * Delegates to the property reference, so reading or writing intentData reads or writes
     * directIntentData. The JvmName keeps its getter from clashing with the getIntentData function
     * on the JVM.
     */
    @get:JvmName("intentData") var intentData: DirectIntentData by ::directIntentData
    @JvmStatic fun getIntentData() = directIntentData
    /**
     * Both getIntentData and sessionData return the current directIntentData object itself.
     */
    val sessionData get() = directIntentData
    val defaultCards: List<CardUIInfo> = emptyList()
    /**
     * refreshRules replaces this with the FAQ cards built from the sorted rules.
     */
    var cachedCards: List<CardUIInfo>? = mutableListOf()
    /**
     * loadTextCardsFrom and checkLocalToolCards replace this with a new one-count latch before
     * each local segment query. Only this object can reassign it, so waits must use the current
     * instance.
     */
    var latch = CountDownLatch(1)
        private set
    /**
     * Matches runs of ASCII letters or CJK ideographs from U+4E00 to U+9FA5.
     * needDisplayArticleSummary counts these as readable text.
     */
    private val chineseEnglishPattern = Pattern.compile("[a-zA-Z\\u4e00-\\u9fa5]+")
    /**
     * Matches runs of punctuation, symbols, digits, other/control characters and whitespace. It
     * shares no character with the pattern above, so no character is counted twice.
     */
    private val foreignPattern = Pattern.compile("[\\p{P}\\p{S}\\p{N}\\p{C}\\s]+")

    init {
        // Installs a process-wide RxJava error handler, replacing any earlier one. Errors RxJava
        // cannot deliver go there instead of to the default, which passes them to the thread's
        // uncaught exception handler.
        RxJavaPlugins.setErrorHandler(ErrorHandler)
    }

    /**
     * When the screenshot or the cropped bitmap is missing, this calls back with null
     * synchronously and returns null. Otherwise the callback comes later from the Rx pipeline, and
     * the returned Disposable can cancel it.
     */
    fun queryImage(directIntentData: DirectIntentData, callBack: (List<CardUIInfo>?) -> Unit): Disposable? {
        // Logs the flags of the shared directIntentData field, which may be a different object
        // from the argument.
        LogUtil.debug("Repository", "start queryImage  ${this.directIntentData.isParseImage()}  ${this.directIntentData.mIsForceImage}")
        val screenShotBitmap = directIntentData.screenShotBitmap
        if (screenShotBitmap == null) {
            LogUtil.error("Repository", "init get image fail")
            callBack(null)
            return null
        }
        val bitmap = getRectBitmap(directIntentData)
        if (bitmap == null) {
            LogUtil.error("Repository", "rect image fail")
            callBack(null)
            return null
        }
        UserDataCollectionUtil.setImageSize(bitmap.byteCount)
        val supportRecognizeImage = ClickTracker.getMetaDataBoolean(
            SylaBexApplication.getAppContext(),
            "com.coloros.ocrscanner",
            "supportRecognizeImage"
        )
        // Starts the scene sort request ahead of the pipeline. sortCards later waits up to 5 s on
        // SceneRuleHelper.latch for its responses.
        SceneRuleHelper.requestSort(directIntentData)
        return buildCards(supportRecognizeImage, directIntentData, bitmap, callBack)
    }

    private fun buildCards(
        supportRecognizeImage: Boolean,
        directIntentData: DirectIntentData,
        bitmap: Bitmap,
        callback: (List<CardUIInfo>?) -> Unit
    ): Disposable {
        // Image tool cards load with kind 2 and the bitmap; the text path uses kind 1 and
        // subscribeCards uses kind 3.
        val toolCards = ToolCardLoader.loadCards(2, bitmap, "")
        val nameCards = CardTemplateRegistry.emptyCards<CardUIInfo>().filter(NamedCardFilter)
        // Without image parsing, both sources fall back to an empty observable filtered by
        // NamedCardFilter, so nothing is emitted from them.
        val cardObservable = if (directIntentData.isParseImage()) toolCards else nameCards
        val imageCards = if (directIntentData.isParseImage()) {
            recognizeImageSource(directIntentData)
        } else nameCards
        val parseImage = directIntentData.isParseImage()
        val isCollectionAutoShowCode = OsVersionUtil.isDirectServiceCollectionSupported() && OsVersionUtil.isOverUAndNoPad(false)

        LogUtil.debug(
            "Repository",
            "supportRecognizeImage:  $supportRecognizeImage isParseImage:$parseImage isCollectionAutoAShowCode:$isCollectionAutoShowCode"
        )

        // The barcode source is used only when the recognizer flag is set, the image is parsed,
        // and the auto-show check is false. For example, when both
        // isDirectServiceCollectionSupported and isOverUAndNoPad are true, no barcode decoding
        // happens.
        val barcodeCards = if (supportRecognizeImage && parseImage && !isCollectionAutoShowCode) {
            barcodeCards(bitmap)
        } else CardTemplateRegistry.emptyCards<List<CardUIInfo>>()
        val questionnaireCards = if (QuestionHandler.shouldRequest()) {
            QuestionnaireDataSource().loadCards("")
        } else CardTemplateRegistry.emptyCards<CardUIInfo>()
        // Subscribed at once, before the merged stream is built. The same observable is also
        // passed to mergeOcrCards.
        val recognizeCards = RecognizeImageDataSource().initObservable(directIntentData)
        recognizeCards.subscribe()
        val ocrCards = mergeOcrCards(bitmap, directIntentData, toolCards, recognizeCards)

        // mergeArrayDelayError holds back any source's error until the other sources finish, so
        // one failing source does not cut off the rest. The collected list goes through
        // CardDeduplicator before sorting.
        return subscribeCards(
            applyDefaultCards(Observable.mergeArrayDelayError(cardObservable, barcodeCards, imageCards, ocrCards, questionnaireCards))
                .map(CardDeduplicator)
                .onTerminateDetach(),
            callback
        )
    }

    /**
     * Text counterpart of queryImage with no early null return. The recognize-image observable is
     * subscribed at once and is also merged into the text cards.
     */
    fun queryText(directIntentData: DirectIntentData, callBack: (List<CardUIInfo>?) -> Unit): Disposable {
        SceneRuleHelper.requestSort(directIntentData)
        val imageObservable = RecognizeImageDataSource().initObservable(directIntentData)
        imageObservable.subscribe()
        val textCards = loadTextCardsFrom(false, directIntentData.mAiText, directIntentData.mAppName, imageObservable)
        return subscribeCards(textCards, callBack)
    }

    /**
     * Shared text pipeline: a null text or app name becomes an empty string for the queries, and
     * skipQuestionnaire true leaves the questionnaire source empty.
     */
    internal fun loadTextCardsFrom(
        skipQuestionnaire: Boolean,
        text: String?,
        fromApp: String?,
        imageCards: Observable<CardUIInfo>
    ): Observable<List<CardUIInfo>> {
        LogUtil.debug("Repository", "start queryText" + text + " fromApp:" + fromApp)
        // The segment query starts early only when OCR paragraphs are not supported.
        if (!OsVersionUtil.isTextParagraphNlpSupported()) {
            LocalSegmentWordModel.getInstance().bindPromeServiceIfNeeded()
            // Replaced before the query starts, so later waits on latch track this query
            // and not a finished one.
            latch = CountDownLatch(1)
            LocalSegmentWordModel.getInstance().querySegment(text, SegmentWordsSetter)
        }
        val querySorted = querySortedCards(text, fromApp)
        val queryCards = ToolCardLoader.loadCards(1, null, text ?: "")
        // The time is taken after the queries are built and passed to TextDataMerger for this
        // batch.
        val currentTimeMillis = System.currentTimeMillis()
        val questionnaireCards = if (!skipQuestionnaire && QuestionHandler.shouldRequest()) {
            QuestionnaireDataSource().loadCards("")
        } else CardTemplateRegistry.emptyCards<CardUIInfo>()
        // The four sources emit single cards or lists, so the merge is untyped. TextDataMerger,
        // built with the timestamp above, turns the collected list into the final text cards.
        return applyDefaultCards(Observable.mergeArrayDelayError(imageCards, querySorted, queryCards, questionnaireCards))
            .onTerminateDetach()
            .map<List<CardUIInfo>>(TextDataMerger(currentTimeMillis))
            .onTerminateDetach()
    }

    /**
     * timer(0) emits one tick and applyDefaultCards emits one collected list, so zip calls
     * sortCards once per query. Any upstream failure becomes an EmptyOnErrorMapper result instead
     * of an error.
     */
    private fun subscribeCards(
        cards: Observable<List<CardUIInfo>>,
        callback: (List<CardUIInfo>?) -> Unit
    ): Disposable {
        val timer = Observable.timer(0L, TimeUnit.SECONDS)
        // Adds the kind-3 tool cards to every query's results before collecting.
        val merged = Observable.merge(cards, ToolCardLoader.loadCards(3, null, ""))
        return Observable.zip(
            timer,
            applyDefaultCards(merged).onTerminateDetach().onErrorReturn(EmptyOnErrorMapper),
            ::sortCards
        )
            // Subscribed off the caller's thread: the OCR service answers through the main looper.
            .subscribeOn(Schedulers.io())
            .onTerminateDetach()
            .subscribe(CardsSubscriber(callback), ZipErrorConsumer(callback))
    }

    /**
     * Drops cards with a null or empty name before checkLocalToolCards, which can block for up to
     * 4 s more on the segment latch.
     */
    private fun sortCards(tick: Long, t2: List<CardUIInfo>): List<CardUIInfo> {
        var d1 = 0.0
        val list = t2.filter { !it.name.isNullOrEmpty() }
        val tempList = checkLocalToolCards(list)
        // Blocks the calling thread for up to 5 s. If the wait ends with no responses stored, the
        // local DefaultScoreComparator order is used instead.
        SceneRuleHelper.latch.await(5000L, TimeUnit.MILLISECONDS)
        val responses = SceneRuleHelper.sortedResponses
        return if (responses != null) {
            // Order numbers already taken by server responses; cards with no response get the next
            // whole numbers not in this list.
            val timeList = responses.map { it.orderNumber }.toMutableList()
            tempList.forEach { info ->
                info.sortNum = responses.find { it.cardId == info.cardId }?.orderNumber ?: -1.0
                // Example: with responses ordered 1.0, 2.0 and 4.0, the first unmatched card gets
                // 3.0 (searching from 1) and the second gets 5.0 (searching from 4), because d1
                // moves past each value handed out. A response whose orderNumber is -1.0 counts as
                // no match.
                if (info.sortNum == -1.0) {
                    d1 = nextFreeSortNum(timeList, d1 + 1)
                    info.sortNum = d1
                }
            }
            tempList.sortedWith(PositionComparator(tempList))
        } else {
            tempList.sortedWith(DefaultScoreComparator())
        }
    }

    // Returns the first whole number from start up to 100 that no response uses, else 100
    private fun nextFreeSortNum(list: List<Double?>, start: Double): Double {
        // start is truncated, so 3.7 checks 3 first. A start above 100 skips the loop, and a fully
        // taken range also ends at 100.0.
        var d = start.toInt()
        while (d <= 100) {
            if (!list.contains(d.toDouble())) return d.toDouble()
            if (d == 100) break
            d += 1
        }
        return 100.0
    }

    /**
     * Works on a copy, so the input list is never changed. It does read and write the article
     * title and content on the shared directIntentData.
     */
    private fun checkLocalToolCards(list: List<CardUIInfo>?): List<CardUIInfo> {
        val localCards = mutableListOf<CardUIInfo>()
        list?.let { localCards.addAll(it) }

        if (localCards.size > 0 && ArticleCache.isSupportedApp(directIntentData.mAppName)) {
            // Any failure inside is logged, and the cards gathered so far are kept. This includes
            // a ClassCastException when the collection card's data is not a FavoriteBean.
            runCatching {
                val collectionCard = localCards.find { it.cardId == "collection_collect" }
                val readAloudCard = localCards.find { it.cardId == "read_aloud" }
                val cardData = collectionCard?.data
                if (cardData != null) {
                    val favoriteBean = cardData as FavoriteBean
                    if (readAloudCard != null) {
                        LogUtil.debug("Repository", "checkLocalToolCards, article is not null")
                        // A read-aloud card is present, so the current article is cached under the
                        // favorite's URL.
                        ArticleCache.put(ArticleBean(favoriteBean.mUrl, directIntentData.mArticleTitle, directIntentData.mArticleContent))
                    } else {
                        val articleCache = AtomicReference<ArticleBean?>(ArticleCache.get(favoriteBean.mUrl))
                        val cachedArticle = articleCache.get()
                        if (cachedArticle != null) {
                            LogUtil.debug("Repository", "checkLocalToolCards, article is null and articleCache is not null")
                            // Cache hit: copies title and content into the shared intent data and
                            // adds a read-aloud card.
                            directIntentData.mArticleTitle = cachedArticle.title
                            directIntentData.mArticleContent = cachedArticle.content
                            localCards.add(CardTemplateRegistry.createCard("read_aloud"))
                            cachedArticle
                        } else {
                            LogUtil.debug("Repository", "checkLocalToolCards, articleCache is null and parseUrl")
                            // Cache miss: seeds the reference with an empty article, then blocks
                            // this thread until ArticleLoadCoroutine finishes. That coroutine
                            // receives the reference, the card data and the card list.
                            articleCache.set(ArticleBean("", "", ""))
                            runBlocking(block = ArticleLoadCoroutine(articleCache, cardData, localCards))
                        }
                    }
                } else null
            }.onFailure { e1 ->
                LogUtil.error("Repository", "checkLocalToolCards, fail. message = ${e1.message}")
            }
        }

        // Segmentation and screen-translate cards are considered only when no card's name equals
        // the string resource looked up here.
        if (localCards.find { it.name == ResourceUtil.getString(2131820785) } == null) {
            val allowSearchPrivacyDisclaim = OsVersionUtil.isOverUAndNoPad(false)

            val aiText = directIntentData.mAiText
            // Segment words are requested only when there is AI text, none are stored yet, and
            // isOverUAndNoPad is false. The wait on the fresh latch lasts at most 4 s, then the
            // code goes on with whatever mSegmentWords holds.
            if (!aiText.isNullOrEmpty() &&
                directIntentData.mSegmentWords == null && !allowSearchPrivacyDisclaim) {
                LocalSegmentWordModel.getInstance().bindPromeServiceIfNeeded()
                latch = CountDownLatch(1)
                LocalSegmentWordModel.getInstance().querySegment(directIntentData.mAiText, SegmentWordsSetterAlt)
                LogUtil.debug("Repository", "wait to get local segment")
                latch.await(4, TimeUnit.SECONDS)
            }
            LogUtil.debug("Repository", "get local segment:" + directIntentData.mSegmentWords)

            val isSearchAvailable = OsVersionUtil.isTextParagraphNlpSupported()

            // Adds a segmentation card in either of two cases: paragraph NLP is supported and OCR
            // paragraphs exist, or segment words exist and isOverUAndNoPad is false. In the first
            // case its data can still be null.
            if ((isSearchAvailable && !OCRUtil.getParagraphs().isNullOrEmpty()) ||
                (!allowSearchPrivacyDisclaim && !directIntentData.mSegmentWords.isNullOrEmpty())) {
                localCards.add(CardTemplateRegistry.createCard("segmentation_segment").apply {
                    data = directIntentData.mSegmentWords
                })

                if (isSearchAvailable) {
                    // Screen translate needs OCR paragraphs, device support, and no card already
                    // named with the second string resource.
                    if (!OCRUtil.getParagraphs().isNullOrEmpty() &&
                        !localCards.any { it.name == ResourceUtil.getString(2131821131) } &&
                        OsVersionUtil.isScreenTranslateSupported()) {
                        localCards.add(CardTemplateRegistry.createCard("screen_translate"))
                    }
                }
            }
        }

        // The search card opens the page of its first search word (its data's links) as a web page card.
        localCards.find { it.cardId == "search_intent" }?.let { card ->
            (card.data as? List<*>)?.filterIsInstance<ClusterBean>()?.firstOrNull()?.urls?.firstOrNull()?.let {
                // deepLink holds an activity class name here, so the card opens in WebViewActivity
                // with the h5Url.
                card.url = it.h5Url
                card.deepLink = WebViewActivity::class.java.name
            }
        }

        if (localCards.isNotEmpty()) {
            val articleSummary = localCards.find { it.cardId == "Article_Summary" }
            articleSummary?.let { templateCard ->
                if (!needDisplayArticleSummary(directIntentData.mArticleContent)) {
                    localCards.remove(templateCard)
                    return localCards
                }
                val articleSummaryBean = ArticleSummaryBean(
                    articleTitle = directIntentData.mArticleTitle.trimStart(),
                    articleContent = directIntentData.mArticleContent,
                    appName = directIntentData.mAppName,
                    activityName = directIntentData.mActivityName
                ).apply {
                    // The intent's article URL is used first. A non-empty favorite URL overrides
                    // it and also supplies the favicon, taken from that URL's host.
                    if (directIntentData.mArticleUrl.isNotEmpty()) {
                        articleUrl = directIntentData.mArticleUrl
                    }
                    val bean = FavoriteHelper.findCallback.getFavoriteBean()
                    if (bean.mUrl.isNotEmpty()) {
                        articleUrl = bean.mUrl
                        articleIcon = OsVersionUtil.getFaviconUrl(Uri.parse(bean.mUrl).host)
                    }
                }
                templateCard.data = articleSummaryBean
            }
            return localCards
        }
        return localCards
    }

    /**
     * The same check as allowSearchPrivacyDisclaim above, inverted.
     */
    internal fun isAutoShowDisabled() = !OsVersionUtil.isOverUAndNoPad(false)

    /**
     * Emits one list, and only after source completes. An empty source yields an empty list, and
     * an error passes through unchanged. ToolCardAccumulator adds each item, whether a single card
     * or a list.
     */
    internal fun <T : Any> applyDefaultCards(source: Observable<T>): Observable<MutableList<CardUIInfo>> {
        return source.collect(
            { defaultCardsCopy() },
            ToolCardAccumulator
        ).toObservable()
    }

    /**
     * Returns a fresh list on each call. collect asks the supplier once per subscription, so two
     * subscriptions never share a container.
     */
    private fun defaultCardsCopy(): MutableList<CardUIInfo> {
        return emptyList<CardUIInfo>().toMutableList()
    }

    private fun barcodeCards(bitmap: Bitmap): Observable<List<CardUIInfo>> {
        // Decoding runs on the io scheduler. A null decode becomes a NONE-type result with empty
        // fields, so BarcodeToCards always receives exactly one item.
        return Observable.create<BarCodeResult> { emitter ->
            val barCodeResult = RemoteBarCodeHelper.decodeImage2(bitmap)
            emitter.onNext(barCodeResult ?: BarCodeResult("", BarCodeResult.BarCodeType.NONE, "", ""))
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .onTerminateDetach()
            .map(BarcodeToCards)
            .onTerminateDetach()
    }

    /**
     * Creates a new RecognizeImageDataSource each time, separate from the one built in buildCards.
     */
    private fun recognizeImageSource(directIntentData: DirectIntentData): Observable<CardUIInfo> {
        return RecognizeImageDataSource().initObservable(directIntentData)
    }

    private fun mergeOcrCards(
        bitmap: Bitmap,
        directIntentData: DirectIntentData,
        toolCards: Observable<CardUIInfo>,
        recognizeCards: Observable<CardUIInfo>
    ): Observable<Any> {
        System.currentTimeMillis()
        // Runs OCR on the bitmap. OcrResultMapper, given the recognize and tool card streams, maps
        // each result to a further observable.
        return OCRUtil.ocrText(bitmap)
            .onTerminateDetach()
            .flatMap(OcrResultMapper(directIntentData, recognizeCards, toolCards))
    }

    private fun querySortedCards(text: String?, fromApp: String?): Observable<List<CardUIInfo>> {
        // Takes mImprovePlan from the shared directIntentData rather than from an argument.
        return OnlineDataSource()
            .searchNlp(text ?: "", fromApp ?: "", directIntentData.mImprovePlan)
            .onTerminateDetach()
            .flatMap(CouponCardMerger(text ?: ""))
            .onTerminateDetach()
    }

    private fun getRectBitmap(directIntentData: DirectIntentData): Bitmap? {
        // Can return null, which queryImage treats as a failed query.
        return directIntentData.rectBitmap
    }

    fun refreshRules(directIntentData: DirectIntentData) {
        val sortedRules = sortRules(directIntentData.mList)
        if (!cachedCards.isNullOrEmpty()) {
            cachedCards = defaultCards.toMutableList()
        }
        // Holds one FAQ card per rule, or an empty list when mList is null or empty.
        cachedCards = buildFaqCards(sortedRules)
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns a new list in
     * RulePriorityComparator order and leaves the input unchanged.
     */
    fun sortRules(list: List<RuleContent>?): List<RuleContent>? {
        return if (list.isNullOrEmpty()) null
        else {
            LogUtil.debug("Repository", "pre_sort: $list")
            val sorted = list.sortedWith(RulePriorityComparator())
            LogUtil.debug("Repository", "after_sort: $sorted")
            sorted
        }
    }

    fun buildFaqCards(list: List<RuleContent>?): List<CardUIInfo> {
        val cardUIInfoList = mutableListOf<CardUIInfo>()
        if (!list.isNullOrEmpty()) {
            list.forEach { content ->
                val cardTemplate = CardTemplateRegistry.createCard("faq_card")
                // The rule's priority becomes the sort number, so priority 3 gives 3.0. When
                // side_card_text is empty, name and url keep the template's values.
                cardTemplate.sortNum = content.priority.toDouble()
                if (content.side_card_text.isNotEmpty()) {
                    cardTemplate.name = content.side_card_text
                    cardTemplate.url = content.card_content_url
                }
                LogUtil.debug("Repository", "cardUIInfo = $cardTemplate")
                cardUIInfoList.add(cardTemplate)
            }
        }
        return cardUIInfoList
    }

    /**
     * Output order is type 3 and type 1 cards as they appear, then type 2 cards. Type 2 cards
     * named with the string resource are held back, and only the last of them is appended at the
     * end; cards of any other type are dropped. For example, A(2), B(1), S(2, named), C(3) becomes
     * B, C, A, S.
     */
    fun mergeToolCards(list: List<CardUIInfo>): MutableList<CardUIInfo> {
        val cardUIInfoList = emptyList<CardUIInfo>().toMutableList()
        val toolsList = list.filter {
            when (it.cardType) {
                3, 1 -> true
                else -> false
            }
        }
        cardUIInfoList.addAll(toolsList)

        var specialCard = CardUIInfo()
        list.filter { it.cardType == 2 }.forEach { card ->
            if (card.name == ResourceUtil.getString(2131821210)) {
                specialCard = card
            } else {
                cardUIInfoList.add(card)
            }
        }

        if (specialCard.name.isNotEmpty()) {
            cardUIInfoList.add(specialCard)
        }
        return cardUIInfoList
    }

    fun filterLocationCards(list: List<CardUIInfo>): List<CardUIInfo> {
        val cardUIInfoList = emptyList<CardUIInfo>().toMutableList()
        // Unless mIsLocationAgree is exactly 1, addr_navigate cards are left out of a new list.
        // With consent, the same list instance is returned.
        if (directIntentData.mIsLocationAgree != 1) {
            val filteredList = list.filter {
                val isAddrNavigate = "addr_navigate" == it.cardId
                !isAddrNavigate
            }
            cardUIInfoList.addAll(filteredList)
            return cardUIInfoList
        }
        return list
    }

    /**
     * Passes no list, so the Article_Summary adjustment never applies here.
     */
    fun getScore(card: CardUIInfo) = getFinalSortNum(card)

    /**
     * Four card ids get fixed scores, screen_translate shifts by -300, and other type-3 cards
     * shift by -200. Type-2 cards then gain 1000, even after a fixed score. For example, a type-3
     * card at 5.0 scores -195.0, a type-2 card at 5.0 scores 1005.0, and a type-1 Article_Summary
     * at 2.0 scores -8.0 when list holds a screen_translate card.
     */
    fun getFinalSortNum(card: CardUIInfo, list: List<CardUIInfo>? = null): Double {
        var sortNum = card.sortNum
        when (card.cardId) {
            "identify_related_products" -> sortNum = -101.0
            "identify_items_in_picture" -> sortNum = -102.0
            "segmentation_segment" -> sortNum = -103.0
            "recognizeQRCode" -> sortNum = -104.0
            "screen_translate" -> sortNum += -300.0
            else -> if (card.cardType == 3) {
                sortNum += -200.0
            }
        }

        if (card.cardType == 2) {
            sortNum += 1000.0
        }

        val screenTranslateCard = list?.find { "screen_translate" == it.cardId }
        if (screenTranslateCard != null && "Article_Summary" == card.cardId) {
            LogUtil.debug("Repository", "getFinalSortNum article summary advance")
            sortNum += -10.0
        }

        Log.d("Repository", "sortNum  " + card.cardId + " --  " + sortNum)
        return sortNum
    }

    // Shows the summary only when at most 20% of the text is neither Chinese, Latin letters nor punctuation
    private fun needDisplayArticleSummary(text: String): Boolean {
        if (text.isEmpty()) {
            LogUtil.debug("Repository", "isNeedDisplayArticleSummary: text.isEmpty")
            return false
        }

        // Refuses the summary before any counting when the aigc_article_summary AI unit reports
        // itself unavailable.
        val aiSettingHelper = AISettings.getUnitState(SylaBexApplication.getAppContext(), "aigc_article_summary")
        val isUnavailableBySelf = aiSettingHelper.isUnavailable()
        LogUtil.debug("Repository", "isNeedDisplayArticleSummary: isUnavailableBySelf = $isUnavailableBySelf")

        if (isUnavailableBySelf) return false

        val chineseAndEnglishMatcher = chineseEnglishPattern.matcher(text)
        val foreignMatcher = foreignPattern.matcher(text)

        var chineseAndEnglishChars = 0
        while (chineseAndEnglishMatcher.find()) {
            chineseAndEnglishChars += chineseAndEnglishMatcher.group().length
        }

        var otherChars = 0
        while (foreignMatcher.find()) {
            otherChars += foreignMatcher.group().length
        }

        // The foreign length is whatever neither pattern matched, such as letters from other
        // scripts; digits, punctuation and whitespace count on neither side. For example, 10 Latin
        // letters, 5 Cyrillic letters and 2 spaces give 5 / 15 = 0.33, so no summary is shown.
        val foreignCharsLength = text.length - otherChars - chineseAndEnglishChars
        // The 1e-6 term keeps the division defined when both counts are 0. Text made only of
        // digits and punctuation then yields 0, and the summary is shown.
        val percentageForeign = foreignCharsLength / (foreignCharsLength + chineseAndEnglishChars + 1e-6f)

        LogUtil.info("Repository",
            "isNeedDisplayArticleSummary other language length = $otherChars, " +
                    "chinese and english / foreign = $chineseAndEnglishChars / $foreignCharsLength, " +
                    "foreign scale = $percentageForeign")
        return percentageForeign <= 0.2f
    }
}
