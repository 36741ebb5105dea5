/*
 * Reports the drag, scrolling and idle phases of this NestedScrollView to a single listener. Each
 * move reports DRAG directly. Lifting the finger starts pollScrollState, which compares scrollY
 * between checks and reports SCROLLING while the value changes, then IDLE once it holds still,
 * after which polling stops.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.MainHandlerHolder

class ColorDirectNestScrollView @JvmOverloads constructor(
          context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Holds the scrollY seen at the previous check and carries over between gestures, so the first
     * check after a lift compares against that older value.
     */
    private var lastScrollY = 0
    private var changeStateListener: ((ScrollState) -> Unit)? = null
    private var lastCheckTime = 0L
    private var tracking = false

    companion object {
        const val TAG = "ColorDirectNestScrollView"
    }

    enum class ScrollState {
        DRAG,
        SCROLLING,
        IDLE,
    }

    // Checks scrollY every 50 ms until it stops changing, then reports IDLE
    private fun pollScrollState() {
        // Asserts the main thread, where scrollY is read.
        check(MainHandlerHolder.getMainHandler().looper.isCurrentThread)

        if (tracking) {
            val curTime = System.currentTimeMillis()
            // A posted check that runs exactly 50 ms after the last one compares nothing and only
            // reposts, because the gap must exceed 50.
            if (curTime - lastCheckTime > 50) {
                lastCheckTime = System.currentTimeMillis()
                val newScrollY = this.scrollY
                Logger.log(TAG, "newScrollY:$newScrollY,lastScrollY:$lastScrollY")
                // With lastScrollY at 120, checks reading 400, 430 and 430 report SCROLLING,
                // SCROLLING, then IDLE, and the loop ends.
                if (newScrollY - lastScrollY == 0) {
                    tracking = false
                    // These two states go through DelayExecutor, whereas DRAG is invoked straight
                    // from onTouchEvent.
                    DelayExecutor.execute {
                        changeStateListener?.invoke(ScrollState.IDLE)
                    }
                } else {
                    DelayExecutor.execute {
                        changeStateListener?.invoke(ScrollState.SCROLLING)
                    }
                }
                lastScrollY = newScrollY
            }
            // Checked again in 50 ms on this thread, so the fling runs between the checks.
            if (tracking) postDelayed({ pollScrollState() }, 50)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                tracking = true
                changeStateListener?.invoke(ScrollState.DRAG)
            }
            MotionEvent.ACTION_UP -> {
                tracking = true
                pollScrollState()
            }
            MotionEvent.ACTION_DOWN -> {
                // If a pending check runs before the next move, it finds tracking false, so it
                // reports nothing and posts no follow-up.
                tracking = false
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setChangeStatListener(changeStateListener: (ScrollState) -> Unit) {
        this.changeStateListener = changeStateListener
    }

}
