package app.translate

/**
 * Function to reset the sheet
 */
class ResetSheetAction(
    private val delegate: SelectWordPanelDelegate,
    private val shouldTrack: Boolean // whether an event should be tracked
) : () -> Unit {
    override fun invoke() {
        // Set the pending reset flag only when everything was selected before this reset.
        if (delegate.selectAll) {
            delegate.pendingReset = true
        }
        delegate.setSelectAll(false)
        delegate.updateToggleText(false)

        // The "select" event is reported only when the caller asks for it.
        if (shouldTrack) {
            delegate.trackEvent("select")
        }
    }
}
