/*
 * Animator listener that makes the given toolbar visible once a show animation ends, after the
 * parent adapter's handling, mirroring ToolbarHideListener.
 */
package com.coloros.sylabex.ui.supertext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.garberex.appcompat.toolbar.COUIToolbar

/**
 * 工具栏显示动画监听器，动画结束后设置视图可见
 */
class ToolbarShowListener(private val toolbar: COUIToolbar) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        toolbar.visibility = View.VISIBLE
    }
}
