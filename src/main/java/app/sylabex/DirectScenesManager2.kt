/*
 * Runs a speech-triggered shopping lookup through shared companion state. handleIntent records the
 * requested mode, shows a loading dialog over other apps (or opens the overlay permission screen
 * instead), and builds a card query on a worker thread. Results are subscribed on the main thread:
 * the compare and price modes open a web page with the card info, and the coupon mode opens the
 * card's deep link. currentMode, shared by all these paths, picks the query, the no-result toast
 * and the missing-data check. A 5000 ms timeout runnable and a 500 ms delayed stop runnable are
 * posted to the main handler, and stopLoading removes both before closing the dialog.
 */
package app.sylabex

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import app.datasource.DogPriceDataSource
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.MainHandlerHolder
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.datasource.DogPriceBean
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.getStringExtraSafe
import com.coloros.sylabex.util.showShortToast
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class DirectScenesManager2 {

    companion object {

        /**
         * Empty means no lookup is in progress; the toast helpers, the timeout without network and
         * each successful page launch reset it to empty.
         */
        var currentMode = ""

        /**
         * Maps a response code to feedback. For example, (1000, "") shows the mode's no-result
         * toast, -1150 shows the network error, and any other code shows a toast and clears the
         * mode. A 1000 with a non-empty result changes nothing.
         */
        fun handleResponse(errorCode: Int, result: String?) {
            when (errorCode) {
                1000 -> {
                    if (result == null || result.isEmpty()) {
                        Logger.debug("DirectScenesManager", "it.data is null")
                        showNoResult()
                    }
                }

                -1150 -> {
                    Logger.debug("DirectScenesManager", "code = $errorCode")
                    showNetworkError()
                }

                else -> {
                    Logger.debug("DirectScenesManager", "code = $errorCode")
                    2131820659.showShortToast()
                    currentMode = ""
                }
            }
        }

        private fun onStopLoading() {
            Logger.debug("DirectScenesManager", "stop loading run")
            stopLoading()
        }

        /**
         * Fires 5000 ms after showLoading, but only closes the dialog and clears the mode when the
         * network is down; with a connection, the dialog stays until a result path or stopLoading
         * ends it.
         */
        private fun onTimeout() {
            if (!ColorNetworkUtil.isNetworkConnected()) {
                Logger.debug("DirectScenesManager", "no network connect")
                stopLoading()
                currentMode = ""
                2131821168.showShortToast()
            }
        }

        /**
         * Held as single instances so that removeCallbacks in stopLoading matches the same objects
         * that were posted.
         */
        private val timeoutRunnable = Runnable {
            onTimeout()
        }

        internal fun getTimeoutRunnable(): Runnable {
            return timeoutRunnable
        }

        private val stopLoadingRunnable = Runnable {
            onStopLoading()
        }

        internal fun getStopLoadingRunnable(): Runnable {
            return stopLoadingRunnable
        }

        /**
         * Runs on the main thread and first cancels both pending runnables, so a stale timeout or
         * delayed stop cannot fire during a later lookup; then it hides and dismisses the dialog
         * if an instance exists.
         */
        fun stopLoading() {
            DelayExecutor.runOnMainThread {
                MainHandlerHolder.getMainHandler().removeCallbacks(getTimeoutRunnable())
                MainHandlerHolder.getMainHandler().removeCallbacks(getStopLoadingRunnable())
                Logger.debug("DirectScenesManager", "stopLoading run")
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1.0f)
                SylaBexDialogManager.getSylaBexInstance()?.dismiss()
                Logger.debug("DirectScenesManager", "stopLoading finish")
            }
        }

        /**
         * The timeout is posted before the permission check, so it is armed even when the user is
         * sent to the overlay settings screen; in that case no dialog is shown for this request.
         */
        private fun showLoading(intent: Intent) {
            Logger.debug("DirectScenesManager", "showLoading")
            MainHandlerHolder.getMainHandler().postDelayed(getTimeoutRunnable(), 5000)

            if (Settings.canDrawOverlays(SylaBexApplication.context)) {
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1f)
                SylaBexDialogManager.show(SylaBexApplication.context, intent)
                Logger.debug("DirectScenesManager", "showLoading finish")
            } else {
                // The package: URI opens the settings page for this app, and NEW_TASK is needed
                // because the activity is started from the application context rather than an
                // activity.
                val overlayIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                    data = Uri.parse("package:${SylaBexApplication.context.packageName}")
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                SylaBexApplication.context.startActivity(overlayIntent)
            }
        }

        fun showFailure() {
            2131821026.showShortToast()
            currentMode = ""
        }

        fun showNetworkError() {
            2131820659.showShortToast()
            currentMode = ""
        }

        /**
         * An empty or unknown mode gets no toast but is still cleared.
         */
        fun showNoResult() {
            Logger.debug("DirectScenesManager", "no result in $currentMode")
            when (currentMode) {
                "breeno_compare" -> 2131821004.showShortToast()
                "breeno_price" -> 2131820998.showShortToast()
                "breeno_coupon" -> 2131820996.showShortToast()
            }
            currentMode = ""
        }

        /**
         * Checks only the bean field the current mode needs; for example, in price mode a null
         * priceTrend counts as missing. Any other mode reports nothing missing.
         */
        fun isResultMissing(data: DogPriceBean): Boolean =
            when (currentMode) {
                "breeno_compare" -> (data.market == null)
                "breeno_price" -> (data.priceTrend == null)
                "breeno_coupon" -> (data.coupon == null)
                else -> false
            }

        fun handleIntent(intent: Intent) {
            // The mode stays set until the page opens or a failure or no-result path clears it.
            // Results are routed by the value it holds when they arrive.
            currentMode = intent.getStringExtraSafe("extra_entrance_function")
            Logger.debug("DirectScenesManager", "shopping mode = $currentMode")
            UserDataCollectionUtil.reportSpeechShopping(currentMode)
            // The dialog's start point is x 0 and a y taken from a dimension resource, passed
            // together with the speech flag in the intent handed to the dialog.
            val originalX = 0
            val originalY = ResourceUtil.getDimension2(R.dimen.load_icon_original_position_y).toInt()
            intent.putExtra("touch_point", Point(originalX, originalY))

            intent.putExtra("key_speech_assist", true)
            showLoading(intent)
            // Only building the query runs here; subscribing is moved to the main thread by
            // fetchCompare and fetchCoupon. An exception while building shows the no-result toast
            // and closes the dialog. Modes other than the three listed start no query.
            DelayExecutor.runOnWorkerThread {

                try {
                    val dataSource = DogPriceDataSource(
                        CommonUtils.getTopAppInfo()?.appInfo?.packageName.toString(),
                        ""
                    )
                    when (currentMode) {
                        "breeno_compare" -> dataSource.filterByCardId("bjg_low_price").fetchCompare(
                            intent.getStringExtra("triggered_app")
                        )
                        "breeno_price" -> dataSource.filterByCardId("bjg_his_price").fetchCompare(
                            intent.getStringExtra("triggered_app")
                        )
                        "breeno_coupon" -> dataSource.filterByCardId("bjg_coupon").fetchCoupon()
                    }
                } catch (e: Exception) {
                    showNoResult()
                    stopLoading()
                    Logger.error("DirectScenesManager", "error = $e")
                }
            }

        }

        /**
         * Each emitted card reaches openCompare on the main thread, with the triggering app's
         * package name kept in the consumer instance.
         */
        private fun Observable<CardUIInfo>.fetchCompare(triggerPkgName: String?) {
            DelayExecutor.runOnMainThread {
                this.subscribe(CompareConsumer(triggerPkgName))
            }
        }

        private class CompareConsumer(private val triggerPkgName: String?) : Consumer<CardUIInfo> {
            override fun accept(t: CardUIInfo) {
                openCompare(t)
            }

            /**
             * Does nothing once the loading dialog has been dismissed, for example by the 5000 ms
             * timeout or an earlier failure, so a late result opens no page. A missing dialog
             * instance is treated as dismissed.
             */
            private fun openCompare(info: CardUIInfo) {
                if (SylaBexDialogManager.getSylaBexInstance()?.mIsDismiss != false) return
                // 延迟停止加载
                MainHandlerHolder.getMainHandler().postDelayed(getStopLoadingRunnable(), 500L)
                val url = info.url
                if (TextUtils.isEmpty(url)) {
                    showNoResult()
                    stopLoading()
                    Logger.debug("DirectScenesManager", "the compare url is null")
                    return
                }

                // The web page receives the whole card, the gesture flag and the triggering
                // package. When the dialog's direct-intent data has a touch point, it replaces the
                // handler's stored point before that point is attached.
                val intent = Intent(SylaBexApplication.context, WebViewActivity::class.java).apply {
                    putExtra("card_ui_info", info)
                    putExtra("touch_gesture_position", CardClickHandler.isEnabled())
                    putExtra("triggerPkgName", triggerPkgName)
                }
                getTouchPointFromInstance()?.let { CardClickHandler.setTouchPoint(it) }
                intent.putExtra("touch_point", CardClickHandler.getTouchPoint())
                Logger.debug("DirectScenesManager", "found the compare url = $url")
                ResourceUtil.startActivity(intent, true)
                currentMode = ""
            }

            /**
             * Returns null when the dialog, its view model, the intent data or the point is
             * absent; the stored point is then used unchanged.
             */
            private fun getTouchPointFromInstance(): Point? {
                return SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mPoint
            }
        }

        private fun Observable<CardUIInfo>.fetchCoupon() {
            DelayExecutor.runOnMainThread {
                this.subscribe(CouponConsumer)
            }
        }

        /**
         * A single shared consumer, since it keeps no per-request data, unlike CompareConsumer,
         * which carries the triggering package.
         */
        private object CouponConsumer : Consumer<CardUIInfo> {
            override fun accept(t: CardUIInfo) {
                openCoupon(t)
            }

            private fun openCoupon(info: CardUIInfo) {
                if (SylaBexDialogManager.getSylaBexInstance()?.mIsDismiss != false) return
                // 延迟停止加载
                MainHandlerHolder.getMainHandler().postDelayed(getStopLoadingRunnable(), 500L)
                // Coupon cards open through their deep link rather than the web page, and the
                // ACTION_VIEW intent lets the system choose the app that handles the URI.
                val url = info.deepLink
                if (TextUtils.isEmpty(url)) {
                    showNoResult()
                    stopLoading()
                    Logger.debug(
                        "DirectScenesManager", "the compare url is null"
                    )
                    return
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                Logger.debug("DirectScenesManager", "found the coupon url = $url")
                ResourceUtil.startActivity(intent, false)
                currentMode = ""
            }
        }
    }
}
