package app.translate

/**
 * Function when hiding the sheet
 */
class HideSheetAction(
    private val delegate: SelectWordPanelDelegate
) : () -> Unit {
    override fun invoke() {
        // Hiding the sheet always clears the select-all state and updates the toggle text to
        // match.
        delegate.setSelectAll(false)
        delegate.updateToggleText(false)
    }
}
