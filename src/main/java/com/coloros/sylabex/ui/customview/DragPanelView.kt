/*
 * Moves the window that hosts this panel up and down as the user drags it. attachWindow hands over
 * the WindowManager, layout params and root view. onTouchEvent then adds each vertical raw-touch
 * delta to the params' y, keeps y between the status bar height and calculateMaxY, and pushes it
 * with updateViewLayout. A GestureDetector fed from dispatchTouchEvent sets isScrolling on scroll
 * or fling, which lets onInterceptTouchEvent take the gesture from child views, so drags that
 * start on them also move the panel.
 */
package com.coloros.sylabex.ui.customview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.coloros.sylabex.R
import com.garberex.appcompat.uiutil.UIUtil
import kotlin.math.abs
import app.util2.Logger
import util.ResourceUtil
import util.ScreenUtil
import util.clamp
import util.isLandscape

class DragPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    GestureDetector.OnGestureListener {
    private var openPosition: Float = 0f
    private var closedPosition: Float = 0f
    private var isDraggable: Boolean = true

    companion object {
        private const val TAG = "DragPanelView"
    }

    private var windowManager: WindowManager? = null
    private var hasFlung = false
    private var isScrolling = false
    private var lastTouchY = -1f
    private var lastTouchX = -1f
    private var statusBarHeight = 0
    private var panelHeight = 0
    private lateinit var mParams: WindowManager.LayoutParams
    private lateinit var mRootView: View
    private var bottomMargin = ResourceUtil.getDimension(R.dimen.global_drag_bottom_margin).toInt()
    private var isFullScreen: Boolean = ScreenUtil.isFullScreen()
    private var hasNavBar: Boolean = ScreenUtil.hasNavigationBar()

    init {
        panelHeight = ScreenUtil.getScreenHeight(context)
        statusBarHeight = UIUtil.getStatusBarHeight(context)
    }

    /**
     * Picks whichever of openPosition and closedPosition is closer to the first child's
     * translationX, treating a missing child as 0; a tie returns closedPosition.
     */
    private fun getNearPosition(): Float {
        val contentView: View? = getContentView()
        val distanceToOpenPosition: Float =
            kotlin.math.abs(openPosition - (contentView?.translationX ?: 0f))
        val distanceToClosedPosition: Float =
            kotlin.math.abs(closedPosition - (contentView?.translationX ?: 0f))
        val nearPosition: Float = if (distanceToOpenPosition < distanceToClosedPosition) {
            openPosition
        } else {
            closedPosition
        }

        return nearPosition
    }

    /**
     * Gives the largest allowed top y: screen height minus the panel height, the reserved
     * navigation bar and the bottom margin. For example, screen 2400, height 300, bar 120 and
     * margin 40 give 1940.
     */
    fun calculateMaxY(context: Context, height: Int = getHeight()): Int {
        // The navigation bar is reserved in full-screen mode whenever present, otherwise only in
        // portrait. isFullScreen is read once at construction, while hasNavBar is reread on
        // configuration change.
        val exSpace = if (isFullScreen) {
            if (hasNavBar) {
                ScreenUtil.getNavigationBarHeight()
            } else {
                0
            }
        } else {
            if (hasNavBar && !isLandscape(context)) {
                ScreenUtil.getNavigationBarHeight()
            } else {
                0
            }
        }
        return panelHeight - height - exSpace - bottomMargin
    }

    private var gestureDetector: GestureDetector = GestureDetector(context, this)

    fun attachWindow(
        manager: WindowManager,
        params: WindowManager.LayoutParams,
        rootView: View
    ) {
        this.windowManager = manager
        this.mParams = params
        this.mRootView = rootView
    }

    fun setPositions(openPosition: Float, closedPosition: Float, isDraggable: Boolean) {
        this.isDraggable = isDraggable
        this.openPosition = openPosition
        this.closedPosition = closedPosition
    }

    /**
     * The detector sees every event before the children and before interception, so isScrolling is
     * already set when onInterceptTouchEvent runs for the same event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        panelHeight = ScreenUtil.getScreenHeight(context)
        statusBarHeight = UIUtil.getStatusBarHeight(context)
        hasNavBar = ScreenUtil.hasNavigationBar()

        Logger.d(TAG, "config changed : height = $panelHeight, barHeight = $statusBarHeight")

        super.onConfigurationChanged(newConfig)
    }


    /**
     * Each new gesture starts without interception until the detector sees a scroll or fling.
     */
    override fun onDown(e: MotionEvent): Boolean {
        isScrolling = false
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        isScrolling = true
        hasFlung = true
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (isScrolling) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        isScrolling = true
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        isScrolling = false
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_MOVE -> {
                    val x = it.rawX
                    val y = it.rawY
                    // -1 marks that no move has been seen since the last up or cancel, so the
                    // first move of a gesture only records a baseline.
                    if (lastTouchX != -1.0f) {
                        val deltaY = y - lastTouchY
                        // The null check leaves the lateinit mParams and mRootView untouched until
                        // attachWindow has been called.
                        windowManager?.also {
                            // Moves of 2 px or less are dropped. Because lastTouchY is still
                            // updated below, they are not accumulated either.
                            if (abs(deltaY) > 2.0F) {
                                // For example, y 500 and deltaY 30.6 give 530 after truncation,
                                // which clamp then limits to the range from statusBarHeight to
                                // calculateMaxY.
                                val newY =
                                    mParams.y + deltaY.toInt()
                                val fixY = clamp(
                                    newY,
                                    statusBarHeight,
                                    calculateMaxY(context)
                                )
                                if (fixY != mParams.y) {
                                    mParams.y = fixY
                                    it.updateViewLayout(mRootView, mParams)
                                }
                            }
                        }
                    }
                    lastTouchX = x
                    lastTouchY = y
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastTouchX = -1.0f
                    lastTouchY = -1.0f
                }
            }
        }
        // Always returns true so the panel keeps receiving the gesture after its down event.
        return true
    }

    private fun getContentView(): View? {
        var contentView: View? = null
        try {
            contentView = getChildAt(0)
        } catch (_: Exception) {
        }
        return contentView
    }

}
