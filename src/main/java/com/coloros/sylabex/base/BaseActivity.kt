/*
 * Base activity that each screen extends with its own view model type, which is created through
 * ViewModelProvider from getClazz(). onCreate sets the layout, status and navigation bars, theme
 * overlays and orientation, and onDestroy tears them down. Two broadcast receivers live from
 * onCreate to onDestroy and close the task when the screen turns off or on, or when the finish
 * broadcast arrives. A configuration change that alters the fold state, or one that happens in
 * split screen where multi-window closing applies, posts a CloseActivityEvent on EventBus.
 * Entering multi-window while not unfolded shows a toast and closes the task, and back always
 * removes the task without animation.
 */
package com.coloros.sylabex.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.util2.CloseActivityEvent
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.releaseToast
import com.coloros.sylabex.util.showToast
import com.coloros.sylabex.util.withDefaultFontScale
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.garberex.responsiveui.config.UIConfig
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity<T : BaseViewModel>: AppCompatActivity() {

    companion object {
        private const val EXCEPTION_EXIT_APP: Long = 30
        private const val TAG: String = "BaseActivity"
        private const val BARS_HIDE_DELAY_TIME: Long = 300
        const val BACK_KEYCODE = KeyEvent.KEYCODE_BACK
        const val BARS_SCROLL_Y = 1
    }

    var mIsDirectSkillAction = false
    /**
     * Lazy, so getClazz() and the provider run on first access. onCreate first touches it through
     * clearState() right after setContentView.
     */
    val mViewModel: T by lazy {
        val clazz = getClazz()
        ViewModelProvider(this).get(clazz)
    }
    val isSoftNavigationBarShow: Boolean = ScreenUtil.isSoftNavigationBarHide()
    /**
     * Comes from the card_ui_direction intent extra in onCreate and defaults to true when the
     * extra is absent.
     */
    var mIsLeft = true
    /**
     * Stays -1 until onCreate records the current folding mode, which onConfigurationChanged
     * compares against.
     */
    var screenFoldingMode = -1
    /**
     * Sampled once when the instance is constructed and not re-read on later configuration
     * changes.
     */
    protected var mScreenWindows: Boolean = CommonUtils.isInSplitScreenOrPocket()

    private val mReceiver = ScreenReceiver()
    private val finishReceiver = FinishReceiver()
    abstract fun getClazz(): Class<T>
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    open fun isNeedTransparentNaviBar(): Boolean = true

    abstract fun isFullScreen(): Boolean

    /**
     * Any Throwable from the overlay is caught and logged, so a theming failure leaves the base
     * theme in place instead of crashing onCreate.
     */
    private fun applyTheme() {
        try {
            COUIThemeOverlay.getInstance().applyThemeOverlays(this);

        } catch (e: Throwable) {
            Logger.error(TAG, "applyThemeOverlays failed: ${e.message}")
        }
    }

    /**
     * Both branches make the status bar transparent and lay content out behind it. Full-screen
     * activities always clear the light-status-bar bit, which gives light icons. Other activities
     * clear it in night mode and set it otherwise, which gives dark icons on a light background.
     */
    private fun initStatusBar() {
        if (isFullScreen()) {
            window.statusBarColor = Color.TRANSPARENT
            // R and later use the window insets API. Q and older use systemUiVisibility flags, and
            // Q also opts into drawing the system bar backgrounds.
            if (VERSION.SDK_INT >= VERSION_CODES.R) {
                window.setNavigationBarContrastEnforced(false)
                window.setDecorFitsSystemWindows(false)
            } else if (VERSION.SDK_INT == VERSION_CODES.Q) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // Runs after every SDK branch, so the light-status-bar bit ends up cleared whichever
            // branch ran.
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        } else {
            window.statusBarColor = Color.TRANSPARENT
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Assigning replaces all earlier visibility flags before the light bit is adjusted
            // below.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            var uiVisibility = window.decorView.systemUiVisibility
            uiVisibility = if (COUIDarkModeUtil.isNightMode(this)) {
                uiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = uiVisibility
        }
    }

    /**
     * WebViewActivity keeps the system font scale, while every other activity gets
     * withDefaultFontScale(). A null base context skips super.attachBaseContext entirely.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
                if(this is WebViewActivity) {
                    super.attachBaseContext(newBase)
                } else {
                    super.attachBaseContext(newBase.withDefaultFontScale())
                }
        }
    }

    override  fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setOrientation()
        // The comparison uses the value recorded in onCreate, which isn't updated here. Once the
        // fold state differs from it, every later configuration change also posts the close event.
        val isFoldingModeChanged = screenFoldingMode != ScreenUtil.getFoldingMode()
        // True for non-foldable devices and for foldables where isModelTypeB() holds. Example: a
        // non-foldable phone whose activity was constructed in split screen posts the close event
        // on any configuration change.
        val isCanUserMultiWindow = !(ScreenUtil.isFoldScreenDevice(applicationContext)) || ScreenUtil.isModelTypeB()
        if (isFoldingModeChanged || (mScreenWindows && isCanUserMultiWindow)) {
            Logger.debug(TAG, "onConfigurationChanged isInMultiWindowMode mIsDirectSkillAction: $mIsDirectSkillAction")
            EventBus.getDefault().post(CloseActivityEvent())
        }
    }

    /**
     * The folding mode and direction extra are read before any view work. initStatusBar runs
     * before setContentView, and the receivers register last, matching the unregisters in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenFoldingMode = ScreenUtil.getFoldingMode()
        mIsLeft = intent.getBooleanExtra("card_ui_direction", true)
        initStatusBar()
        setContentView(getLayoutId())
        mViewModel.clearState()
        if (isNeedTransparentNaviBar()) {
            window.navigationBarColor = Color.TRANSPARENT
        }
        applyTheme()
        setOrientation()
        mReceiver.register(this)
        finishReceiver.register(this)
    }

    override fun onDestroy() {
        // The receivers unregister before super.onDestroy. Each unregister does nothing when its
        // register never ran.
        releaseToast()
        mReceiver.unregister()
        finishReceiver.unregister()
        super.onDestroy()
    }

    /**
     * Back consumes the key and removes the whole task instead of returning to an earlier screen;
     * (0, 0) suppresses the exit animation. Other keys get default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == BACK_KEYCODE) {
            finishAndRemoveTask()
            overridePendingTransition(0, 0)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)

        Logger.debug(TAG, "onMultiWindowModeChanged $isInMultiWindowMode")
        // Multi-window is tolerated only on an unfolded foldable; everywhere else the user sees a
        // toast and the task closes.
        if (isInMultiWindowMode && !ScreenUtil.isFoldScreenUnfolded()) {
            showToast(R.string.toast_exit)
            finishAndRemoveTask()
            return
        }
    }

    /**
     * The registered flag makes repeated register() or unregister() calls harmless. An
     * IllegalArgumentException from unregisterReceiver is logged instead of propagating.
     */
    private inner class ScreenReceiver : BroadcastReceiver() {

        private var registered: Boolean = false

        private var context: Context? = null

        fun register(context: Context) {
            if (!registered) {
                var mIntentFilter = IntentFilter()
                mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                mIntentFilter.addAction(Intent.ACTION_SCREEN_ON)
                mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                this.context = context
                this.context!!.registerReceiver(this, mIntentFilter, Context.RECEIVER_EXPORTED)
                registered = true
            }
        }

        fun unregister() {
            try {
                if (registered) {
                    context!!.unregisterReceiver(this)
                    registered = false
                }
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, "MyReceiver unregisterReceiver failed: ${e.message}")
            }
        }

        /**
         * Screen off and screen on both finish the task, so this screen doesn't outlive a lock or
         * unlock. Any other action does nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            if (action == Intent.ACTION_SCREEN_OFF || action == Intent.ACTION_SCREEN_ON || action == "com.finishwebviewactivity") {
                Logger.debug(TAG, "onReceive: action = $action")
                finishAndRemoveTask()
            }

        }
    }


    /**
     * Unlike ScreenReceiver, registration names a permission the sender must hold, so only
     * broadcasts from holders of that permission reach onReceive.
     */
    private inner class FinishReceiver : BroadcastReceiver() {

        private var registered: Boolean = false

        private var context: Context? = null

        fun register(context: Context) {
            if (!registered) {
                var mIntentFilter = IntentFilter()
                mIntentFilter.addAction("com.finishwebviewactivity")
                this.context = context
                this.context?.registerReceiver(this, mIntentFilter, "com.oplus.permission.safe.SECURITY", null, Context.RECEIVER_EXPORTED)
                registered = true
            }
        }

        fun unregister() {
            try {
                if (registered) {
                    context?.unregisterReceiver(this)
                    registered = false
                }
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, "FinishReceiver unregisterReceiver failed: ${e.message}")
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            if (action == "com.finishwebviewactivity") {
                Logger.debug(TAG, "FinishReceiver onReceive: action = $action")
                finishAndRemoveTask()
            }
        }
    }

     /**
      * Tablets keep their current orientation. On other devices, folded locks portrait, unfolded
      * follows the sensor, and any other status leaves requestedOrientation unchanged. Runs from
      * onCreate and on every configuration change.
      */
     open fun setOrientation() {
        val status = ScreenUtil.getUIConfigStatus(this)
        if (ScreenUtil.isTabletDevice(this)) {
            return
        }
        if (status === UIConfig.Status.FOLD) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (status === UIConfig.Status.UNFOLD) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * Binds the observer to this activity's lifecycle, so it fires only while the activity is at
     * least started and is removed on destroy.
     */
    @MainThread
    protected fun <X> observe(liveData: LiveData<X>, observer: (X) -> Unit) {
        liveData.observe(this) {
            observer.invoke(it)
        }
    }

    /**
     * A null view does nothing. Otherwise, 300 ms later, scrollTo moves the view to absolute y = 1
     * rather than by 1 pixel, so repeated calls leave it at the same offset.
     */
    protected fun showScrollBarsDelayHideView(view: View?) {
        view?.postDelayed({ view.scrollTo(0, BARS_SCROLL_Y) }, BARS_HIDE_DELAY_TIME)
    }

}
