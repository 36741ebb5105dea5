/*
 * Resizes the dialog's content as the bottom sheet slides, and ignores state changes.
 */
package com.coloros.sylabex.participle.manager

import android.view.View
import com.garberex.appcompat.panel.COUIBottomSheetBehavior

class ParticipleDialogManagerShowBSDialogClosure1x1x1 internal constructor(
    private val baseHeight: Int,
    private val manager: ParticipleDialogManager,
    private val offset: Int
): COUIBottomSheetBehavior.COUIBottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Height is baseHeight times slideOffset, capped at baseHeight, truncated, then offset is
        // added. For example, baseHeight 800, slideOffset 0.5 and offset 40 give 440.
        val contentHeight = baseHeight * slideOffset
        // 高度随滑动比例变化，最多为 baseHeight
        manager.setContentHeight(
            (if (contentHeight <= baseHeight) contentHeight else baseHeight.toFloat()).toInt() + offset
        )
    }
}
