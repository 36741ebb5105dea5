/*
 * Routes a sidebar scene request, carried by an Intent, to one of several flows picked by its
 * "extra_entrance_function" string, which is stored in the shared mode field. handleIntent first
 * reads the touch point, screen side and triggering package, and records the package in
 * SearchRepository.intentData. Each mode then does one of these: starts a list activity, fetches a
 * price card in the background, opens a music window or its permission screen, starts speech
 * playback, or builds an article summary card on an IO coroutine. showLoading, hideLoading and
 * stopLoading bracket the slower flows through the shared dialog instance. All state sits in the
 * companion object, so it is shared across the whole process.
 */
package app.sylabex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.datasource.RuleContent
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.miberia.MibeRiaPermissionActivity
import com.coloros.sylabex.ui.ttsArtical.TTSPlayService
import com.coloros.sylabex.ui.uninstall.RemovableAppDialogManager as UninstallDialogConfig
import com.coloros.sylabex.ui.web.DirectSkillListActivity
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.LoadTimeAnalyzer
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.getParcelableExtraSafe
import com.coloros.sylabex.util.getStringExtraSafe
import com.coloros.sylabex.util.showToast
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.heytap.addon.os.OplusBuild
import app.datasource.DogPriceDataSource
import melsatec.MibeRiaPanelManager as MibeRiaWindow
import app.util2.AudioSceneHelper
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.MainHandlerHolder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Has no instance members; callers use the companion functions directly.
 */
