/*
 * Turns a tapped card into navigation. onCardClick debounces taps and hands off to jumpAfterClick,
 * which runs handlerUrl on the card's deepLink first and on its url when that returns false.
 * handlerUrl builds an Intent from the URL, which may be an intent-URI, any URI with a scheme, or
 * an in-app class name. It launches that Intent when an activity resolves, and otherwise maps
 * fixed action strings to scanner, translation, song-recognition, read-aloud, favorite, summary
 * and help flows. Companion fields hold process-wide state shared across calls: the last click
 * time used for debouncing, the click source that branches write and the click report reads, and
 * the top activity package and class captured once.
 */
package com.coloros.sylabex.util

import app.util2.JsonUtil
import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import com.coloros.sylabex.repository.datasource.AdBean
import com.coloros.sylabex.repository.datasource.AppBean
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.main.SylaBexMainActivity
import com.coloros.sylabex.ui.recognizeimage.RecognizeImageActivity
import com.coloros.sylabex.ui.summary.activity.ArticleSummaryActivity
import com.coloros.sylabex.ui.ttsArtical.TTSPlayService
import com.coloros.sylabex.ui.uninstall.RemovableAppDialogManager
import com.coloros.sylabex.ui.web.DirectSkillListActivity
import com.coloros.sylabex.util.CommonUtils as PackageChecker
import com.coloros.sylabex.util.PrefUtil as PreferenceUtil
import com.coloros.sylabex.util.ResourceUtil as ResourceDimens
import unnamed.AccountIdHelper
import com.coloros.ocrscanner.repository.barcode.BarCodeResult
import com.coloros.sylabex.util.OcrUtil as OCRUtil
import com.heytap.addon.os.OplusBuild
import com.oplus.aiunit.toolkits.AISettings
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Holds no instance state; every entry point lives in the companion object.
 */
class ActionUtil{

    /**
     * isDirectSkill lets handlerUrl go on when no dialog instance exists and forces follow-suit
     * when supportFollowSuit is also true. isLeft is forwarded to the launched intent as
     * "touch_gesture_position".
     */
    data class BooleanParams(
        val isDirectSkill: Boolean,
        val supportFollowSuit: Boolean,
        val isLeft: Boolean
    )

