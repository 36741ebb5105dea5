/*
 * Resizes the alert's container while its bottom sheet slides and ignores state changes.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.view.View
import com.garberex.appcompat.panel.COUIBottomSheetBehavior

class SheetSlideCallback(
    private val maxOffset: Int,
    private val alert: TTSPlayBottomAlert
) : COUIBottomSheetBehavior.COUIBottomSheetCallback() {
    @Suppress("EmptyFunctionBlock")
    override fun onStateChanged(v: View, s: Int) { }

    override fun onSlide(v: View, o: Float) {
        // Grow the container with the slide, capped at maxOffset
        val off = (maxOffset * o).let { if (it <= maxOffset) it.toInt() else maxOffset }
        // For example, with maxOffset 200, o of 0.5 gives 100, and o of 1.2 gives 240, which is
        // capped to 200. A negative o is not clamped, so the height can fall below minHeight.
        alert.setContainerHeight(alert.minHeight + off)
    }
}
