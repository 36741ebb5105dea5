/*
 * Base for overlay dialogs that feed a shared view model and watch for app switches while shown.
 * onCreate sets the overlay window type, reads the card direction from the launching intent and
 * inflates the subclass layout. Then, 200 ms later, it registers an app-switch watcher: through
 * OplusAppSwitchManager when its version is above zero, or through a broadcast receiver otherwise.
 * dismiss runs onDestroy, which unregisters component callbacks, clears the view model and removes
 * the watcher. mIsDismiss stops a second pass and is reset in onCreate. Visibility is judged by
 * the decor view's alpha, which fastHide sets.
 */
package com.coloros.sylabex.ui.main

import android.app.Dialog
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import app.util2.MainHandlerHolder
import app.util2.Logger.logDebug
import app.util2.Logger.logError
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.withDefaultFontScale
import com.heytap.addon.app.OplusAppSwitchConfig
import com.heytap.addon.app.OplusAppSwitchManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @property mIsDismiss Whether dismiss has been performed
 */
abstract class BaseDialog(context: Context, val intent: Intent) : Dialog(
    context.withDefaultFontScale(), 2131886581
), ComponentCallbacks {

    var mIsDismiss = false

    var mIsLeft = true
    val windowManager = this.context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val mIsAvailable = AtomicBoolean(true)
    /**
     * Hands the observer to the view model so list updates reach the subclass. Calling this also
     * creates mViewModel if nothing has touched it yet.
     */
    protected fun observe(observer: (possibleAppList: List<CardUIInfo>) -> Unit) {
        mViewModel.setCallBack(observer)
    }

    val mViewModel by lazy { SylaBexMainViewMode() }

    /**
     * One observer instance serves both registration paths, so unRegisterAppWatcher removes the
     * same object whichever path added it.
     */
    private val appSwitchObserval = DialogAppSwitchObserver(this)

    /**
     * Read once when the dialog is built and not refreshed afterwards.
     */
    val isSoftNavigationBarShow = ScreenUtil.isSoftNavigationBarShow()

    val resources: Resources = context.resources

    open val decorViewAlpha: Float
        get() = window.decorView.alpha

    override fun dismiss() {
        // Repeated dismiss calls do nothing, so onDestroy and its unregister calls run once per
        // onCreate.
        if (!mIsDismiss) {
            super.dismiss()
            onDestroy()
            mIsDismiss = true
        }
    }

    override fun getWindow(): Window {
        // Declared non-null so callers can use window directly. It throws if the dialog has no
        // window.
        return super.getWindow()!!
    }

    override fun hide() {
        logDebug(TAG, "hide")
        super.hide()
        // Unlike dismiss, hiding keeps the watcher, callbacks and view model in place; only
        // onHideStop runs.
        onHideStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        logDebug(TAG, "onConfigurationChanged")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsAvailable.set(true)
        logDebug(TAG, "onCreate")
        mIsDismiss = false
        SylaBexApplication.getInstance().registerComponentCallbacks(this)
        window.apply {
            decorView.apply {
                // Assigning systemUiVisibility replaces all flags, so the light status bar flag is
                // the only one left set.
                systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // TYPE_APPLICATION_OVERLAY lets the dialog show without an activity window; the
            // platform requires the overlay permission for it.
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }
        // The value defaults to true when the launching intent has no card_ui_direction extra.
        mIsLeft = intent.getBooleanExtra("card_ui_direction", true)
        setContentView(getLayoutId())
        // The watcher is registered on the main handler 200 ms after onCreate rather than inline.
        MainHandlerHolder.getMainHandler().postDelayed({
            registerAppWatcher()
        }, 200)
    }

    open fun onDestroy() {
        logDebug(TAG, "onDestroy")
        SylaBexApplication.getInstance().unregisterComponentCallbacks(this)
        mViewModel.onCleared()
        unRegisterAppWatcher()
    }

    open fun onHideStop() {
        logDebug(TAG, "onHideStop")
    }

    override fun onLowMemory() {
    }

    open fun onNewIntent(intent: Intent?) {
    }

    open fun onPause() {
        logDebug(TAG, "onPause")
    }

    open fun onResume() {
        logDebug(TAG, "onResume")
    }

    open fun fastHide(alpha: Float) {
        // Only the alpha changes. The window stays shown and all registrations stay active.
        window.decorView.alpha = alpha
    }

    open fun isVisible(): Boolean {
        // Any alpha other than exactly 0 counts as visible, so a half-faded dialog at 0.5 still
        // returns true.
        return window.decorView.alpha != 0f
    }

    protected abstract fun getLayoutId(): Int

    /** Register app change notification  */
    private fun registerAppWatcher() {
        // A version above zero selects the manager with explicit activity and package lists.
        // Otherwise a receiver listens for the two app-change broadcast actions.
        if (OplusAppSwitchManager.APP_SWITCH_VERSION > 0) {
            logDebug(TAG, "registerAppWatcher observer")
            val appSwitchConfig = OplusAppSwitchConfig().apply {
                // Watches the current target activity and split-screen partner from
                // SearchRepository.intentData, plus the launcher home activities and one
                // collection activity.
                addAppConfig(
                    OplusAppSwitchConfig.TYPE_ACTIVITY, listOf(
                        SearchRepository.intentData.mActivityName,
                        LAUNCHER_HOME_ACTIVITY,
                        LAUNCHER_HOME_ACTIVITY_WITH_OPPO,
                        SearchRepository.intentData.mSplitScreenOtherActivityName,
                        LAUNCHER_HOME_ACTIVITY_WITH_COLLECTION
                    )
                )
                addAppConfig(
                    OplusAppSwitchConfig.TYPE_PACKAGE, listOf(
                        SearchRepository.intentData.mAppName,
                        LAUNCHER_PKG,
                        LAUNCHER_PKG_WITH_OPPO,
                        SearchRepository.intentData.mSplitScreenOtherAppName
                    )
                )
            }
            OplusAppSwitchManager.getInstance()
                .registerAppSwitchObserver(SylaBexApplication.getInstance(), appSwitchObserval, appSwitchConfig)
        } else {
            logDebug(TAG, "registerAppWatcher BroadcastReceiver")
            IntentFilter().apply {
                addAction(APP_CHANGE_ACTION_NEW)
                addAction(APP_CHANGE_ACTION_OLD)
                context.registerReceiver(appSwitchObserval, this, Context.RECEIVER_EXPORTED)
            }
        }
    }

    /** Unregister app change notification  */
    private fun unRegisterAppWatcher() {
        logDebug(TAG, "unRegisterAppWatcher")
        // Failures on either path, such as unregistering a receiver that is not registered, are
        // logged instead of thrown. When that happens, release is skipped.
        try {
            if (OplusAppSwitchManager.APP_SWITCH_VERSION > 0) {
                OplusAppSwitchManager.getInstance()
                    .unregisterAppSwitchObserver(SylaBexApplication.getInstance(), appSwitchObserval)
            } else {
                context.unregisterReceiver(appSwitchObserval)
            }
            appSwitchObserval.release()
        } catch (e: Exception) {
            logError(TAG, "unRegisterAppWatcher failed: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "BaseDialog"
        private const val REQUIRE_API = 34
    }
}