    companion object{
        const val TAG = "ActionUtil"
        private var enabled = true

        /**
         * Each navigation branch overwrites this. jumpAfterClick reads it after handlerUrl
         * returns, so the report carries the last source set during that click.
         */
        private var clickSource: String = ""

        /**
         * Used for the 300 ms debounce in onCardClick. It is updated only for taps that pass the
         * debounce, and setLastClickTime lets callers move it.
         */
        private var lastClickTime: Long = 0L

        /**
         * Only read and written through getTouchPoint and setTouchPoint; the launch paths here
         * compute their own screen point instead.
         */
        private var touchPoint: Point? = null

        /**
         * Both names are assigned once in the companion init and never refreshed, so they reflect
         * the top activity at first use of the companion; they are empty strings when no component
         * is found.
         */
        private val packageName: String
        private val className: String

        init {
            packageName = PackageChecker.getTopActivityComponent()?.packageName ?: ""
            className = PackageChecker.getTopActivityComponent()?.className ?: ""
        }

        /**
         * Throws whatever Intent.parseUri throws on a malformed URI. Both callers catch it and
         * treat the card as not handleable.
         */
        private fun parseCardIntent(url: String): Intent {
            val intent = Intent.parseUri(url, 0)
            // Dropping the selector means resolution and launch use only the parsed intent itself.
            intent.selector = null
            // Masks out the four URI-grant flags and keeps every other flag, so a card URL cannot
            // make the launched intent carry read, write, persistable or prefix URI grants.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            return intent
        }

        /**
         * "nlpResult" is added only when the OCR helper reports ready and returns a non-null list.
         */
        private fun putOcrExtras(intent: Intent) {
            if (OCRUtil.isReady()) {
                OCRUtil.getNlpList()?.let { intent.putExtra("nlpResult", it) }
            }
            // "paragraphItems" is always put, and holds null when there are no paragraphs.
            intent.putExtra("paragraphItems", OCRUtil.getParagraphs()?.let { JsonUtil.toJson(it) })
        }

        /**
         * The ratio is 734003.2 divided by the bitmap's allocated bytes. When the bitmap is at or
         * below that many bytes the ratio is at least 1 and the same bitmap is returned. Otherwise
         * both axes are scaled by sqrt(ratio − 0.02). For example, 1468006.4 bytes gives a ratio
         * of 0.5 and a factor of about 0.693, so the pixel count drops to roughly 48% of the
         * original.
         */
        private fun compressBitmap(bitmap: Bitmap): Bitmap {
            val bitmapSize = 734003.2f / bitmap.allocationByteCount.toFloat()
            if (bitmapSize >= 1.0f) {
                return bitmap
            }
            val factor = sqrt(bitmapSize - 0.02).toFloat()
            val matrix = Matrix()
            matrix.setScale(factor, factor)
            val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            LogUtil.debug(TAG, "scale: $factor   size: " + scaledBitmap.allocationByteCount)
            return scaledBitmap
        }

        /**
         * The in-app RecognizeImageActivity is used only when direct-service collection is
         * unsupported and the isOverUAndNoPad-plus-OCR-support pair is not both true. Every other
         * case goes through SylaBexDialogManager.jumpRecognizePicture.
         */
        private fun handleRecognizeImage(context: Context, cardUIInfo: CardUIInfo) {
            val isOCRScannerSupportRecognizeImageFlag = PackageChecker.isPictureRecognitionSupported()
            LogUtil.debug(TAG, "isOCRScannerSupportRecognizeImageFlag:$isOCRScannerSupportRecognizeImageFlag")
            if (!PackageChecker.isDirectServiceCollectionSupported()
                && (PackageChecker.isOverUAndNoPad(false) && isOCRScannerSupportRecognizeImageFlag).not()
            ) {
                jumpTargetRecognizeImage(cardUIInfo)
            } else {
                SylaBexDialogManager.onCardClickToActivity()
                SylaBexDialogManager.jumpRecognizePicture(context)
                LogUtil.info("Participle", "扫一扫")
            }
        }

        /**
         * The callback is invoked synchronously before this returns, which is how handlerUrl's
         * delayTime and isError get set. It receives 300 ms on a successful intent-URI parse and
         * an error flag on a failed one. Returns null when the parse fails or no branch matches
         * and the data is not an AppBean.
         */
        private fun buildUrlIntent(view: View, cardUIInfo: CardUIInfo, url: String, isLeft: Boolean, callback: (delayTime: Long, isClose: Boolean) -> Unit): Intent? {
            val uri = Uri.parse(url)
            var intent: Intent? = null
            // The AppBean intent and its "appMarket" source are only a default. Any later branch
            // whose URL has "#Intent" or a scheme replaces both.
            if (cardUIInfo.data is AppBean) {
                SylaBexDialogManager.onCardClickToActivity()
                intent = android.content.Intent("android.intent.action.VIEW", uri)
                (cardUIInfo.data as AppBean).click()
                setClickSource("appMarket")
            }
            // The intent-URI check runs before the scheme check, so an "intent:…#Intent;…" string
            // is never treated as a plain VIEW URI.
            if (url.contains("#Intent")) {
                try {
                    intent = parseCardIntent(url)
                    callback.invoke(300L, false)
                } catch (e: Exception) {
                    LogUtil.error(TAG, "click intent:${e.message}")
                    callback.invoke(300L, true)
                    return null
                }
                setClickSource("deeplink")
            } else if (uri.scheme != null) {
                intent = android.content.Intent("android.intent.action.VIEW", uri)
                val source = when {
                    url.contains("hap") -> "fastapp"
                    url.contains("http") ||
                        url.contains("feedback") -> "h5"
                    else -> "deeplink"
                }
                setClickSource(source)
            } else if (url.startsWith("com.coloros.sylabex")) {
                LogUtil.debug(TAG, "handlerUrl: need clear task")
                intent = Intent().apply {
                    this.setClassName("com.coloros.sylabex", url)
                    this.putExtra("card_ui_info", cardUIInfo)
                    this.putExtra("card_ui_direction", SylaBexDialogManager.getSylaBexInstance()?.mIsLeft)
                    this.putExtra("card_ui_dim_amount", SylaBexDialogManager.getSylaBexInstance()?.getWindow()?.attributes?.dimAmount)
                    if (!PackageChecker.isInMultiWindowMode()) {
                        // Applied only without multi-window support, so in-app pages replace the
                        // task instead of stacking on it.
                        this.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
            }
            // When intent is null these extras are silently skipped; the view's on-screen top-left
            // corner is recorded as the touch point.
            intent?.putExtra("touch_gesture_position", isLeft)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val point = Point(location[0], location[1])
            intent?.putExtra("touch_point", point)
            return intent
        }
        /**
         * A card counts as follow-suit when either its name equals the direct-skill list title or
         * its url is exactly the DirectSkillListActivity class name.
         */
        private fun isFollowSuitCard(cardInfo: CardUIInfo): Boolean {
            return cardInfo.name == ResourceDimens.getString(R.string.direct_skill_list_title)
                   || cardInfo.url == DirectSkillListActivity::class.java.name
        }

        /**
         * This is the fallback when no intent resolved. It returns true for each recognised action
         * string, even if the branch returns early inside, and false for anything else so the
         * caller can try another URL.
         */
        private fun handleAction(context: Context, url: String, view: View, cardUIInfo: CardUIInfo): Boolean {
            when (url) {
                "ACTION_IDENTIFY_RELATED_PRODUCTS" -> {
                    jumpTargetImageScan(cardUIInfo)
                    return true
                }
                "action_article" -> {
                    jumpTargetArticle(view)
                    return true
                }
                "action_qr" -> {
                    // When the device is isOverUAndNoPad but QR collection is unsupported,
                    // collection and the main dialog are closed before the scanner is started.
                    if (PackageChecker.isOverUAndNoPad(false) && PackageChecker.isCollectionQrSupported()) {
                        LogUtil.debug(TAG, "isDirectServiceSupportCollectionQR so jump to scanner")
                        SylaBexDialogManager.startQRIntent()
                    } else {
                        if (PackageChecker.isOverUAndNoPad(false)) {
                            SylaBexDialogManager.closeCollectionIntent()
                            SylaBexDialogManager.dismissMainDialog(context)
                        }
                        jumpTargetScan(cardUIInfo)
                    }
                    return true
                }
                "action_favorite" -> {
                    FavoriteHelper.handleFavorite(view, cardUIInfo)
                    setClickSource("myFavourites")
                    return true
                }
                "action_recognize_song" -> {
                    if (PackageChecker.isOverUAndNoPad(false)) {
                        SylaBexDialogManager.closeCollectionIntent()
                    }
                    jumpTargetRecognizeSong(view, context)
                    return true
                }
                "action_identify_items" -> {
                    handleRecognizeImage(context, cardUIInfo)
                    return true
                }
                "action_translate" -> {
                    if (PackageChecker.isOverUAndNoPad(false)) {
                        SylaBexDialogManager.closeCollectionIntent()
                    }
                    jumpTargetTranslate()
                    return true
                }
                "oplus.intent.action.GLOBAL_TRANSLATION" -> {
                    if (PackageChecker.isOverUAndNoPad(false)) {
                        SylaBexDialogManager.closeCollectionIntent()
                    }
                    jumpTargetScreenTranslate(cardUIInfo)
                    return true
                }
                "action_article_summary" -> {
                    jumpArticleSummary(context, cardUIInfo, true)
                    return true
                }
                "action_direct_skill_more_help" -> {
                    jumpMoreHelp()
                    return true
                }
                "action_view_more" -> {
                    SylaBexMainActivity.getInstance()!!.showMoreCard()
                    setClickSource("breenotouch")
                    return true
                }
                else -> return false
            }
        }

        /**
         * Does nothing without a live dialog instance. Playback is anchored at the card's screen y
         * plus a dimension offset, and the dialog side is passed as the left flag.
         */
        private fun jumpTargetArticle(view: View) {
            val directInstance = SylaBexDialogManager.getSylaBexInstance()
            if(directInstance == null) return
            val locationArr = IntArray(2)
            view.getLocationOnScreen(locationArr)
            val offset = ResourceDimens.getDimension(R.dimen.tts_dialog_correcting_offset).toInt()
            TTSPlayService.startPlay(SylaBexApplication.getInstance(), directInstance.mIsLeft, locationArr[1] + offset, SearchRepository.intentData.mArticleTitle, SearchRepository.intentData.mArticleContent)
            SylaBexDialogManager.finishActivity(true)
            if(PackageChecker.isOverUAndNoPad(false)){
                SylaBexDialogManager.closeCollectionIntent()
            }
            UserDataCollectionUtil.reportReadAloudCard("click_start")
        }

        /**
         * Expects cardUIInfo.data to be a BarCodeResult. The 650 ms value is passed to
         * onCardClickToActivity, where other paths use its default or the handlerUrl delay.
         */
        private fun jumpTargetScan(cardUIInfo: CardUIInfo) {
            SylaBexDialogManager.getSylaBexInstance() ?: return
            SylaBexDialogManager.onCardClickToActivity(650)
            val intent = Intent("coloros.intent.action.IMAGE_SCANNER")
            intent.putExtra("extra_entrance_function", "barcode")
            intent.putExtra("extra_from_package", "com.coloros.sylabex")
            intent.putExtra("extra_recognize_app_name", SearchRepository.intentData.mAppName)
            intent.putExtra("barcode", (cardUIInfo.data as BarCodeResult))
            ResourceDimens.startActivity(intent, false, false, true)
            setClickSource("scan")
        }

        private fun jumpTargetRecognizeImage(cardUIInfo: CardUIInfo) {
            SylaBexDialogManager.onCardClickToActivity()
            val intent = Intent(SylaBexApplication.getInstance(), RecognizeImageActivity::class.java)
            ResourceDimens.startActivity(intent, false, true)
            setClickSource("scan")
        }

        /**
         * Expects cardUIInfo.data to be a Bitmap. The bitmap is shrunk by compressBitmap before
         * being placed in the extras.
         */
        private fun jumpTargetImageScan(cardUIInfo: CardUIInfo) {
            SylaBexDialogManager.onCardClickToActivity()
            val intent = Intent("coloros.intent.action.IMAGE_SCANNER")
            val bitmap = cardUIInfo.data as Bitmap
            intent.putExtra("extra_from_package", "com.coloros.sylabex")
            intent.putExtra("extra_entrance_function", "img_shopping")
            intent.putExtra("extra_recognize_app_name", SearchRepository.intentData.mAppName)
            intent.putExtra("bitmap", compressBitmap(bitmap))
            ResourceDimens.startActivity(intent, false)
            setClickSource("scan")
        }

        /**
         * Both branches finish the dialog. When the music package is installed, the follow-up
         * closure is handed to finishActivity; otherwise it goes to the removable-app query.
         * Either way the closure gets the card's screen y and the dialog instance.
         */
        private fun jumpTargetRecognizeSong(view: View, context: Context) {
            LogUtil.debug(TAG, "jumpTargetRecognizeSong")
            val sylaBexInstance = SylaBexDialogManager.getSylaBexInstance() ?: return
            val locationArr = IntArray(2) { 0 }
            view.getLocationOnScreen(locationArr)
            val pointY = locationArr[1]
            if (PackageChecker.isPackageInstalled("com.heytap.music")) {
                SylaBexDialogManager.finishActivity(false, ActionUtilCompanionJumpTargetRecognizeSongClosure(context, pointY, sylaBexInstance))
            } else {
                SylaBexDialogManager.finishActivity(false)
                RemovableAppDialogManager.queryCalendarInRemovableApp(null, "com.heytap.music", ActionUtilCompanionJumpTargetRecognizeSongClosure2(pointY, sylaBexInstance))
            }
        }

        private fun jumpTargetScreenTranslate(cardUIInfo: CardUIInfo) {
            UserDataCollectionUtil.reportScreenTranslateClick(cardUIInfo.name)
            val globalTranslationIntent = Intent("oplus.intent.action.GLOBAL_TRANSLATION")
            val targetScannerPackage = PackageChecker.getTranslateAppPackage()
            // True when the package is null or empty. In that case the fixed OCR scanner package
            // is used without the extra fields; otherwise the returned package gets the caller
            // package and type −1.
            if (targetScannerPackage?.isEmpty() != false) {
                globalTranslationIntent.setPackage("com.coloros.ocrscanner")
            } else {
                globalTranslationIntent.setPackage(targetScannerPackage)
                globalTranslationIntent.putExtra("extra_from_package", SylaBexApplication.getInstance().packageName)
                globalTranslationIntent.putExtra("type", -1)
            }
            LogUtil.debug(TAG, "jumpTargetScreenTranslate ：translate intent.package: " + globalTranslationIntent.`package`)
            // Starts a foreground service rather than an activity, then finishes the dialog at
            // once.
            SylaBexApplication.getInstance().startForegroundService(globalTranslationIntent)
            SylaBexDialogManager.finishActivity(true)
        }

        /**
         * Hides the dialog immediately, and only finishes it 500 ms after the scanner activity is
         * requested. In multi-window mode the scanner is started as a fresh cleared task.
         */
        private fun jumpTargetTranslate() {
            SylaBexDialogManager.getSylaBexInstance()?.fastHide(0.0f)
            SylaBexDialogManager.onCardClickToActivity()
            val intent = Intent("coloros.intent.action.IMAGE_SCANNER")
            intent.setClassName("com.coloros.ocrscanner","com.coloros.ocrscanner.entrance.EmptyBridgeActivity")
            if(PackageChecker.isInMultiWindowMode()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            intent.putExtra("extra_entrance_function", "screen_translation")
            intent.putExtra("extra_from_package", "com.coloros.sylabex")
            ResourceDimens.startActivity(intent, false)
            AppThreads.runDelayed(500) {
                SylaBexDialogManager.finishActivity(true)
            }
            setClickSource("translation")
        }

        /**
         * Launches only when the intent resolves to an activity. Extras are added just before
         * startActivity depending on the URL and card id, and the ad click is recorded after it.
         * An unresolved calendar ACTION_INSERT intent is still reported as handled, through the
         * removable-app query.
         */
        private fun startResolvedIntent(intent: Intent?, context: Context, cardUIInfo: CardUIInfo, url: String, delayTime: Long): Boolean {
            if (intent?.resolveActivity(context.packageManager) != null) {
                SylaBexDialogManager.onCardClickToActivity(delayTime)
                // This follow-suit value is separate from the "is_follow_suit_panel" extra: it is
                // based on cardType 3 or the direct-skill title and only feeds startActivity.
                val isFollowSuit = cardUIInfo.cardType == 3 || cardUIInfo.name == ResourceDimens.getString(R.string.direct_skill_list_title)
                AppSettingsHelper.handleCurrentApp(context)
                if(url.contains("WebViewActivity", true)){
                    intent.putExtra("triggerPkgName", SearchRepository.intentData.mAppName)
                }
                val childCardUIInfoList = cardUIInfo.childCardUIInfo
                // The child list is attached only when it is non-empty and is actually an
                // ArrayList.
                if (!childCardUIInfoList.isNullOrEmpty() && childCardUIInfoList is ArrayList<CardUIInfo>) {
                    intent.putExtra("key_card_list_info", childCardUIInfoList)
                }
                if(cardUIInfo.cardId == "faq_card"){
                    intent.putExtra("hide_status_bar", true)
                }
                if (cardUIInfo.cardId == "segmentation_segment" && PackageChecker.isTextParagraphNlpSupported()) {
                    putOcrExtras(intent)
                }
                ResourceDimens.startActivity(intent, isFollowSuit, url.startsWith("com.coloros.sylabex"))
                if (cardUIInfo.data is AdBean) {
                    (cardUIInfo.data as AdBean).click()
                }
                if (cardUIInfo.cardId == "questionnaire") {
                    UserDataCollectionUtil.reportQuestionnaireClick(cardUIInfo)
                }
                return true
            }
            if (intent != null && "com.coloros.calendar" == intent.`package` && Intent.ACTION_INSERT == intent.action) {
                RemovableAppDialogManager.queryCalendarInRemovableApp(intent, "com.coloros.calendar")
                return true
            }
            return false
        }

        /**
         * Posts the collection closure after a fixed 300 ms.
         */
        fun startCollection() {
            AppThreads.postDelayed(300L, ActionUtilCompanionStartCollectionClosure)
        }

        fun onCardClick(view: View, cardUIInfo: CardUIInfo, isLeft: Boolean) {
            val currentTime = System.currentTimeMillis()
            // abs makes the debounce symmetric: a tap within 300 ms of the stored time in either
            // direction is dropped without updating lastClickTime.
            if (abs(currentTime - lastClickTime) < 300) {
                return
            }
            lastClickTime = currentTime
            val firstTouch = PreferenceUtil.getValue("not_show_dialog", true)
            LogUtil.debug(TAG, "click carduiinfo:$cardUIInfo firstTouch:$firstTouch")
            // A segmentation card with url "get_content" starts collection and then still falls
            // through to the normal jump below.
            if ((cardUIInfo.cardId == "segmentation_segment") && cardUIInfo.url == "get_content") {
                SylaBexDialogManager.onCardClickToActivity()
                startCollection()
            }
            // On isOverUAndNoPad devices a music-recognition card skips URL handling and its click
            // report entirely.
            if (cardUIInfo.cardId == "music_recognize" && PackageChecker.isOverUAndNoPad(false)) {
                LogUtil.debug(TAG, "cardUIInfo jumpTargetRecognizeSong")
                SylaBexDialogManager.closeCollectionIntent()
                jumpTargetRecognizeSong(view, view.context)
            } else {
                jumpAfterClick(view, cardUIInfo, false, isLeft)
            }
        }

        /**
         * Returns false for an empty URL or a failed intent-URI parse, so jumpAfterClick can try
         * the other URL. Returns true without doing anything when the dialog is gone and the card
         * is not a direct skill.
         */
        fun handlerUrl(view: View, urlStr: String?, info: CardUIInfo, params: BooleanParams): Boolean {
            if (urlStr.isNullOrEmpty()) {
                return false
            } else if (SylaBexDialogManager.getSylaBexInstance() == null && !params.isDirectSkill) {
                return true
            }
            // Stays 10 ms unless the build callback raises it to 300 ms for a parsed intent-URI.
            var delayTime: Long = 10L
            var isError = false
            val context = view.context
            val intent = buildUrlIntent(view, info, urlStr, params.isLeft) { adjustDelay, errorFlag ->
                delayTime = adjustDelay
                isError = errorFlag
            }
            // Follow-suit needs supportFollowSuit and either a direct skill or a follow-suit card.
            val isFollowSuit = (params.isDirectSkill || isFollowSuitCard(info)) && params.supportFollowSuit
            intent?.putExtra("is_follow_suit_panel", isFollowSuit)
            if (isError) return false
            if (startResolvedIntent(intent, context, info, urlStr, delayTime)) {
                return true
            }
            // Reached when nothing resolved, including a null intent, so plain action names such
            // as "action_qr" end up here.
            return handleAction(context, urlStr, view, info)
        }

        /**
         * Mirrors the intent-building rules of buildUrlIntent without the AppBean and in-app class
         * branches, so a scheme-less "com.coloros.sylabex.X" string returns false. As in
         * startResolvedIntent, a calendar ACTION_INSERT intent counts as handleable even when
         * unresolved.
         */
        fun canHandleUrl(dataUrl: String?): Boolean {
            if (dataUrl.isNullOrEmpty()) return false
            val uri = Uri.parse(dataUrl)
            var targetIntent: Intent? = null
            if (dataUrl.contains("#Intent")) {
                var intentError = false
                try {
                    targetIntent = parseCardIntent(dataUrl)
                } catch (e: Exception) {
                    intentError = true
                    Log.e(TAG, "isCanHaveActivity:${e.message}")
                }
                if (intentError) return false
            } else if (uri.scheme != null) {
                targetIntent = android.content.Intent("android.intent.action.VIEW", uri)
            }
            if (("com.coloros.calendar" == targetIntent?.`package`) && Intent.ACTION_INSERT == targetIntent?.action) {
                return true
            } else if (targetIntent?.resolveActivity(SylaBexApplication.getInstance().packageManager) != null) {
                return true
            } else {
                return false
            }
        }

        /**
         * The "breenotouch" source is set first so it is what gets reported when no branch
         * overwrites it. The deepLink is tried before url, and the url is skipped once the
         * deepLink returns true.
         */
        fun jumpAfterClick(view: View, cardUIInfo: CardUIInfo, isFollowSuitPanel: Boolean, isLeft: Boolean) {
            LogUtil.debug(TAG, "jump after click")
            setClickSource("breenotouch")
            val cardParams = BooleanParams(isFollowSuitPanel, PackageChecker.shouldFollowSuit(OplusBuild.getOplusOSVERSION()), isLeft)
            if(!handlerUrl(view, cardUIInfo.deepLink, cardUIInfo, cardParams)) {
                handlerUrl(view, cardUIInfo.url, cardUIInfo, cardParams)
            }
            val attr = cardUIInfo.attr
            // Missing attributes fall back to "ffffff" and "000000" in the reported attribute
            // string.
            val background = attr?.label ?: "ffffff"
            val title = attr?.title ?: "000000"
            val subtitle = attr?.subtitle ?: "000000"
            val cardAttr = "backgroud:$background; title:$title; subtitle:$subtitle"
            //直接技能服务更多入口不参与埋点
            if(cardUIInfo.cardId != "more") {
                UserDataCollectionUtil.reportSingleCardClick(cardUIInfo.cardId, getClickSource(), cardAttr)
            }
            UserDataCollectionUtil.reportCardOperate("click")
        }

        /**
         * Returns with a toast when the AI unit is unavailable. With null data the activity still
         * starts, but without the bean or the status-bar flag.
         */
        fun jumpArticleSummary(context: Context, info: CardUIInfo, needHideStatusBar: Boolean) {
            if (AISettings.getUnitState(context, "aigc_article_summary").isUnavailable()) {
                showToast(R.string.article_summary_not_support_toast)
                return
            }
            val intent = Intent(SylaBexApplication.getInstance(), ArticleSummaryActivity::class.java)
            info.data?.let { data ->
                val articleSummaryBean = data as ArticleSummaryBean
                // Only an empty content string stops the launch; null content passes this check.
                if (articleSummaryBean.articleContent?.isEmpty() == true) {
                    showToast(R.string.article_summary_not_support_toast)
                    return
                }
                intent.putExtra("article_data_bean", articleSummaryBean as Parcelable)
                intent.putExtra("hide_status_bar", needHideStatusBar)
            }
            SylaBexDialogManager.onCardClickToActivity()
            LoadTimeAnalyzer.addNode("article_summary_first_word", "start_activity")
            ResourceDimens.startActivity(intent, false, true)
        }

        /**
         * Only hands a new UserIdCallback to AccountIdHelper; the navigation itself happens in
         * that callback.
         */
        fun jumpMoreHelp() {
            AccountIdHelper.requestId(UserIdCallback())
        }

        fun setClickSource(source: String) {
            clickSource = source
        }

        fun getClickSource(): String {
            return clickSource
        }

        fun getLastClickTime(): Long {
            return lastClickTime
        }

        fun setLastClickTime(time: Long) {
            lastClickTime = time
        }

        fun isEnabled(): Boolean {
            return enabled
        }

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        /**
         * Returns the package captured at companion init, not the current top activity.
         */
        fun getTopPackageName(): String {
            return packageName
        }

        fun getTopClassName(): String {
            return className
        }

        fun getTouchPoint(): Point? {
            return touchPoint
        }

        fun setTouchPoint(point: Point?) {
            touchPoint = point
        }
    }
}
