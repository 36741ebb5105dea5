/*
 * Builds and starts one run of the slide-and-fade animation that expands or collapses the floating
 * panel, or slides it in on first show. An integer animator runs between the start width and
 * windowMaxWidth, and each frame translates the content, resizes it, or moves the window,
 * depending on side, layout direction and first show. The animator plays together with alpha
 * animators in one set that shares the view's duration and interpolator. Listeners keep
 * isAnimating, isExpanded and the final window width in step.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.PathInterpolator
import com.coloros.sylabex.util.AppSettingsHelper as SylaBexUtils

internal class SlideAnimationRunner(
    private val isFirstShow: Boolean,
    private val view: ArticleFloatView,
    private val expand: Boolean
) : () -> Unit {
    /**
     * Applies one frame's width value. With windowMaxWidth 600 on a left-side first show,
     * translationX goes from -600 at value 0 to 0 at value 600, so the content slides in from the
     * left edge.
     */
    private fun updateSlide(
        slideAnimator: ValueAnimator,
        view: ArticleFloatView,
        isFirstShow: Boolean,
        expand: Boolean,
        animation: ValueAnimator
    ) {
        val animatedValue = slideAnimator.animatedValue as Int
        if (view.isLeftSide) {
            if (isFirstShow) {
                view.contentView.translationX = animatedValue.toFloat() - view.windowMaxWidth
            } else if (SylaBexUtils.isRtlLayout()) {
                // In an RTL layout on the left side, the window stays at full width and is shifted
                // off-screen. With a max of 600, value 100 gives x = -500 and value 600 gives x =
                // 0.
                view.floatLayoutParams.width = view.windowMaxWidth
                view.floatLayoutParams.x = -(view.windowMaxWidth - animatedValue)
                view.updateWindowLayout(view.windowManager, view, view.floatLayoutParams)
            } else {
                // In an LTR layout on the left side, the window stays put and the content's own
                // width follows the value.
                val layoutParams = view.contentView.layoutParams
                layoutParams.width = animatedValue
                view.contentView.layoutParams = layoutParams
                view.contentView.requestLayout()
            }
        } else if (isFirstShow) {
            view.contentView.translationX = view.windowMaxWidth.toFloat() - animatedValue
        } else {
            // On the right side, x is set so that only the value's width shows at the screen edge.
            // With screenWidth 1080, value 100 gives x = 980 and value 600 gives x = 480.
            view.floatLayoutParams.width = view.windowMaxWidth
            // In landscape the window is shifted by the status bar height as well
            if (view.lastOrientation == 2) {
                view.floatLayoutParams.x = view.screenWidth - animatedValue + view.statusBarHeight
            } else {
                view.floatLayoutParams.x = view.screenWidth - animatedValue
            }
            view.updateWindowLayout(view.windowManager, view, view.floatLayoutParams)
        }
        view.setBackListenerEnable(expand)
    }

    private fun startSet(set: AnimatorSet) {
        set.start()
    }

    override fun invoke() {
        // A cubic Bezier curve with control points (0.3, 0) and (0.1 on first show, else 0.2; 1).
        val pathInterpolator = PathInterpolator(0.3f, 0.0f, if (this.isFirstShow)  0.1f else 0.2f, 1.0f)
        // A first show grows from zero. Later runs start from the collapsed minimum width, and a
        // collapse runs the same range in reverse.
        val start = if (isFirstShow) 0 else view.windowMinWidth
        val slideAnimator = if (expand) {
            ValueAnimator.ofInt(start, view.windowMaxWidth)
        } else {
            ValueAnimator.ofInt(view.windowMaxWidth, start)
        }
        // Content is laid out right-to-left (1) only for a left-side panel under an RTL layout;
        // every other case uses left-to-right (0).
        if (!view.isLeftSide || !SylaBexUtils.isRtlLayout()) {
            view.contentView.layoutDirection = 0
            view.contentView.requestLayout()
        } else {
            view.contentView.layoutDirection = 1
            view.contentView.requestLayout()
        }
        slideAnimator.addUpdateListener {
            updateSlide(slideAnimator, view, isFirstShow, expand, it)
        }
        view.setBackListenerEnable(expand)
        view.updateWindowLayout(view.windowManager, view, view.floatLayoutParams)

        slideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // A cancelled run still records the target expand state but leaves the window
                // width unchanged.
                view.isAnimating = false
                view.isExpanded = expand
            }

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                view.isAnimating = false
                view.isExpanded = expand
                if (isFirstShow) return
                // This parses as (!expand and isLeftSide) && !RTL. Only a left-side LTR collapse,
                // where the content itself was resized, shrinks the window to the minimum width;
                // every other end keeps the maximum width.
                view.floatLayoutParams.width = if (!expand and view.isLeftSide && !SylaBexUtils.isRtlLayout()) {
                    view.windowMinWidth
                } else {
                    view.windowMaxWidth
                }
                val windowManager = view.windowManager
                view.updateWindowLayout(windowManager, view, view.floatLayoutParams)
            }

            // Each run begins in a full-width window; the end callbacks narrow it again where
            // needed.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view.isAnimating = true
                view.floatLayoutParams.width = view.windowMaxWidth
                val windowManager = view.windowManager
                view.updateWindowLayout(windowManager, view, view.floatLayoutParams)
            }
        })

        // Each of these animators names only an end value, so it starts from the current alpha. A
        // collapse fades the expanded content out and dims the content to half.
        val panelFadeAnimator: ObjectAnimator
        val contentFadeAnimator: ObjectAnimator
        if (expand) {
            panelFadeAnimator = ObjectAnimator.ofFloat(view.binding.expandedContent, "alpha", 1f)
            contentFadeAnimator = ObjectAnimator.ofFloat(view.contentView, "alpha", 1f)
        } else {
            contentFadeAnimator = ObjectAnimator.ofFloat(view.contentView, "alpha", 0.5f)
            panelFadeAnimator = ObjectAnimator.ofFloat(view.binding.expandedContent, "alpha", 0.0f)
        }
        val fadeAnimator = ObjectAnimator.ofFloat(view.contentView, "alpha", 0.0f, 1.0f)
        val animSet = AnimatorSet()
        if (isFirstShow) {
            animSet.playTogether(slideAnimator, panelFadeAnimator, fadeAnimator)
        } else {
            animSet.playTogether(slideAnimator, panelFadeAnimator, contentFadeAnimator)
        }
        animSet.setDuration(view.animDuration)
        animSet.setInterpolator(pathInterpolator)
        // The start is posted to the view's queue, so when invoke runs on the UI thread the set
        // listener added below is already attached when the set starts.
        view.post {
            startSet(animSet)
        }
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            // This repeats the value animator's end handling once all three animators of the set
            // have finished.
            override fun onAnimationEnd(animator: Animator) {
                view.isAnimating = false
                view.isExpanded = expand
                if (!isFirstShow) {
                    view.floatLayoutParams.width = if (!expand and view.isLeftSide && !SylaBexUtils.isRtlLayout()) {
                        view.windowMinWidth
                    } else {
                        view.windowMaxWidth
                    }
                    val windowManager = view.windowManager
                    view.updateWindowLayout(windowManager, view, view.floatLayoutParams)
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
    }
}
