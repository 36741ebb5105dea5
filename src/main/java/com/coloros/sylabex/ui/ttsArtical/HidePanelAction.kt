/*
 * Callback that switches the float view's play state off when invoked.
 */
package com.coloros.sylabex.ui.ttsArtical

internal class HidePanelAction(private val view: ArticleFloatView) : () -> Unit {
    override fun invoke() {
        view.switchPlayState(false)
    }
}
