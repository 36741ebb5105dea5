/*
 * Keeps a touch gesture inside this NestedScrollView when its content can scroll. It asks the
 * parent not to intercept when the gesture starts and gives that back when it ends.
 */
package com.coloros.sylabex.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

class SegmentScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attributeSet, defStyleAttr) {

    // True when the content is taller than the visible area.
    private fun canScroll(): Boolean {
        // Example: with height 400 and padding 10 and 10, it scrolls only once the child is taller
        // than 380; with no child it never claims the gesture.
        var result = false
        val childAt: View? = getChildAt(0)
        if (childAt != null) {
            val childHeight = childAt.height
            if (height < childHeight + paddingTop + paddingBottom) {
                result = true
            }
        }
        return result
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val actionMasked = motionEvent.actionMasked
        // Action 0 claims the gesture only if canScroll holds, and action 1 releases it; every
        // event still goes through the normal scroll handling.
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        } else if (canScroll()) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return super.onTouchEvent(motionEvent)
    }

    companion object ScrollCompanion
}
