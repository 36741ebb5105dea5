/*
 * Callback that turns all-select mode on and sets the toggle button to selected.
 */
package com.coloros.sylabex.ui.segment

internal class SelectWordPanelActivitySelectWordStateChangeListenerOnStateChangedClosure1x1(
    private val activity: SelectWordPanelActivity
) : () -> Unit {
    override fun invoke() {
        activity.mAllSelectMode = true
        activity.updateToggleButton(true)
    }
}
