/*
 * Shows a floating overlay panel that displays article text while a TtsPlayer reads it aloud, and
 * lets the user pause, restart, close, collapse and expand it. show() must run first: it adds the
 * view as an application-overlay window through WindowManager and registers the home-key receiver,
 * and startHideAnimation() undoes both. Player callbacks, clicks, key events, touches, broadcasts
 * and EventBus events all pass through the shared floatLayoutParams, isExpanded, isLeftSide and
 * isAnimating state. Each layout change goes through updateWindowLayout. Configuration changes
 * re-inflate the binding and carry over the text and play state.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.os.LocaleList
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.AppSettingsHelper as SylaBexUtils
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.stopAnimationIfRunning as stopAnimationAndReset
import com.garberex.appcompat.uiutil.UIUtil
import com.garberex.component.responsiveui.unit.pixel2Dp
import app.util2.ConfigChangedEvent
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.TriggerEvent
import databinding.ArticleFloatBinding
import org.greenrobot.eventbus.Subscribe
import app.music.SettingObserverManager
import tts.audio.ExtendedPlayerListener
import tts.audio.TtsPlayer
import java.util.Locale
import kotlin.math.abs

class ArticleFloatView(context: Context) : FrameLayout(context), View.OnClickListener {
    /**
     * One LayoutParams instance for the window's whole life; every position and size change writes
     * into it before updateWindowLayout is called.
     */
    internal val floatLayoutParams: WindowManager.LayoutParams by lazy { WindowManager.LayoutParams() }
    internal val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    internal val animDuration = 350L
    private val fadeDuration = 167L

    private val uiTaskRunner = SettingObserverManager()
    /**
     * Captured once at construction; isOutOfBounds adds this back to y, which initWindowParam
     * stored with it subtracted.
     */
    internal var statusBarHeight = UIUtil.getStatusBarHeight(context)
    private var screenHeight = UIUtil.getScreenHeightRealSize(context)
    /**
     * Re-read only when onConfigurationChanged sees an orientation change, so x positions for the
     * right side use the width from the last orientation.
     */
    internal var screenWidth = UIUtil.getScreenWidthRealSize(context)
    /**
     * True while the panel shows its full width; the back key, outside touches and the home-key
     * receiver collapse it only when this is true.
     */
    internal var isExpanded = true
    private val homeKeyReceiver = HomeKeyReceiver()
    private var currentLocale: Locale = resources.configuration.locale
    private var currentLocales: LocaleList = resources.configuration.locales

    /**
     * Each playback callback only logs and hands a panel action to DelayExecutor.postDelayed with
     * default arguments; none touches views directly.
     */
    internal val ttsController = TtsPlayer().apply {
        listener = object : ExtendedPlayerListener {
            override fun onStart() {
                DelayExecutor.postDelayed(action = DismissPanelAction(this@ArticleFloatView))
            }

            override fun onPause() {
                Logger.info(TAG, "mITtsStatusCallBack onPause")
                DelayExecutor.postDelayed(action = ShowPanelAction(this@ArticleFloatView))
            }

            override fun onResume() {
                Logger.info(TAG, "mITtsStatusCallBack onResume")
                DelayExecutor.postDelayed(action = HidePanelAction(this@ArticleFloatView))
            }

            override fun onStop() {
                Logger.info(TAG, "mITtsStatusCallBack onStop")
                DelayExecutor.postDelayed(action = ReattachPanelAction(this@ArticleFloatView))
            }
        }
    }

    /**
     * Replaced when onConfigurationChanged rebuilds the views, so code must read binding at use
     * time rather than keep a reference to its children.
     */
    internal var binding = ArticleFloatBinding.inflate(LayoutInflater.from(context))
    internal var contentView: View = binding.root
    /**
     * Holds the RTL state seen at the end of the previous configuration event, so the next event
     * can pin a collapsed left-side panel to x = 0.
     */
    private var wasRtl = false
    private var navBarHeight = 0
    private var defaultY = 0
    private var touchDownX = 0
    private var touchDownY = 0
    /**
     * Cumulative vertical offset since ACTION_DOWN already applied to the window; ACTION_MOVE
     * moves only by the part not yet applied.
     */
    private var lastMoveY = 0
    internal var isLeftSide = false
    internal var isAnimating = false
    private var currentAnimator: AnimatorSet? = null
    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so a real orientation never
     * equals it on a first comparison.
     */
    internal var lastOrientation = 0
    private var lastUiMode = 0
    private var lastScreenHeightDp = 0
    private var lastDensityDpi = 0
    private var lastFontScale = 0f

    /**
     * The dimension getters below re-read resources on every access rather than caching, so they
     * follow the resources current at the time of the call.
     */
    private val bottomMarginHeight: Int
        get() = context.resources.getDimensionPixelSize(2131166774)

    private val topMarginHeight: Int
        get() = context.resources.getDimensionPixelSize(2131166791)

    private val windowHeight: Int
        get() = context.resources.getDimensionPixelSize(2131166805)

    internal val windowMaxWidth: Int
        get() = context.resources.getDimensionPixelSize(2131166749)

    internal val windowMinWidth: Int
        get() = context.resources.getDimensionPixelSize(2131166801)

    init {
        addView(contentView)
    }

    final override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        Logger.info(TAG, "dispatchKeyEvent()")
        // Matches the back key on any event action; it collapses the panel only if expanded, and
        // the event still goes to super.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && isExpanded) {
            showPanel(false)
            Logger.info(TAG, "dispatchKeyEvent, BACK")
            UserDataCollectionUtil.reportReadAloudCard(REPORT_CLICK_FOLD)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The bottom navigation inset is stored in dp only on SDK 35 and later; on lower
            // levels the value is 0, so onConfigurationChanged subtracts nothing.
            navBarHeight = if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                val navBar = insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                navBar.pixel2Dp(context).value.toInt()
            } else 0
        }
        Logger.info(TAG, "onApplyWindowInsets, navHeight: $navBarHeight, insets: $insets")
        return super.onApplyWindowInsets(insets)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(TAG, "onAttachedToWindow")
        // Registration pairs with the unregister calls in onDetachedFromWindow, so the view gets
        // EventBus events and setting callbacks only while attached.
        CommonUtils.registerEventBus(this)
        uiTaskRunner.registerSettingObservers {
            ttsController.stop()
        }
    }

    final override fun onClick(view: View?) {
        // Dispatches on the clicked view's id; setContentText attaches this listener to the pause,
        // restart and close buttons.
        when (view?.id) {
            R.id.floatClose -> {
                ttsController.stop()
                Logger.info(TAG, "stop Play")
                UserDataCollectionUtil.reportReadAloudCard(REPORT_CLICK_CLOSE)
            }

            R.id.resetPlay -> {
                ttsController.resumePlayback()
                Logger.info(TAG, "start Play")
                UserDataCollectionUtil.reportReadAloudCard(REPORT_CLICK_RESTART)
            }

            R.id.floatStopTalk -> {
                ttsController.stopPlayback(true)
                Logger.info(TAG, "pause play")
                val reporter = UserDataCollectionUtil
                reporter.reportReadAloudCard(REPORT_CLICK_PAUSE)
                reporter.reportListenArticleInterrupt(REPORT_CLICK_PAUSE)
            }
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(TAG, "onDetachedFromWindow")
        CommonUtils.unregisterEventBus(this)
        uiTaskRunner.unregisterSettingObservers()
    }

    final override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // When collapsed, every touch is taken from the children so onTouchEvent handles drag and
        // tap-to-expand instead of the buttons.
        if (!isExpanded) {
            Logger.info(TAG, "onInterceptTouchEvent")
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    @Subscribe
    fun onConfigurationChanged(appConfigurationChanged: ConfigChangedEvent) {
        val sdk = Build.VERSION.SDK_INT
        Logger.info(TAG, "onConfigurationChanged, sdk version: $sdk")

        val newOrientation = appConfigurationChanged.configuration.orientation
        val newUiMode = appConfigurationChanged.configuration.uiMode
        // On SDK 35 and later, the navigation bar height in dp from onApplyWindowInsets is
        // subtracted, so the stored height leaves out that inset.
        val newScreenHeightDp = if (sdk >= 35) appConfigurationChanged.configuration.screenHeightDp - navBarHeight else appConfigurationChanged.configuration.screenHeightDp
        val newDensityDpi = appConfigurationChanged.configuration.densityDpi
        val newFontScale = appConfigurationChanged.configuration.fontScale
        val newLocale = appConfigurationChanged.configuration.locale
        val newLocales: LocaleList = appConfigurationChanged.configuration.locales
        var maxWidth = windowMaxWidth

        Logger.info(
            TAG,
            "onConfigurationChanged, displayMode:${newOrientation}, uiMode:${newUiMode}，screenHeightDp:${newScreenHeightDp}densityDpi:${newDensityDpi}, fontScale:${newFontScale}, locale:${newLocale}, localeList = $newLocales"
        )

        // Orientation is left out here on purpose: it only repositions the window below, while
        // these values require re-inflating views so they pick up new resources.
        val paramsChanged = lastUiMode != newUiMode || lastScreenHeightDp != newScreenHeightDp ||
                lastDensityDpi != newDensityDpi || lastFontScale != newFontScale ||
                currentLocale != newLocale || currentLocales != newLocales

        if (paramsChanged) {
            // Play state is inferred from the old pause button before its views are discarded,
            // then restored onto the new binding.
            val isPlaying = binding.pauseButton.visibility != View.GONE
            val contentText = binding.articleText.text

            binding.playIcon.stopAnimationAndReset()
            removeAllViews()

            binding = ArticleFloatBinding.inflate(LayoutInflater.from(context))
            contentView = binding.root
            addView(contentView)

            // RTL collapsed on the left: the window keeps full width but moves left by the
            // difference, e.g. max 600 and min 120 give x = -480, leaving 120 px on screen.
            if (SylaBexUtils.isRtlLayout() && isLeftSide && !isExpanded) {
                contentView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                floatLayoutParams.width = windowMaxWidth
                floatLayoutParams.x = -(windowMaxWidth - windowMinWidth)
            } else {
                contentView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                if (isLeftSide && !SylaBexUtils.isRtlLayout()) {
                    contentView.layoutParams.width = if (isExpanded) windowMaxWidth else windowMinWidth
                }
                contentView.requestLayout()
                // Right side aligns the window's right edge with the screen, e.g. screenWidth 1080
                // and expanded width 600 give x = 480; left side uses 0.
                floatLayoutParams.x = if (isLeftSide) 0 else screenWidth - if (isExpanded) windowMaxWidth else windowMinWidth
                floatLayoutParams.width = if (isExpanded) windowMaxWidth else windowMinWidth
                if (wasRtl && isLeftSide && !isExpanded) floatLayoutParams.x = 0
            }

            floatLayoutParams.height = windowHeight
            // Also sets the side background and re-attaches click listeners, which the fresh
            // binding lacks.
            setContentText(contentText.toString())
            binding.pauseButton.visibility = if (isPlaying) View.VISIBLE else View.GONE
            binding.playIcon.visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
            binding.restartButton.visibility = if (isPlaying) View.GONE else View.VISIBLE

            // maxWidth becomes the collapsed width here, so the orientation block below positions
            // a right-side panel by the width it actually shows.
            if (!isExpanded) {
                binding.expandedContent.alpha = 0f
                contentView.alpha = 0.5f
                maxWidth = windowMinWidth
            } else if (isAnimating && ((lastScreenHeightDp != newScreenHeightDp) || (lastDensityDpi != newDensityDpi) || (lastFontScale != newFontScale) || (currentLocale != newLocale) || (currentLocales != newLocales))) {
                binding.expandedContent.alpha = 0f
                contentView.alpha = 0.5f
                maxWidth = windowMinWidth
            }

            // Saved only after the rebuild, so the comparison above always ran against the
            // previous event's values.
            lastUiMode = newUiMode
            lastScreenHeightDp = newScreenHeightDp
            lastDensityDpi = newDensityDpi
            lastFontScale = newFontScale
            currentLocale = newLocale!!
            currentLocales = newLocales
            updateWindowLayout(
                windowManager,
                this@ArticleFloatView,
                floatLayoutParams
            )
            Logger.info(TAG, "a known match, so doSafeUpdate")
        }

        if (lastOrientation != newOrientation) {
            screenWidth = UIUtil.getScreenWidthRealSize(context)
            screenHeight = UIUtil.getScreenHeightRealSize(context)
            // In landscape, y is clamped so the panel's bottom stays above the bottom margin, and
            // a right-side x is shifted by statusBarHeight.
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                floatLayoutParams.apply {
                    if (y > (screenHeight - (statusBarHeight + windowHeight + bottomMarginHeight))) {
                        y = screenHeight - (statusBarHeight + windowHeight + bottomMarginHeight)
                    }
                    x = if (isLeftSide) 0 else (screenWidth - maxWidth + statusBarHeight)
                }
            } else {
                floatLayoutParams.x = if (isLeftSide) 0 else (screenWidth - maxWidth)
            }
            lastOrientation = newOrientation
            updateWindowLayout(windowManager, this, floatLayoutParams)
        }

        wasRtl = SylaBexUtils.isRtlLayout()
    }

    @Subscribe
    fun onTriggerNew(newTrigger: TriggerEvent) {
        // A new trigger event stops playback of the current article.
        Logger.info(TAG, "new  so close")
        ttsController.stop()
    }

    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are used because the window itself moves during a drag, which
                // would shift view-relative coordinates.
                touchDownX = event.rawX.toInt()
                touchDownY = event.rawY.toInt()
                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Incremental step: with touchDownY 500, moves to 520 and then 530 give deltas 20
                // and 10, since lastMoveY holds the already-applied 20.
                val deltaY = (event.rawY.toInt() - touchDownY - lastMoveY)
                lastMoveY = (event.rawY.toInt() - touchDownY)
                // lastMoveY is already updated, so a rejected step is dropped rather than applied
                // later; returning false ends this move event without moving the window.
                if (isOutOfBounds(deltaY)) return false
                floatLayoutParams.apply { y += deltaY }
                updateWindowLayout(windowManager, this, floatLayoutParams)
                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a short tap on a collapsed panel expands it; a drag past touch slop does
                // not.
                if (isTapGesture(event) && !isExpanded) showPanel(true)
                // Resetting both makes the next gesture's first ACTION_MOVE delta measure from its
                // own ACTION_DOWN.
                touchDownY = 0
                lastMoveY = 0
                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_OUTSIDE -> {
                // ACTION_OUTSIDE is delivered only because initWindowParam sets
                // FLAG_WATCH_OUTSIDE_TOUCH.
                if (isExpanded) showPanel(false)
                super.onTouchEvent(event)
            }

            else -> super.onTouchEvent(event)
        }
    }

    fun setContentText(content: String) {
        binding.articleText.text = content
        // The background depends on isLeftSide, so show() must set the side before any call to
        // this method.
        binding.root.setBackgroundResource(if (isLeftSide) R.drawable.bg_panel_left_side else R.drawable.bg_panel_right_side)
        binding.pauseButton.setOnClickListener(this)
        binding.restartButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
    }

    /**
     * Adds the panel window on the trigger's side at height [y] and slides it in.
     */
    fun show(isLeft: Boolean, y: Int) {
        isLeftSide = isLeft
        defaultY = y
        windowManager.addView(this, initWindowParam)
        homeKeyReceiver.register(context)
        showPanel(true, true)
    }

    /**
     * Calls made while isAnimating is true are dropped, not queued; otherwise the slide is handed
     * to SlideAnimationRunner through DelayExecutor.
     */
    fun showPanel(expand: Boolean, shouldAnimate: Boolean = false) {
        if (isAnimating) return
        DelayExecutor.postDelayed(action = SlideAnimationRunner(shouldAnimate, this, expand))
    }

    private fun isTapGesture(touchEvent: MotionEvent): Boolean {
        // Both axes must stay under the system touch slop for the gesture to count as a tap.
        return abs(touchEvent.rawX - touchDownX) < ViewConfiguration.get(context).scaledTouchSlop &&
                abs(touchEvent.rawY - touchDownY) < ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun isOutOfBounds(i: Int): Boolean {
        // Rejects a step that would push the panel's bottom past screenHeight minus the bottom
        // margin, or its top above topMarginHeight; e.g. y 100, status bar 80, height 200, step 50
        // gives a bottom of 430.
        return ((floatLayoutParams.y + statusBarHeight + windowHeight) + i > screenHeight - bottomMarginHeight) || ((floatLayoutParams.y + statusBarHeight) + i < topMarginHeight)
    }

    // Sets the hidden private window flag 0x40 through reflection before the layout is updated
    private fun applyPrivateFlags(layoutParams: WindowManager.LayoutParams) {
        // Any reflection failure is caught and only logged, so the layout update still goes ahead
        // without the flag.
        try {
            val layoutInParentField = layoutParams.javaClass.getField("privateFlags")
            val layoutInParent = layoutInParentField[floatLayoutParams] as Int
            layoutParams.javaClass.getField("privateFlags")[floatLayoutParams] =
                layoutInParent or 0x00000040
        } catch (e: Exception) {
            Logger.info(TAG, "close anim failed: ${e.message}")
        }
    }

    internal fun setBackListenerEnable(enable: Boolean) {
        // Clearing FLAG_NOT_FOCUSABLE lets the window take key focus so dispatchKeyEvent sees the
        // back key; only the params change, so the caller must still apply them through
        // updateWindowLayout.
        if (enable) {
            floatLayoutParams.flags = floatLayoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
        } else {
            floatLayoutParams.flags = floatLayoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
    }

    internal fun updateWindowLayout(
        windowManager: WindowManager,
        view: View,
        layoutParams: WindowManager.LayoutParams
    ) {
        applyPrivateFlags(layoutParams)
        // The attach check keeps updates before show() or after removal from reaching
        // WindowManager.updateViewLayout, which expects an attached view.
        if (view.isAttachedToWindow) {
            windowManager.updateViewLayout(view, layoutParams)
        }
    }

    fun startHideAnimation() {
        val pathInterpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
        // Slides the content by a full panel width toward its own screen edge while fading it out.
        val targetX = if (isLeftSide) -windowMaxWidth else windowMaxWidth
        // The fade starts from the current alpha, so a collapsed panel at 0.5 fades from there
        // instead of jumping to 1.
        val fadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", contentView.alpha, 0f)
        val translateAnimator = ObjectAnimator.ofFloat(contentView, "translationX", targetX.toFloat())

        // Teardown runs on the fade's end: unregister the receiver, stop the icon animation, drop
        // the children, then remove the window if it is still attached.
        fadeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                try {
                    homeKeyReceiver.unregisterSafely()
                } catch (e: Exception) {
                    Logger.error(TAG, e.message)
                }
                binding.playIcon.stopAnimationAndReset()
                removeAllViews()
                Logger.info(TAG, "remove")
                if (isAttachedToWindow) {
                    windowManager.removeView(this@ArticleFloatView)
                }
            }
        })

        AnimatorSet().apply {
            playTogether(fadeAnimator, translateAnimator)
            duration = animDuration
            interpolator = pathInterpolator
            start()
        }
    }

    fun switchPlayState(paused: Boolean) {
        val pathInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
        // Canceling first means the old set's end listener applies its visibility before this
        // branch sets new ones, so the new state is not overwritten.
        currentAnimator?.cancel()
        if (paused) {
            // The restart button must be visible before its alpha rises, or the fade-in would not
            // show.
            binding.restartButton.visibility = View.VISIBLE
            val iconAnimator = ObjectAnimator.ofFloat(binding.playIcon, "alpha", 0f)
            val pauseAnimator = ObjectAnimator.ofFloat(binding.pauseButton, "alpha", 0f)
            val restartAnimator = ObjectAnimator.ofFloat(binding.restartButton, "alpha", 1f)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(iconAnimator, pauseAnimator, restartAnimator)
            animatorSet.duration = fadeDuration
            animatorSet.interpolator = pathInterpolator
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The pause button becomes GONE only after it has faded out, and
                    // onConfigurationChanged reads that value as the paused state.
                    binding.pauseButton.visibility = View.GONE
                    binding.playIcon.stopAnimationAndReset()
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            animatorSet.start()
            currentAnimator = animatorSet
            Logger.info(TAG, "pause ui")
        } else {
            binding.pauseButton.visibility = View.VISIBLE
            binding.playIcon.visibility = View.VISIBLE
            // The icon animation restarts before the fade-in, so the icon is already moving when
            // it appears.
            binding.playIcon.playAnimation()
            val iconAnimator = ObjectAnimator.ofFloat(binding.playIcon, "alpha", 1f)
            val pauseAnimator = ObjectAnimator.ofFloat(binding.pauseButton, "alpha", 1f)
            val restartAnimator = ObjectAnimator.ofFloat(binding.restartButton, "alpha", 0f)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(iconAnimator, pauseAnimator, restartAnimator)
            animatorSet.duration = fadeDuration
            animatorSet.interpolator = pathInterpolator
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Restart is hidden only after its fade-out finishes.
                    binding.restartButton.visibility = View.GONE
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            animatorSet.start()
            currentAnimator = animatorSet
            Logger.info(TAG, "play ui")
        }
    }

    /**
     * The getter writes into the shared floatLayoutParams and returns that same object, so it must
     * be read after isLeftSide and defaultY are set, as show() does.
     */
    private val initWindowParam: WindowManager.LayoutParams
        get() {
            floatLayoutParams.apply {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                format = PixelFormat.RGBA_8888
                // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it,
                // while FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
                flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
                gravity = Gravity.START or Gravity.TOP
                width = windowMaxWidth
                height = windowHeight
                x = if (isLeftSide) 0 else screenWidth - windowMaxWidth
                // Stored relative to the status bar, e.g. defaultY 600 with a status bar of 80
                // gives y = 520.
                y = defaultY - statusBarHeight
            }
            return floatLayoutParams
        }

    /**
     * Collapses an expanded panel when the system closes dialogs for home or recent apps, or when
     * the screen turns off or on.
     */
    private inner class HomeKeyReceiver : BroadcastReceiver() {
        private var registeredContext: Context? = null
        private var isRegistered = false
        private val reasonKey = "reason"
        private val homeKeyValue = "homekey"
        private val recentAppsValue = "recentapps"

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    // A broadcast without a reason extra is ignored.
                    val reason = intent.getStringExtra(reasonKey) ?: return
                    if (reason == homeKeyValue || reason == recentAppsValue) {
                        Logger.info(TAG, "onReceive: $reason")
                        if (isExpanded) showPanel(false)
                    }
                }

                Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON -> {
                    Logger.info(TAG, "onReceive: action")
                    if (isExpanded) showPanel(false)
                }
            }
        }

        fun register(context: Context) {
            val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            // The context is kept so unregisterSafely unregisters from the same context that
            // registered.
            registeredContext = context
            // The flag prevents a second registration if register is called again before
            // unregisterSafely.
            if (!isRegistered) {
                isRegistered = true
                context.registerReceiver(this, intentFilter)
            }
        }

        fun unregisterSafely() {
            try {
                if (isRegistered) {
                    registeredContext!!.unregisterReceiver(this)
                }
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, e.message)
            } finally {
                // Reset in finally so that even after a failed unregister, a later register call
                // registers again.
                isRegistered = false
            }
        }
    }

    companion object {
        private const val TAG = "ArticleFloatView"
        private const val REPORT_CLICK_FOLD = "click_fold"
        private const val REPORT_CLICK_CLOSE = "click_close"
        private const val REPORT_CLICK_RESTART = "click_restart"
        private const val REPORT_CLICK_PAUSE = "click_pause"
    }

}
