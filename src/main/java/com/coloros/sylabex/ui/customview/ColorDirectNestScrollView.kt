/*
 * Reports the scroll phase of a NestedScrollView to one listener. Moves report DRAG, and lifting
 * the finger starts pollScrollState, which samples scrollY about every 50 ms, reporting SCROLLING
 * while it changes and IDLE once it stops. isTracking is shared by the touch handler and the
 * polling loop, and a new ACTION_DOWN clears it, which ends any pending loop.
 */
package com.coloros.sylabex.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import app.util2.Logger
import util.ThreadUtil
import util.runOnUiThread

class ColorDirectNestScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var lastScrollY: Int = 0
    private var isTracking: Boolean = false

    private var changeStatListener: ((ScrollState) -> Unit)? = null

    private var lastCheckTime: Long = 0

    /**
     * Only one listener is kept; a later call replaces it.
     */
    fun setChangeStatListener(changeStateListener: (ScrollState) -> Unit) {
        changeStatListener = changeStateListener
    }

    // Checks the scroll position every 50 ms until it stops changing, without blocking the thread.
    private fun pollScrollState() {
        ThreadUtil.checkRenderThread()
        if (isTracking) {
            // The time gate also covers a poll that arrives early, such as one started by a second
            // ACTION_UP while a loop is already pending; that poll then only reschedules.
            if (System.currentTimeMillis() - lastCheckTime > 50) {
                lastCheckTime = System.currentTimeMillis()
                val newScrollY = scrollY
                Logger.d(TAG, "newScrollY:$newScrollY,lastScrollY:$lastScrollY")
                // Two samples taken at least 50 ms apart with the same scrollY count as stopped.
                if (newScrollY - lastScrollY == 0) {
                    isTracking = false
                    runOnUiThread {
                        changeStatListener?.invoke(ScrollState.IDLE)
                    }
                } else {
                    runOnUiThread {
                        changeStatListener?.invoke(ScrollState.SCROLLING)
                    }
                }
                lastScrollY = newScrollY
            }
            // Checked again in 50 ms on this thread, so the fling runs between the checks.
            if (isTracking) postDelayed({ pollScrollState() }, 50)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isTracking = false
            }
            MotionEvent.ACTION_UP -> {
                isTracking = true
                pollScrollState()
            }
            MotionEvent.ACTION_MOVE -> {
                isTracking = true
                // DRAG is delivered directly from the touch handler, unlike the polled states.
                changeStatListener?.invoke(ScrollState.DRAG)
            }
        }
        return super.onTouchEvent(ev)
    }

    enum class ScrollState {
        DRAG,
        SCROLLING,
        IDLE
    }

    companion object {
        private const val TAG = "ColorDirectNestScrollView"
    }
}
