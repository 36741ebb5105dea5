/*
 * Supplies, on each call, the scaled touch slop for the view's context.
 */
package com.coloros.sylabex.ui.customview

import android.view.ViewConfiguration

internal class TouchSlopFunction(private val view: WordSegmentView) : () -> Int {
    override fun invoke(): Int = ViewConfiguration.get(view.context).scaledTouchSlop
}
