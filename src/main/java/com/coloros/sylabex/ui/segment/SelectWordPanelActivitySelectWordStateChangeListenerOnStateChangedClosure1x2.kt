/*
 * Callback that leaves all-select mode, notes in mToggleSelected whether it was on, unchecks the
 * toggle, and logs "select" when isSelect is true.
 */
package com.coloros.sylabex.ui.segment

internal class SelectWordPanelActivitySelectWordStateChangeListenerOnStateChangedClosure1x2(
    private val activity: SelectWordPanelActivity,
    private val isSelect:Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.mAllSelectMode) {
            activity.mToggleSelected = true
        }
        activity.mAllSelectMode = false
        activity.updateToggleButton(false)
        if (isSelect){
            activity.trackEvent("select")
        }
    }
}