class DirectScenesManager {
    companion object {
        /**
         * Set from the intent on every handleIntent call, including for unknown modes, and cleared
         * only by resetMode, which hideLoading calls.
         */
        var mode = ""
        /**
         * One shared Runnable instance, so the same object is posted both by hideLoading with no
         * delay and by compare_price with a 500 ms delay.
         */
        val stopLoadingRunnable = Runnable {
            stopLoading()
        }

        /**
         * Reads the "direct_skill_intent" extra as a JSON array, maps each element to a
         * RuleContent with Gson, then sorts the list and turns it into FAQ cards through
         * SearchRepository. For example, a two-element array gives two RuleContent entries before
         * sorting. A missing or empty extra still passes an empty list to sortRules and
         * buildFaqCards. Malformed JSON, or JSON that is not an array, throws from the parse step,
         * and handleIntent does not catch it.
         */
        private fun parseRules(intent: Intent): List<CardUIInfo> {
            val jsonStr = getStringExtraSafe(intent, "direct_skill_intent")
            val cardUIList = ArrayList<CardUIInfo>()
            val mList = ArrayList<RuleContent>()
            if (!jsonStr.isNullOrEmpty()) {
                var ruleContent = RuleContent()
                val mJsonArray: JsonArray = JsonParser().parse(jsonStr).asJsonArray
                val gson = Gson()
                for (json in mJsonArray) {
                    ruleContent = gson.fromJson(json, RuleContent::class.java)
                    mList.add(ruleContent)
                }
                Logger.debug("DirectScenesManager", "mList = $mList")
            }
            val sortList = SearchRepository.sortRules(mList)
            return SearchRepository.buildFaqCards(sortList)
        }

        /**
         * Must be given the launching intent; the branches for help_feedback, recognize_bgm and
         * read_article work on the caller's thread, while compare_price and article_summary move
         * their fetching off it. Any other mode only updates mode and the trigger app name.
         */
        fun handleIntent(intent: Intent) {
            LoadTimeAnalyzer.addNode("article_summary_first_word", "scene_manager_handle")
            mode = getStringExtraSafe(intent, "extra_entrance_function")
            android.util.Log.d("DirectScenesManager", "sidebar scenes click：mode==" + mode)
            // Without a touch_point extra, the fallback point has x = 0 and its y comes from a
            // dimension resource.
            val point = intent.getParcelableExtraSafe<Point>("touch_point")?: Point(0, ResourceUtil.getDimension2(2131166886).toInt())

            val appContext = SylaBexApplication.holder.context
            val screenWidth = (appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
            // The side comes from CommonUtils with the point and screen width; read_article
            // replaces it with its own half-screen test.
            var isLeft = CommonUtils.shouldRevertDisplayLocation(point, screenWidth)

            val y = point.y
            val triggerName = getStringExtraSafe(intent, "triggered_app")
            // Stored before the branch so every flow, and the activities it starts, read the same
            // trigger package from SearchRepository.intentData.
            SearchRepository.intentData.mAppName = triggerName
            when (mode) {
                "help_feedback" -> {
                    Logger.debug("DirectScenesManager", "HELP_FEEDBACK " + intent.component + " " + intent)
                    val localIntent = Intent()
                    localIntent.setClassName("com.coloros.sylabex", "com.coloros.sylabex.ui.web.DirectSkillListActivity")
                    // putExtra needs an ArrayList here; the cast throws ClassCastException if
                    // buildFaqCards returns another List type.
                    val cardList = parseRules(intent) as ArrayList<CardUIInfo>
                    localIntent.putExtra("key_card_list_info", cardList)
                    // The same card list travels twice: as a plain extra and as the children of
                    // one faq_card whose url names the list activity.
                    val cardUIInfo: CardUIInfo = CardUiFactory.createCard("faq_card").apply {
                        url = DirectSkillListActivity::class.java.name
                        childCardUIInfo = cardList
                    }
                    localIntent.putExtra("card_ui_info", cardUIInfo)
                    localIntent.putExtra("touch_gesture_position", CardClickHandler.isEnabled())
                    localIntent.putExtra("is_follow_suit_panel", CommonUtils.shouldFollowSuit(OplusBuild.getOplusOSVERSION()))
                    // Any point held by the current dialog's view model overrides
                    // CardClickHandler's touch point; this has to happen before getTouchPoint is
                    // read below.
                    val dialog = SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mPoint
                    if (dialog != null) {
                        CardClickHandler.setTouchPoint(dialog)
                    }
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val touchPoint = CardClickHandler.getTouchPoint()
                    localIntent.putExtra("touch_point", touchPoint)
                    localIntent.putExtra("triggerPkgName", SearchRepository.intentData.mAppName)
                    val mDialog = SylaBexDialogManager.getSylaBexInstance()
                    // Stays null when no dialog instance or window exists, so the receiving
                    // activity may get a null dim amount.
                    var mDimAmount: Float? = null
                    if (mDialog != null) {
                        mDimAmount = mDialog.window?.attributes?.dimAmount
                    }
                    localIntent.putExtra("card_ui_dim_amount", mDimAmount)
                    localIntent.putExtra("card_ui_direction", isLeft)
                    localIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    ResourceUtil.startActivity(localIntent, true)
                }
                "compare_price" -> {
                    android.util.Log.d("DirectScenesManager", "compare products")
                    UserDataCollectionUtil.reportSidebarScenesClick("compare_price")
                    // The marked intent is what showLoading hands to the dialog.
                    intent.putExtra("key_speech_assist", true)
                    showLoading(intent)

                    // Building the data source and filtering for the "bjg_low_price" card happen
                    // off the main thread; an exception thrown in this block hides the loading and
                    // shows the error toast.
                    DelayExecutor.runInBackground {
                        try {
                            val dataSource = DogPriceDataSource(getStringExtraSafe(intent, "triggered_app"), "")
                            val cardObservable = dataSource.filterByCardId("bjg_low_price")
                            DelayExecutor.runOnMainThread {
                                cardObservable.subscribe {
                                    // Goes ahead when no dialog exists or the current one is not
                                    // dismissed; if the user has already dismissed it, the card
                                    // result is dropped.
                                    if (SylaBexDialogManager.getSylaBexInstance() == null || SylaBexDialogManager.getSylaBexInstance()?.mIsDismiss == false) {
                                        // Scheduled on both paths below; on an empty url
                                        // hideLoading also posts the same runnable at once, so
                                        // stopLoading can run twice, and its null-checked calls
                                        // allow that.
                                        MainHandlerHolder.getMainHandler().postDelayed(stopLoadingRunnable, 500)
                                        val url = it.url
                                        // An empty url only hides the loading and shows a toast.
                                        // No web activity is started for this card.
                                        if (TextUtils.isEmpty(url)) {
                                            Logger.debug("DirectScenesManager", "the compare url is null")
                                            hideLoading()
                                            return@subscribe
                                        }
                                        val webIntent = Intent(SylaBexApplication.holder.context, WebViewActivity::class.java)
                                        webIntent.putExtra("card_ui_info", it)
                                        webIntent.putExtra("touch_gesture_position", CardClickHandler.isEnabled())
                                        // Same touch-point refresh as in help_feedback, done
                                        // before the point is read for the web intent.
                                        val touchPoint = SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mPoint
                                        if (touchPoint != null) {
                                            CardClickHandler.setTouchPoint(touchPoint)
                                        }

                                        webIntent.putExtra("touch_point", CardClickHandler.getTouchPoint())
                                        webIntent.putExtra("triggerPkgName", SearchRepository.intentData.mAppName)
                                        webIntent.putExtra("card_ui_direction", isLeft)
                                        Logger.debug("DirectScenesManager", "found the compare url = $url")
                                        ResourceUtil.startActivity(webIntent, true)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            android.util.Log.d("DirectScenesManager", "net error = $e")
                            hideLoading()
                        }
                    }
                }
                "recognize_bgm" -> {
                    android.util.Log.d("DirectScenesManager", "recognize bgm")
                    UserDataCollectionUtil.reportSidebarScenesClick("recognize_bgm")
                    // When the package checked here is missing, the removable-app helper is asked
                    // first, and the music window opens only if that helper reports it showed
                    // nothing.
                    if (CommonUtils.isPackageInstalled("com.heytap.music")) {
                        AudioSceneHelper.prepare()
                        // The window opens directly only up to API 29 with RECORD_AUDIO held. Newer
                        // releases, or a missing permission, go through the permission activity.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && appContext.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                            MibeRiaWindow(isLeft, null, {}).updateMusicType(y)
                        } else {
                            val intent1 = Intent(appContext, MibeRiaPermissionActivity::class.java)
                            intent1.putExtra("isLeft", isLeft)
                            intent1.putExtra("y", y)
                            // The side and y are passed on so the permission activity can place
                            // the window the same way the direct path does.
                            ResourceUtil.startActivity(intent1, true, !CommonUtils.isPocketStudioSupported(), true)
                        }
                    } else {
                        UninstallDialogConfig.queryCalendarInRemovableApp(null, "com.heytap.music") { showSuccess ->
                            if (!showSuccess) {
                                MibeRiaWindow(isLeft, null, {}).updateMusicType(y)
                            }
                        }
                    }
                }
                "read_article" -> {
                    android.util.Log.d("DirectScenesManager", "read article")
                    // Overrides the earlier side test with a plain half-screen split: with
                    // screenWidth 1080, x = 540 gives left and x = 541 gives right.
                    isLeft = point.x <= screenWidth / 2
                    AudioSceneHelper.prepare()
                    UserDataCollectionUtil.reportSidebarScenesClick("read_article")
                    val articleContent = getStringExtraSafe(intent, "ArticleContent")
                    val articleTitle = getStringExtraSafe(intent, "ArticleTitle")
                    android.util.Log.d("DirectScenesManager", "read article title : $articleTitle \n read article content:\n $articleContent")
                    // A non-empty title or content alone is enough to start playback.
                    if (articleTitle.length > 0 || articleContent.length > 0) {
                        //有article数据传过来，则调用TTS播放
                        TTSPlayService.startPlay(appContext, isLeft, y, articleTitle, articleContent)
                    } else {
                        //如果触发的是微信
                        val fromApp = getStringExtraSafe(intent, "triggered_app")
                        android.util.Log.d("DirectScenesManager", "article from app : $fromApp")
                        if ("com.tencent.mm" == fromApp) {
                            //将TTS播放标识放入intent中
                            intent.putExtra("speechassist_function", "sidebar_speech_read_article")
                            intent.putExtra("key_sidebar_speech_assist", true)
                            intent.putExtra("key_speech_article_sidebar_left", isLeft)
                            intent.putExtra("key_speech_article_sidebar_y", y)
                            // The loading dialog receives the marked intent, including the side
                            // and y needed to place playback later.
                            showLoading(intent)
                        } else {
                            //不支持文章提取
                            showToast(2131821055)
                        }
                    }
                }
                "article_summary" -> {
                    // Runs on an IO coroutine because it may block on the favorite lookup latch
                    // for up to FavoriteHelper.queryTimeout seconds; if the latch is null there is
                    // no wait, and after a timeout whatever findCallback holds is used.
                    CoroutineScope(Dispatchers.IO).launch {
                        // The trigger time is taken when the coroutine starts, not when
                        // handleIntent is called.
                        SearchRepository.intentData.mTriggerTime = System.currentTimeMillis()
                        FavoriteHelper.startFindFavorite(null, SearchRepository.intentData.mAppName)
                        val latch = FavoriteHelper.latch
                        latch?.await(FavoriteHelper.queryTimeout, TimeUnit.SECONDS)
                        val cardUiFactory = CardUiFactory.createCard("Article_Summary")
                        SearchRepository.intentData.mArticleTitle =
                            getStringExtraSafe(intent, "ArticleTitle")
                        SearchRepository.intentData.mArticleUrl = getStringExtraSafe(intent, "ArticleUrl")
                        SearchRepository.intentData.mArticleContent =
                            getStringExtraSafe(intent, "ArticleContent")
                        // Only leading whitespace is trimmed from the title; the content is passed
                        // unchanged.
                        val t = ArticleSummaryBean(
                            SearchRepository.intentData.mArticleTitle.trimStart(),
                            SearchRepository.intentData.mArticleContent,
                            appName = SearchRepository.intentData.mAppName,
                            activityName = SearchRepository.intentData.mActivityName
                        )
                        LoadTimeAnalyzer.addInfo(
                            "article_summary_first_word",
                            "package_name",
                            SearchRepository.intentData.mAppName
                        )
                        // The url goes by priority: an intent url replaces the bean default, and a
                        // non-empty favorite url replaces both.
                        if (SearchRepository.intentData.mArticleUrl.length > 0) {
                            t.articleUrl = SearchRepository.intentData.mArticleUrl
                        }
                        val findCallback = FavoriteHelper.findCallback
                        val senderData = findCallback.getFavoriteBean()
                        if (senderData.mUrl.length > 0) {
                            t.articleUrl = senderData.mUrl
                            // The icon comes from the favorite url's host; a url without a scheme
                            // or authority parses to a null host, and that null is what
                            // getFaviconUrl receives.
                            t.articleIcon =
                                CommonUtils.getFaviconUrl(Uri.parse(senderData.mUrl).host)
                        }
                        cardUiFactory.data = t
                        // Called from the IO coroutine, after the card data is fully set.
                        CardClickHandler.jumpArticleSummary(
                            SylaBexApplication.holder.context,
                            cardUiFactory,
                            false
                        )
                    }
                }
                else -> {

                }
            }
        }

        /**
         * Called by hideLoading so a failed or empty request leaves no mode behind.
         */
        fun resetMode() {
            mode = ""
        }

        /**
         * With overlay permission, any existing dialog is quickly hidden and a new one is shown
         * with the given intent, so extras the caller added reach it. Without permission, the
         * system overlay settings screen opens for this package and no loading appears, though the
         * caller's flow continues, for example the compare_price fetch.
         */
        fun showLoading(intent: Intent) {
            android.util.Log.d("DirectScenesManager", "showLoading")

            //需要判断是否有悬浮窗权限
            if (Settings.canDrawOverlays(SylaBexApplication.holder.context)) {
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1f)
                SylaBexDialogManager.show(SylaBexApplication.holder.context, intent)
                android.util.Log.d("DirectScenesManager", "showLoading finish")
            } else {
                val i = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                i.data = Uri.parse("package:${SylaBexApplication.holder.context.packageName}")
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                SylaBexApplication.holder.context.startActivity(i)
            }

        }

        /**
         * Posting to the main handler means stopLoading runs on the main thread even when this is
         * called from the background catch in compare_price; it also shows a failure toast and
         * clears mode.
         */
        fun hideLoading() {
            MainHandlerHolder.getMainHandler().post(stopLoadingRunnable)
            showToast(2131820995)
            resetMode()
        }

        /**
         * Hides and then dismisses the current dialog; when no instance exists, both null-checked
         * calls do nothing.
         */
        fun stopLoading() {
            android.util.Log.d("DirectScenesManager", "stopLoading run")
            SylaBexDialogManager.getSylaBexInstance()?.fastHide(1f)
            SylaBexDialogManager.getSylaBexInstance()?.dismiss()
            android.util.Log.d("DirectScenesManager", "stopLoading finish")
        }
    }
}
