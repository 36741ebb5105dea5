/*
 * A nested scroll view that reports drag moves and the end of a touch to an optional listener, and
 * keeps its parent from taking over drags.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.garberex.appcompat.scrollview.COUINestedScrollView

class WordSegmentScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    COUINestedScrollView(context, attrs, def) {
    private var listener: OnScrollListener? = null

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val child = getChildAt(0)
                // onScrolled is called only while the first child is taller than this view, that
                // is when the content can scroll, and it always passes 0.
                if (child != null && height - child.height < 0) {
                    listener?.onScrolled(0)
                }
                // Asked on every move so the parent does not intercept the drag after it has
                // started.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> listener?.onTouchEnd()
        }
        // The events still go to the normal scrolling logic after the listener calls.
        return super.onTouchEvent(ev)
    }

    fun setOnScrollListener(listener: OnScrollListener?) {
        this.listener = listener
    }

    interface OnScrollListener {
        fun onScrolled(childHeight: Int)
        fun onTouchEnd()
    }
}
