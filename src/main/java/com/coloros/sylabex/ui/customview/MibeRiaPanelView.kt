package com.coloros.sylabex.ui.customview

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.coloros.sylabex.R
import util.UiUtil

class MibeRiaPanelView {

    // Once laid out, widens the panel, shifts it by its own width and moves it to its final position.
    class PanelLayoutListener(
        private val mPanelView: View,
        private val panel: MibeRiaPanelView,
        private val mAnimate: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener removes itself first so the resize below, which triggers another layout
            // pass, does not run this again.
            mPanelView.findViewById<LinearLayout>(R.id.root).rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val measuredWidth = mPanelView.measuredWidth.toFloat()
            val layoutParams = mPanelView.layoutParams as FrameLayout.LayoutParams
            // Width becomes the measured content width plus the horizontal margin; with a 300 px
            // panel and a 24 px margin the new width is 324.
            layoutParams.width = (panel.mLimitMarginHorizontal + measuredWidth).toInt()
            mPanelView.layoutParams = layoutParams
            // The panel is first pushed a full width off its aligned edge so it can slide back
            // into view from outside.
            if (panel.isLeftAligned()) {
                mPanelView.translationX = mPanelView.translationX - measuredWidth
            } else {
                mPanelView.translationX = mPanelView.translationX + measuredWidth
            }
            // The off-screen offset is handed to the panel before the final position is chosen.
            panel.setSlideOffset(mPanelView.translationX)
            var f = 0.0f
            // Both branches pick the same target offset; only the animated path reaches it over
            // time.
            if (mAnimate) {
                val view = mPanelView
                if (UiUtil.isRtl()) {
                    if (panel.isLeftAligned()) {
                        f = panel.mLimitMarginHorizontal
                    } else {
                        f = -panel.getTranslationWidth()
                    }
                } else if (panel.isLeftAligned()) {
                    f = panel.getTranslationWidth()
                } else {
                    f = -panel.mLimitMarginHorizontal
                }
                // The slide takes 300 ms while the fade-in takes 180 ms, so the panel is fully
                // opaque before it stops moving.
                view.animate()?.translationX(f)?.setInterpolator(panel.getDecelerateInterpolator())?.setDuration(300L)?.start()
                mPanelView.animate()?.alpha(1.0f)?.setInterpolator(panel.getAccelerateInterpolator())?.setDuration(180L)?.start()
                return
            }
            val view2 = mPanelView
            if (UiUtil.isRtl()) {
                if (panel.isLeftAligned()) {
                    f = panel.mLimitMarginHorizontal
                } else {
                    f = -panel.getTranslationWidth()
                }
            } else if (panel.isLeftAligned()) {
                f = panel.getTranslationWidth()
            } else {
                f = -panel.mLimitMarginHorizontal
            }
            // Without animation the panel jumps straight to its final offset and becomes fully
            // visible.
            view2.translationX = f
            mPanelView.alpha = 1.0f
        }
    }

    // Callback that ignores the panel it receives.
    private object NoOpPanelConsumer : (MibeRiaPanelView) -> Unit {
        override fun invoke(mibeRiaPanelView: MibeRiaPanelView) {
            consume(mibeRiaPanelView)
        }

        fun consume(mibeRiaPanelView: MibeRiaPanelView) {
        }
    }

    private object NoOpActionH : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionI : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionJ : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionK : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionE : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionF : () -> Unit {
        override fun invoke() {
        }
    }
}
