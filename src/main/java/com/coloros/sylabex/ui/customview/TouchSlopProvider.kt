/*
 * Returns the owner view's scaled touch slop in pixels, queried fresh on each call.
 */
package com.coloros.sylabex.ui.customview

import android.view.ViewConfiguration

internal class TouchSlopProvider(private val owner: WordSegmentView) : () -> Int {
    override fun invoke(): Int {
        return ViewConfiguration.get(owner.context).scaledTouchSlop
    }
}
