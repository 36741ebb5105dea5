/*
 * Callback that switches the float view's play state on when invoked.
 */
package com.coloros.sylabex.ui.ttsArtical

internal class ShowPanelAction(private val view: ArticleFloatView) : () -> Unit {
    override fun invoke() {
        view.switchPlayState(true)
    }
}
