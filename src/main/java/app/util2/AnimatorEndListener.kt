/*
 * Gives every Animator.AnimatorListener callback an empty body, so a subclass overrides only the
 * events it needs, such as the end.
 */
package app.util2

import android.animation.Animator

open class AnimatorEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
