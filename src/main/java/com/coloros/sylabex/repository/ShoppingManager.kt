/*
 * Runs a shopping flow that starts from an Intent. It records the entrance mode, shows a loading
 * dialog (or opens the overlay-permission settings), builds a DogPriceDataSource off the main
 * thread and picks a card key by mode. On the main thread it then opens either WebViewActivity
 * with the card or the card's deep link. The mode is companion state that every method shares;
 * no-result, error and no-network paths reset it to "", and onNoResult reads it to choose its
 * toast before clearing it. Two main-handler runnables bound the loading: a 5 s timeout that acts
 * only without network, and a 500 ms stop posted when a card arrives. stopLoading removes both and
 * dismisses the dialog.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.datasource.DogPriceBean
import com.coloros.sylabex.repository.datasource.DogPriceDataSource
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.ActionUtil
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.ColorNetworkUtil as ConfigUtils
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ThreadUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.getStringExtraSafe
import com.coloros.sylabex.util.showToast

class ShoppingManager {
    companion object {
        /**
         * Current entrance mode; "" means none, and every mode check below treats "" as an unknown
         * mode.
         */
        private var shoppingMode = ""
        /**
         * Kept as single instances because stopLoading cancels them with removeCallbacks, which
         * matches the exact Runnable object posted.
         */
        private val stopLoadingRunnable = Runnable {
            onStopLoading()
        }
        private val timeoutRunnable = Runnable {
            onLoadingTimeout()
        }

        /**
         * Runs 5 s after showLoading. If the network is connected it does nothing and loading
         * continues; otherwise it ends loading, clears the mode and shows the no-network toast.
         */
        private fun onLoadingTimeout() {
            if (!ConfigUtils.isNetworkConnected()) {
                LogUtil.debug("DirectScenesManager", "no network connect")
                stopLoading()
                shoppingMode = ""
                showToast(
                    R.string.no_network_connect
                )
            }
        }

        private fun onStopLoading() {
            LogUtil.debug("DirectScenesManager", "stop loading run")
            stopLoading()
        }

        fun getShoppingMode(): String {
            return shoppingMode
        }

        fun getTimeoutRunnable(): Runnable {
            return timeoutRunnable
        }

        fun getStopLoadingRunnable(): Runnable {
            return stopLoadingRunnable
        }

        fun setShoppingMode(shoppingMode: String) {
            ShoppingManager.shoppingMode = shoppingMode
        }

        /**
         * Coupon path: runs on the main thread. The lambda passed to observer.F takes card t and,
         * unless the dialog is gone or dismissed, opens t.deepLink with an ACTION_VIEW intent.
         */
        internal fun jumpToCoupon(observer: kd.h_2<CardUIInfo>) {
            AppThreads.runOnMain {
                observer.F { t ->
                    // 已取消状态，或者执行完成导致执行了dismiss操作后，不再执行任何跳转逻辑
                    if (SylaBexDialogManager.getSylaBexInstance()?.mIsDismiss != false) {
                        return@F
                    }
                    val mainHandler = ThreadUtil.getMainHandler()
                    // The dialog is closed 500 ms later rather than at once; any earlier
                    // stopLoading call removes this pending runnable.
                    mainHandler.postDelayed(stopLoadingRunnable, 500)
                    val deepLink = t.deepLink
                    // Null or empty link: onNoResult shows the mode's toast and clears the mode,
                    // then stopLoading cancels the 500 ms runnable just posted and closes the
                    // dialog.
                    if (TextUtils.isEmpty(deepLink)) {
                        onNoResult()
                        stopLoading()
                        LogUtil.debug("DirectScenesManager", "the compare url is null")
                        return@F
                    }
                    val intent = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(deepLink)
                    )
                    LogUtil.debug("DirectScenesManager", "found the coupon url = $deepLink")
                    ResourceUtil.startActivity(intent, false)
                }
            }
        }

        /**
         * Compare and price path. It uses the same dismissed-dialog gate and 500 ms stop as
         * jumpToCoupon, but it opens WebViewActivity and passes the card, the gesture flag, the
         * triggering package and a touch point.
         */
        internal fun showResult(observer: kd.h_2<CardUIInfo>, triggerApp: String?) {
            AppThreads.runOnMain {
                observer.F { t ->
                    // 已取消状态，或者执行完成导致执行了dismiss操作后，不再执行任何跳转逻辑
                    if (SylaBexDialogManager.getSylaBexInstance()?.mIsDismiss != false) {
                        return@F
                    }
                    val mainHandler = ThreadUtil.getMainHandler()
                    mainHandler.postDelayed(stopLoadingRunnable, 500)
                    val url = t.url
                    if (TextUtils.isEmpty(url)) {
                        onNoResult()
                        stopLoading()
                        LogUtil.debug("DirectScenesManager", "the compare url is null")
                        return@F
                    }
                    val intent =
                        Intent(SylaBexApplication.getContext(), WebViewActivity::class.java)
                    intent.putExtra("card_ui_info", t)
                    intent.putExtra(
                        "touch_gesture_position", ActionUtil.isEnabled()
                    )
                    intent.putExtra("triggerPkgName", triggerApp)
                    // When the current dialog's direct intent data has a point, it replaces
                    // ActionUtil's stored point. Otherwise the value ActionUtil.getTouchPoint
                    // already holds is sent unchanged.
                    val point =
                        SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mPoint
                    if (point != null) {
                        ActionUtil.setTouchPoint(
                            point
                        )
                    }
                    intent.putExtra(
                        "touch_point",
                        ActionUtil.getTouchPoint()
                    )
                    LogUtil.debug("DirectScenesManager", "found the compare url = $url")
                    ResourceUtil.startActivity(intent, true)
                }
            }
        }

        /**
         * Entry point. It takes the mode from extra_entrance_function and logs and records it. It
         * adds a touch point and the speech-assist flag to the same intent, shows loading with it,
         * and then picks the card in the background.
         */
        fun handleDirectScenesServices(intervene: Intent) {
            setShoppingMode(
                getStringExtraSafe(intervene, "extra_entrance_function")
            )
            LogUtil.debug("DirectScenesManager", "shopping mode = ${getShoppingMode()}")
            UserDataCollectionUtil.recordShoppingMode(getShoppingMode())
            val height: Int =
                ResourceUtil.getDimension(R.dimen.disclaimer_text_point).toInt()
            // The point is (0, disclaimer_text_point height in px), so x is always 0.
            val point = Point(0, height)
            // Extras go on before showLoading because this same intent object is passed to
            // SylaBexDialogManager.show.
            intervene.putExtra("touch_point", point)
            intervene.putExtra(
                "key_speech_assist",
                true
            )
            showLoading(intervene)
            AppThreads.runInBackground {
                try {
                    val clothDataSource =
                        DogPriceDataSource(OsVersionUtil.getOsVersion().toString(), "")
                    // breeno_compare uses bjg_low_price and breeno_price uses bjg_his_price, and
                    // both go to the web view; breeno_coupon uses bjg_coupon and opens the deep
                    // link. Any other mode, including "", does nothing, so loading ends only
                    // through the 5 s timeout, and only when there is no network.
                    when (getShoppingMode()) {
                        "breeno_compare" -> showResult(
                            clothDataSource.observeCard("bjg_low_price"),
                            intervene.getStringExtra("triggered_app")
                        )
                        "breeno_price" -> showResult(
                            clothDataSource.observeCard("bjg_his_price"),
                            intervene.getStringExtra("triggered_app")
                        )
                        "breeno_coupon" -> jumpToCoupon(
                            clothDataSource.observeCard("bjg_coupon")
                        )
                    }
                } catch (e: Exception) {
                    // Runs when building the data source or calling observeCard throws. onNoResult
                    // toasts for the still-set mode and clears it, then loading is stopped.
                    onNoResult()
                    stopLoading()
                    LogUtil.error("DirectScenesManager", "error = $e")
                }
            }
        }

        private fun showLoading(it: Intent) {
            LogUtil.debug("DirectScenesManager", "showLoading")
            // 5秒后若仍无网络连接，结束loading
            val mainHandler = ThreadUtil.getMainHandler()
            // The timeout is posted before the permission check, so it is scheduled even when only
            // the settings screen opens.
            mainHandler.postDelayed(timeoutRunnable, 5000L)
            if (Settings.canDrawOverlays(SylaBexApplication.getContext())) {
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1f)
                SylaBexDialogManager.show(SylaBexApplication.getContext(), it)
                LogUtil.debug("DirectScenesManager", "showLoading finish")
            } else {
                // Without overlay permission no dialog is shown. The app's own overlay settings
                // page opens instead, and it needs FLAG_ACTIVITY_NEW_TASK because it starts from
                // the application context, not from an activity.
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                intent.data = Uri.parse("package:" + SylaBexApplication.getContext().packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                SylaBexApplication.getContext().startActivity(intent)
            }
        }


        /**
         * True when the field the current mode needs is null, e.g. market for breeno_compare; for
         * "" or an unknown mode it always returns false.
         */
        fun isMissingResult(dataBean: DogPriceBean): Boolean {
            return when (getShoppingMode()) {
                "breeno_compare" -> dataBean.market == null
                "breeno_price" -> dataBean.priceTrend == null
                "breeno_coupon" -> dataBean.coupon == null
                else -> false
            }
        }

        /**
         * Shows the no-result toast for the current mode (no toast for "" or an unknown mode) and
         * then clears the mode. A caller that resets the mode first therefore gets no toast.
         */
        fun onNoResult() {
            LogUtil.debug("DirectScenesManager", "no result in ${getShoppingMode()}")
            when (getShoppingMode()) {
                "breeno_compare" -> {
                    showToast(
                        R.string.no_result_for_compare
                    )
                }
                "breeno_price" -> {
                    showToast(
                        R.string.no_result_for_price
                    )
                }
                "breeno_coupon" -> {
                    showToast(
                        R.string.no_result_for_coupon
                    )
                }
            }
            setShoppingMode("")
        }

        /**
         * Posts to the main thread: it cancels both pending runnables so neither fires later, then
         * hides and dismisses the dialog if an instance exists.
         */
        fun stopLoading() {
            AppThreads.runOnMain {
                val mainHandler = ThreadUtil.getMainHandler()
                mainHandler.removeCallbacks(timeoutRunnable)
                ThreadUtil.getMainHandler().removeCallbacks(stopLoadingRunnable)
                LogUtil.debug("DirectScenesManager", "stopLoading run")
                SylaBexDialogManager.getSylaBexInstance()?.fastHide(1f)
                SylaBexDialogManager.getSylaBexInstance()?.dismiss()
                LogUtil.debug("DirectScenesManager", "stopLoading finish")
            }
        }

        /**
         * For code 1000, it acts only when data is null or empty, e.g. "abc" does nothing. The
         * -1150 code and every other code both show generic_error and clear the mode. No branch
         * stops loading.
         */
        fun handleResponse(code: Int, data: String?) {
            when (code) {
                1000 -> {
                    if (data == null || data.isEmpty()) {
                        LogUtil.debug("DirectScenesManager", "it.data is null")
                        onNoResult()
                    }
                }
                -1150 -> {
                    LogUtil.debug("DirectScenesManager", "code = $code")
                    showGenericError()
                }
                else -> {
                    LogUtil.debug("DirectScenesManager", "code = $code")
                    showToast(
                        R.string.generic_error
                    )
                    setShoppingMode("")
                }
            }
        }

        /**
         * Shows generic_error and clears the mode, so a later onNoResult shows no toast.
         */
        fun showGenericError() {
            showToast(
                R.string.generic_error
            )
            setShoppingMode("")
        }

        /**
         * Same as showGenericError but uses the shopping_error string.
         */
        fun showUnknownError() {
            showToast(
                R.string.shopping_error
            )
            setShoppingMode("")
        }
    }
}
