/*
 * When a show fade ends, this listener makes the icon clickable again; after a hide fade it leaves
 * clickability unchanged.
 */
package com.oplus.supertext.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ClickableAnimatorListener(private val display: Boolean, private val view: ExtractionIconView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (display) {
            view.isClickable = true
        }
    }
}
