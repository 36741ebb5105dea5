/*
 * Runs once after the anchor's next global layout. It widens the panel view by the panel's
 * horizontal margin, pushes it aside by its own width and records that hidden offset. It then
 * moves the view to a target chosen by layout direction and compact mode, either animated or at
 * once.
 */
package com.coloros.sylabex.ui.custom

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.coloros.sylabex.util.AppSettingsHelper

class PanelSlideLayoutListener(
    private val anchorView: View,
    private val panelView: View,
    private val panel: MibeRiaPanelView,
    private val animated: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so the adjustment runs only once; otherwise later layout passes, such as
        // the one the layoutParams change below requests, would shift translationX again.
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val panelWidth = panelView.measuredWidth
        // The panel view must sit in a FrameLayout, or this cast throws.
        val lp = panelView.layoutParams as FrameLayout.LayoutParams
        lp.width = (panelWidth + panel.mLimitMarginHorizontal).toInt()
        panelView.layoutParams = lp
        // With a width of 400 and translationX 0, compact mode gives -400 and other modes give
        // 400.
        if (panel.isCompactLayout()) {
            panelView.translationX -= panelWidth.toFloat()
        } else {
            panelView.translationX += panelWidth.toFloat()
        }
        panel.setHiddenTranslationX(panelView.translationX)
        val targetX = if (AppSettingsHelper.isRtlLayout()) {
            if (panel.isCompactLayout()) {
                panel.mLimitMarginHorizontal
            } else {
                -panel.getPanelWidth()
            }
        } else {
            if (panel.isCompactLayout()) {
                panel.getPanelWidth()
            } else {
                -panel.mLimitMarginHorizontal
            }
        }
        // Translation runs for 300 ms and the fade to full alpha for 180 ms, concurrently; the
        // else branch jumps straight to the same end state.
        if (animated) {
            panelView.animate()
                ?.translationX(targetX)
                ?.setInterpolator(panel.getSlideInterpolator())
                ?.setDuration(300)?.start()
            panelView.animate()?.alpha(1f)
                ?.setInterpolator(panel.getFadeOutInterpolator())
                ?.setDuration(180)?.start()
        } else {
            panelView.translationX = targetX
            panelView.alpha = 1f
        }
    }
}
