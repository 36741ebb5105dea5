/*
 * Replaces the popup list window's immediate dismissal with a short fade-out. When no custom
 * animation style is set, dismiss runs a value animator from 1 to 0 that fades the list background
 * and the content view. The underlying dismiss is called as soon as the animation starts. An
 * isDismissing flag sends any dismiss arriving during the fade straight to the superclass.
 */
package com.oplus.supertext.core.view.supertext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.support.appcompat.R

/**
 * 处理PopupListWindow的浮层消失淡出隐藏问题
 */
internal class SuperTextListWindow(context: Context) : COUIPopupListWindow(context) {

    private val alphaAnimationDuration = context.resources.getInteger(R.integer.coui_animation_time_move_veryfast)
    private val alphaAnimationInterpolator = AnimationUtils.loadInterpolator(context, R.anim.coui_curve_opacity_inout)
    /**
     * While true, dismiss skips the fade and calls superDismiss directly, so a repeated call does
     * not start a second animation.
     */
    private var isDismissing = false

    companion object {
        private const val MAX_ALPHA = 255
        private const val TAG = "SuperCOUIPopupListWindow"
    }

    override fun dismiss() {
        if (isDismissing || isCustomerAnimation()) {
            superDismiss()
        } else {
            animateExit()
        }
    }

    private fun isCustomerAnimation(): Boolean = animationStyle != 0

    private fun animateExit() {
        val animator = ValueAnimator.ofFloat(1f, 0f)
            .setDuration(alphaAnimationDuration.toLong())
        animator.interpolator = alphaAnimationInterpolator
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(p0: Animator) {
                isDismissing = true
                superDismiss()
            }

            override fun onAnimationEnd(p0: Animator) {
                isDismissing = false
            }
        })
        animator.addUpdateListener {
            val animatorValue = it.animatedValue as Float
            // Drawable alpha is an int from 0 to 255, so the animated fraction is scaled: 0.5
            // gives 127, while the view alpha takes the fraction as is.
            this.listView?.background?.alpha = (MAX_ALPHA * animatorValue).toInt()
            this.contentView?.alpha = animatorValue
        }
        animator.start()

    }

}
