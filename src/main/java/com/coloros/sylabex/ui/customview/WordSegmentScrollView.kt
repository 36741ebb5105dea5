/*
 * Scroll view that reports touch release to an optional listener and, during moves, may report an
 * offset. On every move it also stops ancestors from intercepting the gesture, and it leaves the
 * actual scrolling to the base class.
 */
package com.coloros.sylabex.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garberex.appcompat.scrollview.COUINestedScrollView

class WordSegmentScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : COUINestedScrollView(context, attrs, defStyleRes) {

    private var onScrollListener: OnScrollListener? = null

    fun setOnScrollListener(listener: OnScrollListener?) {
        onScrollListener = listener
    }

    interface OnScrollListener {
        fun onTouchReleased()
        fun onScrollOffset(scrollY: Int)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            // 松手
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onScrollListener?.onTouchReleased()
            }
            MotionEvent.ACTION_MOVE -> {
                val childView = getChildAt(0)
                if (childView != null) {
                    // A negative difference means the content is taller than the view; in that
                    // case each move reports an offset of 0, not scrollY.
                    if (height - childView.height < 0) {
                        onScrollListener?.onScrollOffset(0)
                    }
                }
                // Sent on every move, so ancestors cannot take over the gesture while it
                // continues.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            else -> {
                // no-op
            }
        }
        return super.onTouchEvent(ev)
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
}
