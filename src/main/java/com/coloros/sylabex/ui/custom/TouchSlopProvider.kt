/*
 * Returns the platform's scaled touch slop for the given view's context each time it is invoked.
 */
package com.coloros.sylabex.ui.custom

import android.view.ViewConfiguration

internal class TouchSlopProvider(private val view: WordSegmentView) : () -> Int {
    override fun invoke(): Int {
        return ViewConfiguration.get(view.context).scaledTouchSlop
    }
}
