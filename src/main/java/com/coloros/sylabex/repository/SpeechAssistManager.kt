/*
 * Routes speech-assist requests to one of four flows: reading an article aloud, OCR of the screen,
 * splitting translate text into words, or reading an article fetched by ParseHtmlHelper. The
 * companion's prepareSpeechAssist stores the article title and content in static fields, tags the
 * intent and shows the loading dialog with it. handleIntent later dispatches on the same
 * "speechassist_function" extra, so the article flow depends on prepareSpeechAssist having run
 * first. OCR text and translate text both end in isolateWordToArrayWords, which requests card info
 * and then opens SuperTextActivity or SegmentWordActivity. Every failure path dismisses the
 * loading dialog and shows a toast.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.datasource.SegmentWordDataSource
import com.coloros.sylabex.repository.helper.GetDirectScreenshotHelper
import app.sylabex.CardUiFactory as CardTemplateRegistry
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.segment.SegmentWordActivity
import com.coloros.sylabex.ui.supertext.SuperTextActivity
import com.coloros.sylabex.ui.ttsArtical.TTSPlayService
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.AppSettingsHelper as ClickTracker
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.OcrUtil as OCRUtil
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import app.util2.HtmlParser as ParseHtmlHelper
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.showToast
import com.coloros.sylabex.util.getStringExtraSafe
import com.coloros.prome.service.LocalSegmentWordModel
import com.heytap.addon.os.OplusBuild
import com.oplus.supertext.core.data.OcrResultWrap
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SpeechAssistManager {

    private val context: Context = SylaBexApplication.getAppContext()

    /**
     * Set only by the translate branch of handleIntent and never cleared, so later segment
     * requests from the same instance still forward the last non-empty languages.
     */
    private var languageFrom = ""

    private var languageTarget = ""

    /**
     * Each detectScreenText call overwrites this, so disposeRequests can cancel only the most
     * recent OCR subscription.
     */
    private var ocrDisposable: Disposable? = null

    private var segmentDisposable: Disposable? = null

    /**
     * shouldHideLoading is true for every request, since an error starts no activity that could
     * take over the loading dialog.
     */
    private class OcrErrorConsumer(
        private val shouldHideLoading: Boolean,
    ) : Consumer<Throwable> {
        /**
         * Runs as the onError handler of both the OCR and the card-info subscriptions, so either
         * failure gets the same toast.
         */
        override fun accept(result: Throwable) {
            if (shouldHideLoading) {
                stopLoading()
            }
            showToast(R.string.ocr_text_failed)
            LogUtil.debug("SpeechAssistManager", "ocr text is failed,result：${result.localizedMessage}")
        }
    }

    /**
     * Holds the manager so recognized text can continue into its private segmentation step.
     */
    private class OcrResultConsumer(
        private val manager: SpeechAssistManager,
    ) : Consumer<OcrResultWrap> {

        override fun accept(result: OcrResultWrap) {
            // Newlines become spaces so multi-line OCR output is segmented as one string, e.g.
            // "ab\ncd" becomes "ab cd".
            val text = result.allText.replace('\n', ' ')
            if (text.isNotEmpty()) {
                LogUtil.debug("SpeechAssistManager", "text = $text")
                // Path 1 marks OCR input, and true makes startSegmentWordActivity dismiss the
                // loading dialog before opening the activity.
                manager.isolateWordToArrayWords(text, 1, true)
            } else {
                stopLoading()
                showToast(R.string.ocr_text_failed)
                LogUtil.debug("SpeechAssistManager", "ocr text is null, return")
            }
        }
    }

    /**
     * Does nothing for a request that never started, because both fields stay null until a
     * subscription is made.
     */
    fun disposeRequests() {
        ocrDisposable?.dispose()
        segmentDisposable?.dispose()
    }

    companion object {
        private var articleTitle: String? = null

        private var articleContent: String? = null

        /**
         * Any visible dialog is hidden first, then shown again with the new intent; posting to the
         * UI thread lets callers on background threads use it.
         */
        private fun showLoading(context: Context, intent: Intent) {
            AppThreads.runOnUiThread {
                LogUtil.debug("SpeechAssistManager", "loading")
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1.0f)
                SylaBexDialogManager.show(context, intent)
            }
        }

        /**
         * The dismissal is posted to the UI thread, so it happens after the caller has moved on,
         * not inline.
         */
        private fun stopLoading() {
            AppThreads.runOnUiThread {
                LogUtil.debug("SpeechAssistManager", "stop loading")
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1.0f)
                SylaBexDialogManager.getSylaBexInstance()?.dismiss()
            }
        }

        fun getArticleTitle(): String? {
            return articleTitle
        }

        fun setArticleTitle(articleTitle: String?) {
            Companion.articleTitle = articleTitle
        }

        fun getArticleContent(): String? {
            return articleContent
        }

        fun setArticleContent(articleContent: String?) {
            Companion.articleContent = articleContent
        }

        /**
         * Title and content are overwritten on every call, so an intent without these extras
         * clears the values from an earlier request.
         */
        fun prepareSpeechAssist(context: Context, intent: Intent?) {
            setArticleTitle(intent?.getStringExtra("ArticleTitle"))
            setArticleContent(intent?.getStringExtra("ArticleContent"))
            val stringExtra = intent?.getStringExtra("speechassist_function")
            if (intent != null && stringExtra != null) {
                if ("speechassist_detect_read_article" == stringExtra) {
                    // With nothing stored, the request stops with a toast unless triggered_app
                    // names one specific package; in that case the function is rewritten so
                    // handleIntent later takes the sidebar path and fetches the article itself.
                    if (getArticleTitle().isNullOrEmpty() && getArticleContent().isNullOrEmpty()) {
                        LogUtil.debug(
                            "SpeechAssistManager",
                            "current article title and content is null, return"
                        )
                        if ("com.tencent.mm" != intent.getStringExtraSafe("triggered_app")) {
                            showToast(R.string.data_empty)
                            return
                        }
                        intent.putExtra(
                            "speechassist_function",
                            "sidebar_speech_read_article"
                        )
                    }
                }
                // The intent then goes to the dialog, which is expected to return it to
                // handleIntent.
                intent.putExtra("key_speech_assist", true)
                showLoading(context, intent)
            } else {
                LogUtil.debug("SpeechAssistManager", "intent or fun is null, return")
            }
        }
    }

    /**
     * withAnimation matters only for the translate branch; the OCR path always passes true on its
     * own.
     */
    fun handleIntent(intent: Intent?, withAnimation: Boolean = true) {
        if (intent == null) {
            return
        }
        when (intent.getStringExtra("speechassist_function")) {
            "speechassist_detect_read_article" -> {
                LogUtil.debug("SpeechAssistManager", "start detect read")
                readDetectedArticle()
            }

            "speechassist_detect_screen_text" -> {
                LogUtil.debug("SpeechAssistManager", "start detect screen text")
                detectScreenText()
            }

            "text_intent_translate" -> {
                LogUtil.debug("SpeechAssistManager", "start text intent translate")
                val textWord =
                    intent.getStringExtraSafe("intent_translate_data")
                languageFrom =
                    intent.getStringExtraSafe("language_from")
                languageTarget =
                    intent.getStringExtraSafe("language_target")
                // Path 2 marks translate input, which skips local segmentation and the SuperText
                // check.
                isolateWordToArrayWords(
                    textWord,
                    2,
                    withAnimation
                )
            }

            "sidebar_speech_read_article" -> {
                readSidebarArticle()
            }

            else -> {
                LogUtil.debug("SpeechAssistManager", "no need to handle intent")
            }
        }
    }

    /**
     * 朗读识别到的文章
     */
    private fun readDetectedArticle() {
        // The !! on title and content throw if either is null, and runCatching turns that into the
        // data_empty toast, so both values must be present.
        runCatching {
            // Each dimension is cut to an int before the sum, e.g. 12.5 and 40.7 give 12 + 40 =
            // 52.
            val location =
                (ResourceUtil.getDimension(R.dimen.float_bubble_start).toInt() + ResourceUtil.getDimension(R.dimen.float_bubble_width)
                    .toInt())
            LogUtil.debug("SpeechAssistManager", "location = $location, show view")
            // The loading dialog is dismissed before playback starts, so the player does not show
            // beneath it.
            stopLoading()
            TTSPlayService.startPlay(
                context,
                false,
                location,
                getArticleTitle()!!,
                getArticleContent()!!
            )
        }.onFailure {
            stopLoading()
            showToast(R.string.data_empty)
            LogUtil.warn("SpeechAssistManager", "read article failed")
        }
    }

    /**
     * 侧边栏朗读文章
     */
    private fun readSidebarArticle() {
        // The loading dialog stays up until the fetch callback runs.
        ParseHtmlHelper.fetchTopArticle { title, content ->
            stopLoading()
            // The content "null\n" counts as empty, and the request is rejected only when the
            // title is also empty.
            if (title.isNullOrEmpty() && (content.isNullOrEmpty() || content.contentEquals("null\n"))) {
                showToast(R.string.data_empty)
            } else {
                val location =
                    (ResourceUtil.getDimension(R.dimen.float_bubble_start).toInt() + ResourceUtil.getDimension(R.dimen.float_bubble_width)
                        .toInt())
                TTSPlayService.startPlay(context, false, location, title, content)
            }
        }
    }

    /**
     * 识别屏幕文字
     */
    private fun detectScreenText() {
        // The screenshot, crop and OCR setup run off the main thread; runCatching turns any
        // exception thrown there into the failure toast.
        AppThreads.runInBackground {
            runCatching {
                val screenshot = GetDirectScreenshotHelper.getScreenshot()
                if (screenshot == null) {
                    stopLoading()
                    showToast(2131821088)
                    LogUtil.debug("SpeechAssistManager", "get bitmap failed, return")
                    return@runInBackground
                }
                // The status bar is cut off before OCR so its text is not recognized.
                val bitmap = cropStatusBar(screenshot)
                ocrDisposable =
                    OCRUtil.ocrText(bitmap).subscribe(OcrResultConsumer(this), OcrErrorConsumer(true))
            }.onFailure {
                stopLoading()
                showToast(2131821088)
                LogUtil.debug("SpeechAssistManager", "screen text failed")
            }
        }
    }

    /**
     * Removes the top statusBarHeight rows, e.g. a 1080x2400 bitmap with an 80 px bar becomes
     * 1080x2320 starting at y=80. If the bar height is not positive or no rows would remain, the
     * bitmap is returned uncropped.
     */
    private fun cropStatusBar(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            LogUtil.debug("SpeechAssistManager", "bitmap is null, return")
            return null
        }
        val statusBarHeight = ClickTracker.getStatusBarHeight()
        val width = bitmap.width
        val height = bitmap.height - statusBarHeight
        return if (statusBarHeight > 0 && width > 0 && height > 0) {
            Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height, null, false)
        } else {
            bitmap
        }
    }

    /**
     * articalPath is 1 for OCR text and 2 for translate text as passed here, and later tells
     * SegmentWordActivity which flow started it.
     */
    private fun isolateWordToArrayWords(
        textWord: String,
        articalPath: Int,
        withAnimation: Boolean
    ) {
        // Empty text never reaches the data source; the request ends here with a toast.
        if (textWord.isEmpty()) {
            stopLoading()
            showToast(2131821088)
            LogUtil.debug("SpeechAssistManager", "isolateWordToArrayWords textWord is empty")
            return
        }
        segmentDisposable = SegmentWordDataSource().requestCardInfo(textWord).subscribe({ cardUInfo: CardUIInfo ->
            LogUtil.debug("SpeechAssistManager", "cardUInfo = $cardUInfo")
            // When AR OCR is enabled, OCR input opens SuperTextActivity and the card info is left
            // unused.
            if (CardTemplateRegistry.isArOcrEnabled() && articalPath != 2) {
                stopLoading()
                val intent = Intent(context, SuperTextActivity::class.java)
                ResourceUtil.startActivity(intent, true)
            } else {
                if (articalPath == 2) {
                    // Translate text goes to the activity whole, as a String in data.
                    cardUInfo.data = textWord
                    startSegmentWordActivity(cardUInfo, withAnimation, articalPath)
                } else {
                    // OCR text is split locally, and data then holds the word list.
                    LocalSegmentWordModel.getInstance()
                        .querySegment(textWord) { listWord: List<String> ->
                            if (listWord.isEmpty()) {
                                stopLoading()
                                showToast(2131821088)
                                LogUtil.debug(
                                    "SpeechAssistManager",
                                    "get segment word failed, return"
                                )
                                return@querySegment
                            } else {
                                cardUInfo.data = listWord
                                startSegmentWordActivity(cardUInfo, withAnimation, articalPath)
                            }
                        }
                }
            }
        }, OcrErrorConsumer(true))
    }

    /**
     * With withAnimation false the loading dialog is not dismissed here and stays up while the
     * activity starts.
     */
    private fun startSegmentWordActivity(
        cardUInfo: CardUIInfo,
        withAnimation: Boolean,
        articalPath: Int
    ) {
        if (withAnimation) {
            stopLoading()
        }
        val intent = Intent(context, SegmentWordActivity::class.java)
        // The side for the card is derived from the origin point and the screen's first size
        // value, which the code passes as the width.
        intent.putExtra(
            "card_ui_direction", OsVersionUtil.shouldRevertDisplayLocation(
                Point(0, 0),
                ScreenUtil.getScreenSize(SylaBexApplication.getAppContext())[0]
            )
        )
        intent.putExtra("card_ui_info", cardUInfo)
        intent.putExtra("segment_word_path", articalPath)
        // Empty languages are left out, so the activity sees these extras as absent rather than
        // empty.
        if (languageFrom.isNotEmpty()) {
            intent.putExtra("language_from", languageFrom)
        }
        if (languageTarget.isNotEmpty()) {
            intent.putExtra("language_target", languageTarget)
        }
        // Whether the panel follows suit is derived from the OS version reported by OplusBuild.
        intent.putExtra(
            "is_follow_suit_panel",
            OsVersionUtil.shouldFollowSuit(OplusBuild.getOplusOSVERSION())
        )
        ResourceUtil.startActivity(intent, withAnimation, false, true)
    }
}
