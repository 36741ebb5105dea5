/*
 * A floating text-to-speech player bubble pinned to the left or right screen edge, which the user
 * can drag only vertically. Touches first move the window; a release that stayed within the touch
 * slop counts as a tap. A tap on the panel area hides the bubble and opens a bottom alert at the
 * touch point, and a tap on the close area stops playback and tears the window down. Player state
 * callbacks start and stop the Lottie animation. Remembered positions are kept per fold status and
 * orientation, so the bubble returns to where it was after a rotation.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ScreenUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.responsiveui.config.UIConfig

import app.util2.Logger

import tts.audio.HeadsetHelper

import kotlin.math.abs

class TTSFloatWindow(context: Context) : TTSBaseWindow(context) {
    private var mContentView: View? = null
    private var mTtsPlayAlert: TTSPlayBottomAlert? = null
    /**
     * Raw screen Y recorded at ACTION_DOWN; each later event's drag offset is measured from it and
     * added to mPositionY.
     */
    private var mDragStartY: Int = 0
    /**
     * Width and height are re-read in onConfigurationChanged, because the right-edge x and the
     * drag clamp depend on them.
     */
    private var mScreenWidth: Int
    private var mScreenHeight: Int
    private val mWindowWidth by lazy {
        context.resources.getDimensionPixelSize(
            R.dimen.tts_play_float_window_width
        )
    }
    private val mWindowHeight by lazy {
        context.resources.getDimensionPixelSize(
            R.dimen.tts_play_float_window_height
        )
    }
    private val mLimitMargin by lazy {
        context.resources.getDimensionPixelSize(
            R.dimen.tts_float_window_margin_limit
        )
    }
    /**
     * Gap from the screen edge: left x is mOffsetX, right x is screenWidth - mWindowWidth -
     * mOffsetX (e.g. 1080 - 160 - 24 = 896).
     */
    private val mOffsetX by lazy {
        context.resources.getDimensionPixelSize(
            R.dimen.tts_float_window_margin_screen
        )
    }
    /**
     * Reset to true on each ACTION_DOWN and cleared once a move exceeds mTouchSlop; while false,
     * events are consumed without tap handling.
     */
    private var mTapEnabled = true
    private val mTouchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The four points hold remembered positions keyed by fold status and orientation; Point(0, 0)
     * is treated as "not set yet".
     */
    private val mFoldPoint = Point()
    private val mFoldLandscapePoint = Point()
    /**
     * Starts as UNKNOWN and mScreenLayout starts as 0, so the first updateWindowPosition call
     * counts as a change unless both values come back unchanged.
     */
    private var mScreenStatus = UIConfig.Status.UNKNOWN
    private var mScreenLayout = 0  //portrait or landscape
    private val mTag = "TTSFloatWindow"
    private val mUnfoldPoint = Point()
    private val mUnfoldLandscapePoint = Point()

    init {
        val size = ScreenUtil.getScreenSize(context)
        mScreenWidth = size[0]
        mScreenHeight = size[1]
    }

    override fun inflateContentView() {
        // Each side has its own layout, so mIsLeft must be settled before inflation.
        val layoutId = if (mIsLeft) R.layout.tts_play_float_window_view_left
        else R.layout.tts_play_float_window_view_right
        mContentView = inflate(context, layoutId, null)
        addView(
            mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun updateLayoutParams() {
        val params = windowLayoutParams
        if (mIsLeft) {
            params.x = mOffsetX
            params.windowAnimations = R.style.TTSFloatWindowAnimationLeft
        } else {
            // Example: screen 1080, window 160, offset 24 gives x = 896, so the right edge of the
            // bubble sits 24 px from the screen edge.
            params.x = mScreenWidth - mWindowWidth - mOffsetX
            params.windowAnimations = R.style.TTSFloatWindowAnimationRight
        }
        params.y = mPositionY
        params.width = mWindowWidth
        params.height = mWindowHeight
    }

    /**
     * Touches outside the bubble never dismiss it; only onBack or the close area remove it.
     */
    override val isDismissOnOutside: Boolean
        get() = false

    /**
     * Stops playback and removes the windows. Returning true marks the back event as handled.
     */
    override fun onBack(): Boolean {
        super.onBack()
        Logger.d(mTag, "onBack")
        mTTSPlayer?.stopPlayback()
        releaseWindow()
        return true
    }

    override fun onHeadSetPlugStateChanged() {
        Logger.d(mTag, "onHeadSetPlugStateChanged...")
        // Only acts while playing: auto play is switched off and the pause is flagged as caused by
        // the headset.
        if (mTTSPlayer?.isPlaying == true) {
            mTTSPlayer?.setAutoPlay(false)
            HeadsetHelper.setPausedByHeadset(true)
        }
    }

    override fun onWindowShow() {
        super.onWindowShow()
        playAnim(mTTSPlayer?.isPlaying == true)
        // State 1 stops the animation, states 2 and 3 start it, and state 4 closes the window
        // through onBack. Other values are ignored.
        mTTSPlayer?.setStateListener { state ->
            when (state) {
                1 -> playAnim(false)
                2, 3 -> playAnim(true)
                4 -> onBack()
            }
        }
        // Must run before the auto-panel branch below, which shows mTtsPlayAlert.
        initTtsPlayAlert()

        //auto play alert
        if (mAutoPanel) {
            // In auto-panel mode the bubble is hidden and the alert is shown straight away.
            hideFloatWindow()
            mTtsPlayAlert?.show(SylaBexApplication.holder.sceneObjectFactory)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateWindowPosition()
        updateViews(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mTtsPlayAlert?.onConfigurationChanged(newConfig)

        // The screen size is refreshed before updateWindowPosition so that edge x values use the
        // new dimensions.
        val size = ScreenUtil.getScreenSize(context)
        mScreenWidth = size[0]
        mScreenHeight = size[1]
        Logger.d(mTag, "onConfigurationChanged mScreenWidth：$mScreenWidth,mScreenHeight:$mScreenHeight")
        // The cast assumes the view was added through WindowManager.
        val params = layoutParams as WindowManager.LayoutParams
        params.width = mWindowWidth
        params.height = mWindowHeight
        params.y = mPositionY
        layoutParams = params
        updateWindowPosition()
        updateViews(this)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event gives moveY 0.
        val moveY = event?.rawY?.toInt() ?: 0
        // Example: mPositionY 600, down at raw Y 900, move to 1000 gives curY 700.
        var curY = mPositionY + moveY - mDragStartY
        // Clamped to [mWindowHeight, screenHeight - mWindowHeight - mLimitMargin -
        // layoutParams.height]; e.g. 2400 - 160 - 40 - 160 caps curY at 2040.
        if (curY < mWindowHeight) {
            curY = mWindowHeight
        } else if (curY > mScreenHeight - mWindowHeight - mLimitMargin - layoutParams.height) {
            curY = mScreenHeight - mWindowHeight - mLimitMargin - layoutParams.height
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mDragStartY = moveY
                mTapEnabled = true
            }

            MotionEvent.ACTION_MOVE -> {
                // The window follows every move, even inside the slop; passing the slop only
                // cancels the tap.
                updateWindowY(curY)
                if (abs(moveY - mDragStartY) > mTouchSlop) {
                    mTapEnabled = false
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Committing curY here makes it the base for the next drag.
                mPositionY = curY
            }
        }
        return if (mTapEnabled) {
            // A release that stayed within the slop is hit-tested as a tap before normal view
            // handling.
            if (event != null && event.action == MotionEvent.ACTION_UP) handleActionUp(event)
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    private fun updateWindowPosition() {
        val params = windowLayoutParams
        val point = ScreenUtil.getScreenSize(context)
        val windowWidth = point[0]
        val windowHeight = point[1]
        val newStatus = ScreenUtil.getUIConfigStatus(context)
        // Both the status and the orientation are stored before the early return, so an unchanged
        // call leaves the remembered points untouched.
        val statusChanged = mScreenStatus !== newStatus
        val newOrientation = ScreenUtil.getUiOrientation(context)
        val layoutChanged = mScreenLayout != newOrientation
        mScreenStatus = newStatus
        mScreenLayout = newOrientation
        if (!statusChanged && !layoutChanged) {
            return
        }
        val portraitPoint = pickPortraitPoint(newStatus)
        // mScreenStatus already holds newStatus here, so both picks use the same status.
        val landscapePoint = pickLandscapePoint(mScreenStatus)
        if (mScreenLayout == Configuration.ORIENTATION_LANDSCAPE) {
            //update landscape
            // keep the position the window had in the orientation being left
            if (portraitPoint != Point(0, 0) && !statusChanged && layoutChanged) {
                portraitPoint[params.x] = params.y
            }
            if (landscapePoint == Point(0, 0)) {
                // Default position: the side edge x and the vertical middle, e.g. windowHeight
                // 2400 gives y 1200.
                landscapePoint[if (mIsLeft) mOffsetX else windowWidth - mWindowWidth - mOffsetX] =
                    windowHeight / 2
            }
            Logger.d("ScreenUtil", "update landscape")
            params.x = landscapePoint.x
            params.y = landscapePoint.y
        } else {
            //update portrait
            // keep the position the window had in the orientation being left
            if (landscapePoint != Point(0, 0) && !statusChanged && layoutChanged) {
                landscapePoint[params.x] = params.y
            }
            if (portraitPoint == Point(0, 0)) {
                portraitPoint[if (mIsLeft) mOffsetX else windowWidth - mWindowWidth - mOffsetX] =
                    windowHeight / 2
            }
            Logger.d("ScreenUtil", "update portrait")
            params.x = portraitPoint.x
            params.y = portraitPoint.y
        }
        Logger.d("ScreenUtil", "update param: x-" + params.x + " y-" + params.y)
        // mPositionY is kept in sync so the next drag starts from the new y.
        mPositionY = params.y
        updateWindowLocation(params.x, params.y)
    }

    private fun pickPortraitPoint(newStatus: UIConfig.Status): Point {
        // Any status other than FOLD, UNKNOWN included, uses the unfolded points.
        return if (newStatus === UIConfig.Status.FOLD) mFoldPoint else mUnfoldPoint
    }

    private fun pickLandscapePoint(mScreenStatus: UIConfig.Status): Point {
        return if (mScreenStatus === UIConfig.Status.FOLD) mFoldLandscapePoint else mUnfoldLandscapePoint
    }

    /**
     * Runs on attach and on each configuration change, so the background, the icon and the day or
     * night Lottie file follow theme changes. The animation is restarted if audio is already
     * playing.
     */
    private fun updateViews(contentView: View) {
        val playIconContainer = contentView.findViewById<ConstraintLayout>(R.id.play_icon_container)
        val playIcon = contentView.findViewById<ImageView>(R.id.play_icon)
        val lottieImageView = contentView.findViewById<LottieAnimationView>(R.id.lottie_play)
        val roundView = ContextCompat.getDrawable(context, R.drawable.tts_play_float_window_background)
        if (roundView != null) {
            // Bounds are set to the drawable's minimum size before it is assigned.
            roundView.setBounds(0, 0, roundView.minimumWidth, roundView.minimumHeight)
            playIconContainer?.background = roundView
        }
        //icon
        val drawable = ContextCompat.getDrawable(context, R.drawable.tts_play_icon)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            playIcon?.setImageDrawable(drawable)
        }
        //lottie
        val lottieId = if (COUIDarkModeUtil.isNightMode(context)) {
            R.raw.tts_playing_white
        } else {
            R.raw.tts_playing_black
        }
        lottieImageView?.setAnimation(lottieId)
        Logger.d(mTag, "isPlaying ${mTTSPlayer?.isPlaying}")
        if (mTTSPlayer?.isPlaying == true) {
            lottieImageView?.playAnimation()
        }
    }

    private fun playAnim(play: Boolean) {
        Logger.d(mTag, "playAnim  $play")
        // The view is looked up through rootView, so nothing happens if the Lottie view is not
        // found there.
        val lottieImageView = rootView?.findViewById<LottieAnimationView>(R.id.lottie_play)
        lottieImageView?.also {
            if (play) it.playAnimation() else it.cancelAnimation()
        }
    }

    /**
     * Hit-tests only the horizontal position, in view-local coordinates, against the panel and
     * close containers. The alert itself is anchored with raw screen coordinates.
     */
    private fun handleActionUp(event: MotionEvent) {
        mContentView?.also { contentView ->
            val propsLayout = contentView.findViewById<FrameLayout>(R.id.tts_float_panel_container)
            val closeLayout = contentView.findViewById<FrameLayout>(R.id.tts_float_close_container)

            if (event.x > propsLayout.left && event.x < propsLayout.right) {
                hideFloatWindow()
                // The alert's existing anchor point object is reused and moved to the touch point.
                val anchorPoint = mTtsPlayAlert?.let {
                    it.getAnchorPoint()
                } ?: Point()
                anchorPoint.set(event.rawX.toInt(), event.rawY.toInt())
                Logger.d(
                    mTag, "onMotionEventActionUp x:" + event.rawX + ", y:" + event.rawY
                )
                mTtsPlayAlert?.setAnchorPoint(anchorPoint)
                mTtsPlayAlert?.show(SylaBexApplication.holder.sceneObjectFactory)
            }
            if (event.x > closeLayout.left && event.x < closeLayout.right) {
                onBack()
            }
        }
    }

    private fun initTtsPlayAlert() {
        Logger.d(mTag, "initTtsPlayAlert  $mTtsPlayAlert")
        // The alert is created once, with dragging allowed only on the left side. The player and
        // the dismiss listener are attached again on every show.
        if (mTtsPlayAlert == null) {
            mTtsPlayAlert = TTSPlayBottomAlert()
            mTtsPlayAlert?.setAllowDrag(mIsLeft)
            updateAlertAnchor()
        }
        mTtsPlayAlert?.attachPlayService(mTTSPlayer)
        mTtsPlayAlert?.setOnDismissListener { dialog ->
            Logger.d(mTag, "mTTSPlayBottomAlert  dismiss  ${mTTSPlayer?.isPlayFinished}")
            // After a finished playback the window closes; otherwise the bubble comes back without
            // the show animation flag.
            if (mTTSPlayer?.isPlayFinished == true) {
                onBack()
            } else {
                showFloatWindow(false)
            }
        }
    }

    private fun updateAlertAnchor() {
        mTtsPlayAlert?.also {
            // The anchor sits on the bubble's screen edge: x 0 on the left, or the display width
            // on the right, at mInitAnchorPositionY.
            it.setAnchorPoint(if (mIsLeft) Point(
                0, mInitAnchorPositionY,
            ) else Point(
                ScreenUtil.getDisplayWidth(context), mInitAnchorPositionY
            ))

            it.setContainer(mAnchorRootLayout)
        }
    }

    fun releaseWindow() {
        // The anchor root layout is removed from the window manager, and the player reference and
        // the alert are dropped so later callbacks find them null.
        if (mAnchorRootLayout != null) {
            mWindowManager.removeView(mAnchorRootLayout)
        }
        mTTSPlayer = null
        mTtsPlayAlert?.release()
        mTtsPlayAlert = null
    }

    fun dismissAlert() {
        // Closes only the alert dialog; the bubble and the player stay as they are.
        mTtsPlayAlert?.dismissDialog()
    }
}
