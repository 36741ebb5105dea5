package com.coloros.sylabex.ui.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView inside the bottom sheet: while nested scrolling is supported, a vertical drag is first offered to the
 * sheet (nested pre-scroll), so the sheet moves before the page scrolls.
 */
class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private var lastY = 0
    private val consumed = IntArray(2)
    private val offset = IntArray(2)
    private var nestedOffsetY = 0

    fun setSupportNestedScroll(support: Boolean) {
        isNestedScrollingEnabled = support
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isNestedScrollingEnabled) {
            return super.onTouchEvent(event)
        }
        val y = event.rawY.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                nestedOffsetY = 0
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = lastY - y
                lastY = y
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    nestedOffsetY += consumed[1] + offset[1]
                    if (consumed[1] == dy) {
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        val adjusted = MotionEvent.obtain(event)
        adjusted.offsetLocation(0f, nestedOffsetY.toFloat())
        val handled = super.onTouchEvent(adjusted)
        adjusted.recycle()
        return handled
    }
}
