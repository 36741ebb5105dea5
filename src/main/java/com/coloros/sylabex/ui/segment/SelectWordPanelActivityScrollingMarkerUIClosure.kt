/*
 * Callback that takes a visibility flag and a vertical delta. When the flag is true, it fades in
 * the divider, the top and bottom markers and the sidebar, then moves the sidebar by deltaY while
 * keeping it inside the segment view. When the flag is false, it fades all four out. The sidebar
 * must be non-null on the true path.
 */
package com.coloros.sylabex.ui.segment

import android.view.View

internal class SelectWordPanelActivityScrollingMarkerUIClosure(
    private val segmentSidebar: View?,
    private val activity: SelectWordPanelActivity,
    private val toolDivider: View?,
    private val segmentTop: View?,
    private val segmentBottom: View?
) : (Boolean, Int) -> Unit {
    override fun invoke(
        changeVisibility: Boolean,
        deltaY: Int
    ) {
        if (changeVisibility) {
            activity.animateVisibility(toolDivider, true)
            activity.animateVisibility(segmentTop, true)
            activity.animateVisibility(segmentBottom, true)
            activity.animateVisibility(segmentSidebar, true)
            val maxHeight = activity.mSegmentView!!.height
            // maxTop is the lowest top that keeps the sidebar inside the view. For example, a view
            // height of 1000 and a sidebar height of 200 give 800, so a top of 750 with deltaY 100
            // is pinned to 800.
            val maxTop = maxHeight - segmentSidebar!!.height
            if (maxTop < segmentSidebar.top + deltaY) {
                segmentSidebar.layout(
                    segmentSidebar.left,
                    maxTop,
                    segmentSidebar.right,
                    activity.mSegmentView!!.height
                )
            } else if (segmentSidebar.top + deltaY < 0) {
                segmentSidebar.layout(
                    segmentSidebar.left,
                    0,
                    segmentSidebar.right,
                    segmentSidebar.height
                )
            } else {
                segmentSidebar.layout(
                    segmentSidebar.left,
                    segmentSidebar.top + deltaY,
                    segmentSidebar.right,
                    segmentSidebar.bottom + deltaY
                )
            }
        } else {
            activity.animateVisibility(toolDivider, false)
            activity.animateVisibility(segmentTop, false)
            activity.animateVisibility(segmentBottom, false)
            activity.animateVisibility(segmentSidebar, false)
        }
    }
}
