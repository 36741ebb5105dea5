/*
 * Hides the activity's scroll indicator when its animation ends. Android also calls onAnimationEnd
 * after a cancel, so a cancelled animation hides it too, and a null indicator is skipped.
 */
package com.coloros.sylabex.ui.recognizeimage

import android.animation.Animator
import android.view.View

class HideScrollIndicatorListener(
    private val activity: RecognizeImageActivity
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        activity.scrollIndicator()?.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
        // no-op
    }

    override fun onAnimationRepeat(animator: Animator) {
        // no-op
    }
}
