/*
 * Restarts the wrapped AnimatorSet each time it ends normally, so the set loops until it is
 * cancelled. Starting again clears the cancel flag.
 */
package com.oplus.supertext.core.view.supertext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/**
 * 动画结束后重新启动同一个AnimatorSet
 */
class LoopAnimatorListener(private val set: AnimatorSet) : AnimatorListenerAdapter() {
	private var cancelled = false

	override fun onAnimationStart(animation: Animator) {
		cancelled = false
	}

	override fun onAnimationCancel(animation: Animator) {
		cancelled = true
	}

	override fun onAnimationEnd(animation: Animator) {
		// A cancel is followed by an end callback, so the flag stops a cancelled set from
		// restarting.
		if (!cancelled) {
			set.start()
		}
	}

}
