package app.translate

import android.animation.Animator
import android.view.View
import app.util2.AnimatorEndListener

/**
 * Makes the given view invisible when the animation ends,
 * then removes this listener from the animator.
 */
class HideViewOnAnimationEnd(
    private val view: View
) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.visibility = View.INVISIBLE
        // The listener removes itself once the animation ends, so reusing the animator later does
        // not hide the view again.
        animation.removeListener(this)
    }
}
