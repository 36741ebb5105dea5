/*
 * Refreshes the navigation buttons, then scrolls the lyrics list, if there is one, to
 * currentIndex.
 */
package com.coloros.sylabex.ui.ttsArtical

class RefreshListAction(
    private val alert: TTSPlayBottomAlert
) : () -> Unit {
    override fun invoke() {
        alert.refreshNavButtons()
        alert.lyricsList?.scrollToIndex(alert.currentIndex)
    }
}
