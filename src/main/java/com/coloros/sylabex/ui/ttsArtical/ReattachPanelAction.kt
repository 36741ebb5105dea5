/*
 * Starts the float view's hide animation, but only while it is attached to a window.
 */
package com.coloros.sylabex.ui.ttsArtical

internal class ReattachPanelAction(private val view: ArticleFloatView) : () -> Unit {
    override fun invoke() {
        if (view.isAttachedToWindow) {
            view.startHideAnimation()
        }
    }
}
