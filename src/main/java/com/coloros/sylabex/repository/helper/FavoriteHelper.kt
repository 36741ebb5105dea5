/*
 * Finds the favourite for the app page on screen and saves it to Notes. startFindFavorite resets
 * the shared FindCallback, opens a new latch and asks AnteaterBridge to crawl, while
 * CrawlRetryTask waits on that latch in the background and crawls again if no answer came. The
 * answer reaches FindCallback.save, which fills the one shared FavoriteBean and then releases the
 * current latch. handleFavorite later reads that bean, either to open the saved list or to send
 * the page to Notes through NoteLauncher, which marks the card saved.
 */
package com.coloros.sylabex.repository.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import bridge.AnteaterBridge
import app.music.FavoriteNoteHelper
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import app.util2.DelayExecutor
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.getBooleanExtraSafe
import com.heytap.addon.direct.OplusDirectFindCallback
import com.heytap.addon.direct.OplusDirectFindResult
import app.util2.Logger
import page.PageResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The favourite of the page on screen: the OS crawler reads the triggered app's page (title and
 * link) into [findCallback], and [latch] is released when it answered.
 */
object FavoriteHelper {

    /** Seconds a caller waits for the crawl's answer. */
    @get:JvmName("queryTimeout")
    val queryTimeout = 3L

    @JvmStatic
    fun getQueryTimeout() = queryTimeout

    /**
     * Replaced by every startFindFavorite; volatile because CrawlRetryTask reads it on a
     * background thread. While it is null, save releases nothing and the retry task does nothing.
     */
    @get:JvmName("latch")
    @Volatile
    var latch: CountDownLatch? = null
        private set

    @JvmStatic
    fun getLatch() = latch

    /**
     * One instance for the process, so every crawl answer overwrites the same FavoriteBean that
     * cards may already hold.
     */
    @get:JvmName("findCallback")
    val findCallback = FindCallback()

    @JvmStatic
    fun getFindCallback() = findCallback

    @JvmStatic
    fun getFavoriteCallback() = findCallback

    private var permissionReceiver: PermissionReceiver? = null

    /** Starts the crawl of [appName]'s page; it is crawled once more when no answer came in 1.5 s. */
    @JvmStatic
    fun startFindFavorite(bitmap: Bitmap?, appName: String = SearchRepository.intentData.mAppName) {
        // The latch is created before the crawl starts, so even an immediate answer counts down
        // this call's latch; a waiter still holding an earlier latch is not released by later
        // answers.
        latch = CountDownLatch(1)
        // Until save runs again, the previous page's answer reads as invalid.
        findCallback.start(appName)
        AnteaterBridge.crawl(findCallback)
        DelayExecutor.runInBackground(CrawlRetryTask)
    }

    @JvmStatic
    fun queryFavorite(bitmap: Bitmap?) = startFindFavorite(bitmap)

    /** Marks the page's favourite as saved on the card that shows it. */
    @JvmStatic
    fun applyFavoriteStateStatic(view: View, cardInfo: CardUIInfo, requestPermission: Boolean) {
        val bean = findCallback.getFavoriteBean()
        if (!bean.isValid) return
        bean.mIsSaved = true
        // The card receives the shared bean itself, not a copy, so a later crawl rewrites what
        // this card holds.
        cardInfo.data = bean
        view.invalidate()
    }

    /**
     * The favourite card's tap: a page already saved opens the collection in Notes; else the page is
     * sent to Notes to be saved, and the card shows it saved.
     */
    @JvmStatic
    fun handleFavorite(view: View, cardInfo: CardUIInfo) {
        val context = view.context
        // A card without a FavoriteBean falls back to the bean from the latest crawl.
        val bean = cardInfo.data as? FavoriteBean ?: findCallback.favoriteInfo
        if (bean.mIsSaved) {
            FavoriteNoteHelper.jumpToCollectedListPage(context)
            return
        }
        val page = Intent().putExtra("title", bean.mTitle).putExtra("url", bean.mUrl)
            .putExtra("package_name", bean.mPackageName)
        // The card is marked saved right after the save screen is started; no result from Notes is
        // awaited.
        FavoriteNoteHelper.saveFavorite(context, page, NoteLauncher(context) {
            applyFavoriteStateStatic(view, cardInfo, false)
        })
    }

    /** Starts Notes' save screen from the card panel's context (no activity of its own) and reports that it went. */
    private class NoteLauncher(private val context: Context, private val onSent: () -> Unit) : ActivityResultLauncher<Intent>() {
        override fun launch(input: Intent, options: ActivityOptionsCompat?) {
            // FLAG_ACTIVITY_NEW_TASK is required because starting an activity from a non-activity
            // context without it throws.
            context.startActivity(input.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options?.toBundle())
            onSent()
        }

