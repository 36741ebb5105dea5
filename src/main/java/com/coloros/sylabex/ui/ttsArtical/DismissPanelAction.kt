/*
 * Callback that switches the float view's play state off.
 */
package com.coloros.sylabex.ui.ttsArtical

internal class DismissPanelAction(private val view: ArticleFloatView) : () -> Unit {
    override fun invoke() {
        view.switchPlayState(false)
    }
}
