/*
 * Keeps its text on one line and scrolling as a marquee without needing focus. disableMarquee
 * turns this into normal multi-line text with no ellipsis, and nothing here turns it back on.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.garberex.appcompat.textview.COUITextView

/**
 * 单行跑马灯滚动显示的文本视图
 */
class MarqueeTextView(
    context: Context,
    attrs: AttributeSet?
) : COUITextView(context, attrs) {

    private var marqueeEnabled = true

    init {
        updateMarquee()
    }

    override fun isFocused(): Boolean {
        // 让跑马灯文字无需获得焦点即可滚动
        return true
    }

    private fun updateMarquee() {
        if (marqueeEnabled) {
            setSingleLine(true)
            // A limit of -1 repeats the scroll indefinitely.
            marqueeRepeatLimit = -1
            ellipsize = TextUtils.TruncateAt.MARQUEE
        } else {
            setSingleLine(false)
            ellipsize = null
        }
    }

    fun disableMarquee() {
        marqueeEnabled = false
        updateMarquee()
    }
}