        override fun unregister() {}

        override fun getContract(): ActivityResultContract<Intent, *> = ActivityResultContracts.StartActivityForResult()
    }

    @JvmStatic
    fun unregisterPermissionReceiverStatic() {
        permissionReceiver?.let { SylaBexApplication.getContext().unregisterReceiver(it) }
        permissionReceiver = null
    }

    /** Receives the crawl's answer: the page's title and link become the favourite of [start]'s app. */
    class FindCallback : OplusDirectFindCallback() {
        val favoriteInfo = FavoriteBean()
        private var appName = ""

        fun getFavoriteBean() = favoriteInfo

        fun start(appName: String) {
            this.appName = appName
            favoriteInfo.isValid = false
        }

        override fun onDirectInfoFound(result: OplusDirectFindResult?) {
            // A null result or bundle, or a missing key, becomes an empty string; an empty url
            // makes the answer invalid in save.
            val bundle = result?.bundle
            save(appName, PageResult(
                packageName = bundle?.getString("package_name").orEmpty(),
                title = bundle?.getString("title").orEmpty(),
                url = bundle?.getString("url").orEmpty(),
                error = bundle?.getString("result_error").orEmpty(),
            ))
        }

        /**
         * Also called with a PageResult from SaveFavoriteLambda and SaveFavoriteAction. The bean's
         * package name is the given app name; the result's own packageName is not used.
         */
        fun save(appName: String, it: PageResult) {
            favoriteInfo.mPackageName = appName
            favoriteInfo.mTitle = it.title
            favoriteInfo.mUrl = it.url
            // An empty error with url "a" is valid; an error "x" is invalid even with a url; an
            // empty url is always invalid.
            favoriteInfo.isValid = it.error.isEmpty() && it.url.isNotEmpty()
            // Notes is asked whether the page is already collected only for valid pages, because
            // && stops at a false isValid.
            favoriteInfo.mIsSaved = favoriteInfo.isValid &&
                FavoriteNoteHelper.isHaveFavoriteFromNoteApp(SylaBexApplication.getContext(), favoriteInfo)
            Logger.info("FavoriteHelper", "page found: valid ${favoriteInfo.isValid} ${it.error}")
            latch?.countDown()
        }
    }

    /**
     * Marks the card saved only when the hasPermission extra is true, then unregisters and clears
     * the stored receiver whatever the answer.
     */
    class PermissionReceiver(
        private val view: View,
        private val cardInfo: CardUIInfo
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val hasPermission = intent.getBooleanExtraSafe("hasPermission", false)
            if (hasPermission) {
                FavoriteHelper.applyFavoriteStateStatic(view, cardInfo, false)
            }
            Logger.info("FavoriteHelper", "hasPermission  $hasPermission")
            FavoriteHelper.unregisterPermissionReceiverStatic()
        }
    }



    // Crawls again when the latch is not released within 1.5 seconds.
    object CrawlRetryTask : () -> Unit {
        override fun invoke() {
            val latchVal = FavoriteHelper.getLatch()
            // await returns false only on timeout, so a null latch or an answer within 1.5 seconds
            // means no retry. Each invoke retries at most once.
            if (latchVal != null && !latchVal.await(1500, TimeUnit.MILLISECONDS)) {
                Logger.info("FavoriteHelper", "retry crawl")
                // The retry reuses the same callback and latch, so an answer from either crawl
                // releases the waiter.
                AnteaterBridge.crawl(FavoriteHelper.getFindCallback())
            }
        }
    }

    /**
     * Lets a PageResult obtained elsewhere be saved as if the crawl had answered;
     * SaveFavoriteAction behaves the same way.
     */
    class SaveFavoriteLambda(
        private val appName: String,
    ) : (PageResult) -> Unit {

        override fun invoke(it: PageResult) {
            saveFavorite(it)
        }

        private fun saveFavorite(it: PageResult) {
            FavoriteHelper.getFindCallback().save(appName, it)
        }
    }

    class SaveFavoriteAction(
        private val appName: String,
    ) : (PageResult) -> Unit {

        override fun invoke(it: PageResult) {
            saveFavorite(it)
        }

        private fun saveFavorite(it: PageResult) {
            FavoriteHelper.getFindCallback().save(appName, it)
        }
    }

    /**
     * Only logs the answer's error extra; it fills no bean and releases no latch.
     */
    class FavoriteFindCallback : OplusDirectFindCallback() {
        override fun onDirectInfoFound(result: OplusDirectFindResult?) {
            val bundle = result?.bundle
                Logger.info(
                    "FavoriteHelper",
                    "StartSave onDirectInfoFound ${bundle?.getString(OplusDirectFindResult.EXTRA_ERROR) ?: "null"}"
                )
        }
    }
}
