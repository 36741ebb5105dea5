package com.coloros.sylabex.ui.custom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.coloros.sylabex.R
import app.util2.Logger

/**
 * A custom text view that supports automatic scrolling/animation when content changes
 * 
 * Features:
 * - Text content change detection
 * - Animated transition between old and new text content
 * - Automatic resource cleanup
 */
class AutoScrollTextView(
    context: Context, 
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {
    companion object

    // UI components
    private var currentView: TextView? = null
    private var nextView: TextView? = null

    // Animation components
    private var animator: ValueAnimator? = null
    private val interpolator: Interpolator by lazy { LinearInterpolator() }
    private val duration = 417L // Animation duration in milliseconds

    /**
     * Cancels any in-progress animation and cleans up resources
     */
    private fun cancelAnimation() {
        // Listeners are removed before cancel(), so the cancelled animation's end handler never
        // runs its view cleanup. The next animation's end removes those leftover views instead.
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
    }

    /**
     * Performs the animation that swaps between current and next text views
     */
    private fun animateSwap() {
        cancelAnimation()
        ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener { onAnimationUpdate(this@AutoScrollTextView, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // After detaching, onDetachedFromWindow has already cleared the children.
                    if (!isAttachedToWindow) return

                    // Remove old views that are no longer needed
                    val childCount = this@AutoScrollTextView.childCount
                    // Iterating downwards keeps removals from shifting the indices still to visit.
                    for (i in childCount - 1 downTo 0) {
                        val view = this@AutoScrollTextView.getChildAt(i)
                        // This removes every child but nextView, including views left by
                        // interrupted swaps.
                        if (view != nextView) {
                            this@AutoScrollTextView.removeView(view)
                        }
                    }

                    // nextView keeps the same reference, so setText still compares against it.
                    currentView = nextView
                }
            })
            duration = this@AutoScrollTextView.duration
            interpolator = this@AutoScrollTextView.interpolator
            start()
        }.also { newAnimator ->
            animator = newAnimator
        }
    }

    /**
     * Updates the position and alpha of views during animation
     * @param autoScrollTextView The parent AutoScrollTextView
     * @param valueAnimator The animation being used
     */
    private fun onAnimationUpdate(
        autoScrollTextView: AutoScrollTextView,
        valueAnimator: ValueAnimator
    ) {
        if (!autoScrollTextView.isAttachedToWindow) return

        val progress = valueAnimator.animatedValue as Float

        // Move the current view up out of sight
        autoScrollTextView.currentView?.apply {
            // Example: height 60 at progress 0.5 gives current −30 and next +30. Current moves 0
            // to −height, next moves +height to 0.
            translationY = -height * progress
        }

        // Slide the next view up into place and show it
        autoScrollTextView.nextView?.apply {
            translationY = height * (1F - progress)
            // The next view stays transparent until the first frame past 0.
            if (progress > 0) {
                alpha = 1F
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.logDebug("AutoScrollTextView", "onDetachedFromWindow")
        cancelAnimation()
        removeAllViews()
        // With both references cleared, the first setText after reattaching shows at once without
        // animation.
        currentView = null
        nextView = null
    }

    /**
     * Sets new text content with animation if the text has changed
     * @param text New text to display
     */
    fun setText(text: String) {
        // Only animate if text actually changes
        if (text == currentView?.text) { return }
        if (text == nextView?.text) { return }

        TextView(context).apply {
            gravity = Gravity.CENTER
            // New views start transparent. Only the first one is made opaque directly, and later
            // ones turn opaque during the swap animation.
            alpha = 0F
            setTextColor(resources.getColor(R.color.color_process_title_desc, null))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.app_clean_process_desc_text_size).toFloat())
            this.text = text
            maxLines = 2
        }.also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // First text is displayed immediately
            if (currentView == null) {
                it.alpha = 1F
                currentView = it
            }else {
                // Subsequent text changes are animated
                nextView = it
                animateSwap()
            }
        }
    }
}
