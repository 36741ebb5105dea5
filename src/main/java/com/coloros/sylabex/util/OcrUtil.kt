/*
 * Holds the state of one OCR pass over a screenshot and turns its result into paragraphs and link
 * entities. ocrText stores the bitmap and may block in checkOcrResult until cacheOcrResult or
 * reset releases the latch. It then returns an Observable that, when subscribed, either replays
 * the cached result or runs recognition. cacheOcrResult starts a background job that builds
 * paragraphs from the OCR items, falls back to word segmentation when that yields nothing, and
 * then stores the text's links. The session counter ties each job to one result, so reset or a
 * newer result makes older jobs drop their output.
 */
package com.coloros.sylabex.util

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import app.util.base64EncodeTwice
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import deeplink.RensaLiaSceneProcessor
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.OcrResultWrap
import app.ocr.sort.ParagraphItem
import app.util2.JsonUtil
import app.util2.Logger
import rensalia.ocr.DetectorConfig
import app.sylabex.CardUiFactory
import app.extension.toStringOrEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import mapper.OCRItemAction
import mapper.ParagraphAction
import vision.compat.OcrCompatClient
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object OcrUtil {
    private const val TAG = "OCRUtil"

    /**
     * Upper bound in milliseconds on each paragraph or segmentation wait; past it the suspend
     * helpers return null instead of failing.
     */
    private const val SEGMENTATION_TIMEOUT: Long = 5000

    private var bitmap: Bitmap? = null

    private var cachedOcrWrap: OcrResultWrap? = null

    private var nlpList: String? = null

    private var ocrFlag = false

    private var resultLatch: CountDownLatch? = null

    private var paragraphs: List<ParagraphItem>? = null

    /**
     * False only while the segmentation fallback in cacheOcrResult runs; reset and each finished
     * step set it back to true.
     */
    private var ready = true

    /**
     * Generation counter: cacheOcrResult captures it after incrementing, and reset bumps it, so a
     * background job whose captured value no longer matches discards its paragraphs and links.
     */
    @Volatile
    private var session = 0

    /**
     * Evaluated once on first use and kept afterwards; it gates whether checkOcrResult waits for
     * and accepts a cached result.
     */
    private val supportSegmentation by lazy(ConfigFlagSupplier)

    /**
     * 大纲获取分词方法
     *
     * @param input 识别的文本
     * @param scope 协程域
     */
    @JvmStatic
    internal suspend fun getOutlineSegmentWords(input: String?, scope: CoroutineScope): List<ParagraphItem>? {
        if (input.isNullOrEmpty()) return null
        Logger.info(TAG, "start getOutlineSegmentWords")
        // The continuation is handed to SegmentWordsCoroutine on the IO dispatcher. If it is not
        // resumed within 5000 ms the wait is cancelled and null is returned, so callers see the
        // same null for empty input and for a timeout.
        val paragraphItems = withTimeoutOrNull(SEGMENTATION_TIMEOUT) {
            suspendCancellableCoroutine<List<ParagraphItem>> { cancellableContinuation ->
                scope.launch(Dispatchers.IO, block = SegmentWordsCoroutine(input, cancellableContinuation))
            }
        }
        Logger.info(TAG, "getOutlineSegmentWords, paragraphs size:${paragraphItems?.size}")
        return paragraphItems
    }

    /**
     * 利用 OcrResult 获取 ParagraphItems
     *
     * @param ocrResultWrap OcrResultWrap
     * @param scope 协程域
     */
    @JvmStatic
    internal suspend fun getParagraphItemsWithOcrCloud(
        ocrResultWrap: OcrResultWrap?,
        scope: CoroutineScope
    ): List<ParagraphItem>? {
        // A missing result and a result without items both return null before anything is
        // launched; cacheOcrResult treats that like an empty list and falls back to segmentation.
        val ocrResult = ocrResultWrap?.ocrResult ?: return null
        val ocrItems = ocrResult.items
        if (ocrItems.isNullOrEmpty()) {
            return null
        }
        Logger.info(TAG, "start getParagraphItemsWithOcrCloud")
        val paragraphItems = withTimeoutOrNull(SEGMENTATION_TIMEOUT) {
            suspendCancellableCoroutine<List<ParagraphItem>> { cancellableContinuation ->
                scope.launch(Dispatchers.IO, block = ParagraphOcrCoroutine(ocrResult, cancellableContinuation))
            }
        }
        Logger.info(TAG, "end getParagraphItemsWithOcrCloud")
        return paragraphItems
    }

    /**
     * 裁剪掉顶部状态栏及导航栏区域
     */
    @JvmStatic
    fun cropBitmap(source: Bitmap?): Bitmap? {
        if (source == null || source.isRecycled) return null
        val statusBarHeight = AppSettingsHelper.getStatusBarHeight()
        val hideNavBar = ScreenUtil.isHideNavBar()
        // The navigation bar height counts only when the bar is set to hide and either hides in
        // vertical mode or the device is in portrait; otherwise 0 is subtracted below.
        val navBarHeight = if (hideNavBar && (ScreenUtil.isHideNavBarInVertical() || SylaBexApplication.getInstance().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            ScreenUtil.getNavBarHeight()
        } else 0
        var width = source.width
        var height = source.height
        if (ScreenUtil.isNavBarShowing(SylaBexApplication.getInstance())) {
            // The bar comes off the longer edge: a 1080x2400 image with a 150 px bar showing
            // becomes 1080x2250, while a 2400x1080 image loses it from the width.
            if (height > width) height -= navBarHeight else width -= navBarHeight
        }
        var croppedBitmap = source
        // Crops from y = statusBarHeight down; with a 100 px status bar the 1080x2250 example
        // yields 1080x2150. If nothing would remain, the source is returned uncropped.
        if (width > 0 && height - statusBarHeight > 0) {
            croppedBitmap = Bitmap.createBitmap(source, 0, statusBarHeight, width, height - statusBarHeight, null, false)
        }
        return croppedBitmap
    }

    /**
     * 检查识别结果是否可用
     *
     * @return boolean
     */
    @JvmStatic
    private fun checkOcrResult(): Boolean {
        val isOverU = CommonUtils.isOverUAndNoPad(false)
        val ocrResultAllowed = isOcrEnabled() && isOverU
        if (cachedOcrWrap == null && ocrResultAllowed) {
            // 异步线程尝试执行OCR，有可能还没执行完成，或尚未开始，因此这里先等5s
            try {
                if (resultLatch == null) {
                    resultLatch = CountDownLatch(1)
                }
                // Blocks the calling thread for up to 5 s, until resetCountDown (called from
                // cacheOcrResult or reset) counts the latch down. A timeout or interruption falls
                // through to the final check.
                resultLatch?.await(5, TimeUnit.SECONDS)
            } catch (t: Throwable) {
                Logger.error(TAG, "checkOcrResult, error:${t.message}")
            }
        }
        Logger.info(TAG, "checkOcrResult")
        return cachedOcrWrap != null && ocrResultAllowed
    }

    private fun isOcrEnabled(): Boolean = supportSegmentation

    /**
     * 使用OCR方式识别图片文本
     *
     * @param input 图片
     * @return OcrResultWrap
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun ocrText(input: Bitmap?): Observable<OcrResultWrap> {
        val start = System.currentTimeMillis()
        Logger.info(TAG, "ocrTextBySuperText")
        // 缓存
        bitmap = input
        val useOCRCloudRet = checkOcrResult()
        // Read once into a local, so the Observable emits the result seen here even if the cache
        // is replaced or cleared before subscription.
        val cached = cachedOcrWrap

        // 直接返回 OcrResult
        if (useOCRCloudRet && cached != null) {
            return Observable.create { emitter ->
                emitCloudResult(cached, start, emitter)
            }
        }

        // ocr 内部返回 OcrResult
        return Observable.create { emitter ->
            emitLocalOcr(input, start, emitter)
        }
    }

    /**
     * Emits the cached result once and completes; since the cache is not written again, no new
     * paragraph job starts from this path.
     */
    private fun emitCloudResult(cached: OcrResultWrap,
                                start: Long,
                                emitter: ObservableEmitter<OcrResultWrap>) {
        // 直接返回 OcrResult
        emitter.onNext(cached)
        emitter.onComplete()
        Logger.info(TAG, "ocrTextBySuperText, ocrCloud end: ${System.currentTimeMillis() - start}")
    }

    private fun emitLocalOcr(input: Bitmap?,
                                 start: Long,
                                 emitter: ObservableEmitter<OcrResultWrap>) {
        try {
            // A null or recycled bitmap completes the stream without emitting a result.
            if (input == null) { emitter.onComplete(); return }
            if (input.isRecycled) { emitter.onComplete(); return }
            if (CardUiFactory.isArOcrEnabled()) {
                val application = SylaBexApplication.getInstance()
                val detectorConfig = DetectorConfig(application, "ocr_ar")
                detectorConfig.setDetectLevel(1)
                val isOneCard = DeviceFeatureModeUtils.isFindSeries()
                // Devices for which isFindSeries holds keep the detector's default options; all
                // others set upsampling, super resolution and rotation correction to 0.
                if (!isOneCard) {
                    val config = DetectorConfig.DetectOptions.Builder()
                    config.setUpsampling(0)
                    config.setSuperResolution(0)
                    config.setRotationCorrection(0)
                    detectorConfig.setDetectOptions(config.build())
                }
                Logger.info(TAG, "ocrTextBySuperText, start process")
                val client = OcrCompatClient(application, detectorConfig)
                val response = client.recognize(input, null, true)
                // An empty result is emitted with flag 0 and is not cached, so waiters stay
                // blocked and no paragraphs are built. A real result is cached first, which
                // releases waiters and starts the paragraph job, and is emitted after that.
                if (response == null || response.ocrResult == null) {
                    // 均未识别到文本
                    emitter.onNext(OcrResultWrap(OCRResult(), 0))
                } else {
                    val ocrResult = OCRResult(response.text)
                    val ocrResultWrap = OcrResultWrap(ocrResult, response.text, 1)
                    cacheOcrResult(ocrResultWrap)
                    emitter.onNext(ocrResultWrap)
                }
                emitter.onComplete()
                Logger.info(TAG, "ocrTextBySuperText, ocr end: ${System.currentTimeMillis() - start}")
            } else {
                OcrClientHelper.recognizeBitmap(input, OcrTextResultHandler(emitter))
            }
            Logger.info(TAG, "ocrTextBySuperText, ocr end: ${System.currentTimeMillis() - start}")
        } catch (t: Throwable) {
            // Any failure ends the stream with onComplete rather than onError, so subscribers see
            // completion without a result.
            Logger.error(TAG, "ocrTextBySuperText, ocr failed, message:${t.message}")
            emitter.onComplete()
        }
    }

    /**
     * 重置同步锁，主要用于拦截等待获取计算结果线程
     */
    @JvmStatic
    private fun resetCountDown() {
        try {
            // Releases a thread blocked in checkOcrResult. Clearing the field afterwards makes the
            // next check create a new latch, since the spent one would no longer block.
            resultLatch?.countDown()
        } catch (e: Throwable) {
            Logger.error(TAG, "resetCountDown, error:${e.message}")
        }
        resultLatch = null
    }

    /**
     * 重置OCR流程的所有数据
     */
    @JvmStatic
    fun reset() {
        Logger.info(TAG, "resetOcr")
        cachedOcrWrap = null
        nlpList = null
        ocrFlag = false
        bitmap = null
        paragraphs = null
        ready = true
        // Makes any running cacheOcrResult job discard its output; the latch countdown below
        // releases a waiting ocrText.
        session++
        resetCountDown()
    }

    /**
     * 缓存NLP实体信息列表
     *
     * @param nlpList JSON
     */
    @JvmStatic
    fun setNlpResult(nlpList: String) {
        Logger.info(TAG, "setNlpResult")
        this.nlpList = nlpList
    }

    /**
     * 缓存OCR内部计算结果
     *
     * @param ocrResultWrap OcrResultWrap
     */
    @JvmStatic
    fun cacheOcrResult(ocrResultWrap: OcrResultWrap?) {
        Logger.info(TAG, "setOcrResultWrap")
        cachedOcrWrap = ocrResultWrap
        resetCountDown()
        // Waiters are released before the job runs, so checkOcrResult can return true while
        // getParagraphs and getNlpList are still null.
        val current = ++session
        // Runs in a fresh IO scope that no caller owns. The OCR items are logged as JSON,
        // base64-encoded twice, before paragraphs are built.
        CoroutineScope(Dispatchers.IO).launch {
            ocrResultWrap?.ocrResult?.items?.let {
                JsonUtil.toJson(it.map { item -> OCRItemAction.convert(item!!) })?.base64EncodeTwice()
            }.toStringOrEmpty().let { ocrResultText ->
                Logger.detail(TAG, "setOcrResultWrap ocrResult", ocrResultText)
            }
            // 优先使用 ocrResult 获取 ParagraphItem
            val cloudParagraphs = getParagraphItemsWithOcrCloud(ocrResultWrap, this)
            // Checked after each suspension: if reset or a newer cacheOcrResult ran in the
            // meantime, this stale job stops without touching shared state.
            if (current != session) return@launch
            paragraphs = cloudParagraphs
            paragraphs?.map { ParagraphAction.convert(it) }?.let { json ->
                JsonUtil.toJson(json)?.base64EncodeTwice()
            }.toStringOrEmpty().let { ocrResultText ->
                Logger.detail(TAG, "setOcrResultWrap paragraphs cloud", ocrResultText)
            }
            // ready stays true when cloud paragraphs exist; it is false while the segmentation
            // fallback, whose output is unparagraphed, runs.
            ready = true
            if (paragraphs.isNullOrEmpty()) {
                // 使用 Segmentation 获取 ParagraphItem，结果为未分段数据
                ready = false
                val localParagraphs = getOutlineSegmentWords(ocrResultWrap?.allText, this)
                if (current != session) return@launch
                paragraphs = localParagraphs
                ready = true
                paragraphs?.map {ParagraphAction.convert(it)}?.let {json->
                    JsonUtil.toJson(json)?.base64EncodeTwice()
                }.toStringOrEmpty().let { ocrResultText ->
                    Logger.detail(TAG, "setOcrResultWrap paragraphs local", ocrResultText)
                }
            }
            // the text's links (its text intents), which the word panel over the paragraphs shows
            ocrResultWrap?.allText?.let { text ->
                val links = JsonUtil.toJson(RensaLiaSceneProcessor(SuperTextConfig.newBuilder().build())
                    .recognizeLinks(text, SylaBexApplication.getContext())
                    .map { ParticipleDataBean.NlpResult(it.linkType, it.start, it.end - 1, it.text) })
                // Each link's end is stored minus one, so a link with start 4 and end 9 becomes an
                // NlpResult spanning 4 to 8. The session check keeps stale links out.
                if (current == session) setNlpResult(links)
            }
        }
    }

    /**
     * OCR识别结果
     */
    fun getOcrResultWrap() = cachedOcrWrap

    /**
     * 位图
     */
    fun getBitmap(): Bitmap? = bitmap

    /**
     * 获取NLP基础实体信息
     *
     * @return String
     */
    fun getNlpList(): String? {
        return nlpList
    }

    /**
     * 是否ready可用
     */
    fun isReady() = ready

    /**
     * 段落信息
     */
    fun getParagraphs() = paragraphs

    /**
     * Unlike cacheOcrResult, this sets the cache without releasing the latch, bumping the session
     * or building paragraphs.
     */
    fun setOcrResultWrap(ocrResultWrap: OcrResultWrap?) {
        this.cachedOcrWrap = ocrResultWrap
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setOcrFlag(ocrFlag: Boolean) {
        this.ocrFlag = ocrFlag
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setParagraphs(paragraphs: List<ParagraphItem>?) {
        this.paragraphs = paragraphs
    }
}
