/*
 * Animator listener that makes the given toolbar invisible once a hide animation ends, after the
 * parent adapter's handling, while its layout space is kept.
 */
package com.coloros.sylabex.ui.supertext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.garberex.appcompat.toolbar.COUIToolbar

/**
 * 工具栏隐藏动画监听器，动画结束后设置视图不可见
 */
class ToolbarHideListener(private val toolbar: COUIToolbar) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        toolbar.visibility = View.INVISIBLE
    }
}
