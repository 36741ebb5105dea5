/*
 * Hosts content in its own window and lets the user drag that window up and down. A
 * GestureDetector sees every event first. Once it detects a scroll or fling, onInterceptTouchEvent
 * takes the rest of the gesture away from the children, and onTouchEvent turns raw y movement into
 * new WindowManager y values, bounded by statusBarHeight and computeMaxY. attachWindow must supply
 * the manager, params and root view before any move takes effect. Configuration changes refresh
 * the measured screen and bar heights.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.util.ResourceUtil as ResourceHelper
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.clamp
import com.coloros.sylabex.util.isLandscape
import com.garberex.appcompat.uiutil.UIUtil
import kotlin.math.abs

class DragPanelView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    GestureDetector.OnGestureListener {

    companion object {
        private const val TAG = "DragPanelView"
    }

    /**
     * Null until attachWindow runs. The check in onTouchEvent therefore also ensures that mParams
     * and mRootView, which are set in the same call, are initialized.
     */
    private var windowManager: WindowManager? = null
    private lateinit var mParams: WindowManager.LayoutParams
    private lateinit var mRootView: View
    private val gestureDetector: GestureDetector
    /**
     * -1 means no move has been seen since the last up or cancel, so the first move only records a
     * position.
     */
    private var lastX = -1f
    private var lastY = -1f
    private var flinging = false
    private var leftPosition = 0f
    private var rightPosition = 0f
    private var screenHeight = 0
    private var statusBarHeight = 0
    private var enabled = false
    private var intercepting = false
    private var bottomMargin = 0
    /**
     * Read only once, unlike softNavBarHide, which onConfigurationChanged refreshes.
     */
    private var foldingModeActive = false
    private var softNavBarHide = false

    init {
        screenHeight = ScreenUtil.getRealScreenHeight(context)
        statusBarHeight = UIUtil.getStatusBarHeight(context)
        gestureDetector = GestureDetector(context, this)
        enabled = true
        bottomMargin = ResourceHelper.getDimension(R.dimen.expand_btn_height).toInt()
        foldingModeActive = ScreenUtil.isFoldingModeActive()
        softNavBarHide = ScreenUtil.isSoftNavigationBarHide()
    }

    // Largest window y that keeps the panel above the navigation bar and bottom margin
    fun computeMaxY(context: Context, h: Int = height): Int {
        // The navigation bar height is subtracted only while the soft bar is reported hidden and
        // the device is either in folding mode or not in landscape. Example: screenHeight 2400, h
        // 300, bar 100 and bottomMargin 120 give 1880, or 1980 when the bar is not counted.
        val navBarHeight = when {
                foldingModeActive && softNavBarHide -> {
                    ScreenUtil.getNavigationBarHeight()
                }
                !foldingModeActive && softNavBarHide && !context.isLandscape() -> {
                    ScreenUtil.getNavigationBarHeight()
                }
                else -> 0
            }
        return screenHeight - h - navBarHeight - bottomMargin
    }

    private fun getContentView(): View? {
        return try {
            getChildAt(0)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns whichever of leftPosition and rightPosition lies nearer the content's translationX,
     * treating a missing child as 0; a tie goes to rightPosition.
     */
    private fun getNearPosition(): Float {
        val contentView = getContentView()
        return if (abs(leftPosition - (contentView?.translationX ?: 0f)) < abs(rightPosition - (contentView?.translationX
                        ?: 0f))) {
            leftPosition
        } else {
            rightPosition
        }
    }

    fun attachWindow(
        manager: WindowManager, params: WindowManager.LayoutParams, rootView: View,
    ) {
        windowManager = manager
        this.mParams = params
        this.mRootView = rootView
    }

    fun setPositions(left: Float, right: Float, fromMenu: Boolean) {
        enabled = fromMenu
        leftPosition = left
        rightPosition = right
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector runs before the normal dispatch, so the intercept flag is already set when
        // onInterceptTouchEvent sees the same event.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        screenHeight = ScreenUtil.getRealScreenHeight(context)
        statusBarHeight = UIUtil.getStatusBarHeight(context)
        softNavBarHide = ScreenUtil.isSoftNavigationBarHide()
        Logger.log(TAG, "config changed : height = $screenHeight, barHeight = $statusBarHeight")
        super.onConfigurationChanged(newConfig)
    }


    override fun onDown(e: MotionEvent): Boolean {
        intercepting = false
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        intercepting = true
        flinging = true
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (intercepting) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLongPress(e: MotionEvent) {
    }

    /**
     * Scroll and fling both route later events to this view, while down and single tap clear that;
     * the false return values are ignored by dispatchTouchEvent.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        intercepting = true
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        intercepting = false
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because moving the window shifts view-local
                // ones.
                val x = event.rawX
                val y = event.rawY
                if (lastX != -1f) {
                    val distance = y - lastY
                    // Moves of 2 px or less are ignored, but lastY still advances, so they are
                    // dropped rather than summed. From mParams.y 200 and lastY 500, a rawY of 510
                    // moves the window to 210, while steady 2 px steps never move it.
                    if (windowManager != null && abs(distance) > 2f) {
                        val y = (mParams.y + distance.toInt()).clamp(statusBarHeight, computeMaxY(context))
                        // Skips the layout update when the bounds leave y unchanged.
                        if (y != mParams.y) {
                            mParams.y = y
                            windowManager!!.updateViewLayout(mRootView, mParams)
                        }
                    }
                }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                lastX = -1f
                lastY = -1f
            }
        }
        // Returns true so the view keeps receiving the whole gesture.
        return true
    }
}
