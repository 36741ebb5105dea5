/*
 * Listens to one item's add AnimatorSet in CardUiItemAnimator: at start it reports the add as
 * starting for startHolder; at end it detaches all listeners, reports holder's add finished,
 * removes holder from mAddAnimations, and only then calls dispatchFinishedWhenDone. Cancel and
 * repeat do nothing here.
 */
package com.coloros.sylabex.ui.main

import android.animation.Animator
import android.animation.AnimatorSet
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sylabex.ui.main.CardUiItemAnimator as CollectCardUiItemAnimator

class CollectCardUiItemAnimatorAnimateAddImplInlinedAddListenerClosure(
    private val animation: AnimatorSet,
    private val owner: CollectCardUiItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    animatorCopy: CollectCardUiItemAnimator,
    private val startHolder: RecyclerView.ViewHolder
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        animation.removeAllListeners()
        owner.dispatchAddFinished(holder)
        owner.mAddAnimations.remove(holder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        owner.dispatchAddStarting(startHolder)
    }
}
