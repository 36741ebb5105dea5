/*
 * Animator listener adapter that overrides only the start and end callbacks. Every other callback
 * keeps the adapter's empty default.
 */
package com.oplus.supertext.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ScaleAnimatorListener(onAnimationFinishListener: SuperTextScaleImageView.OnAnimationFinishListener?) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        throw NullPointerException()
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        throw NullPointerException()
    }
}
