/*
 * Callback that leaves all-select mode and sets the toggle button to unselected.
 */
package com.coloros.sylabex.ui.segment

internal class SelectWordPanelActivitySelectWordStateChangeListenerOnStateChangedClosure1x3(
    private val activity: SelectWordPanelActivity
) : () -> Unit {
    override fun invoke() {
        activity.mAllSelectMode = false
        activity.updateToggleButton(false)
    }
}
