/*
 * Nested scroll view that keeps a touch sequence from its parent only when its content can scroll.
 * On ACTION_DOWN it compares the first child's height plus vertical padding with its own height
 * and, if the content is taller, blocks parent interception. ACTION_UP lifts that block.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class SegmentScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * With a view height of 500, a child height of 480 and padding of 10 and 10, the check is 500
     * < 500, which is false, so the view cannot scroll; a child height of 481 makes it scrollable.
     */
    private fun canScroll(): Boolean {
        val child = getChildAt(0) ?: return false
        val contentHeight = child.height
        val viewHeight = height

        return viewHeight < contentHeight + paddingTop + paddingBottom
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (canScroll()) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }
}
