package app.translate

/**
 * Function when showing the sheet
 */
class ShowSheetAction(
    private val delegate: SelectWordPanelDelegate
) : () -> Unit {
    override fun invoke() {
        // Showing the sheet always selects every word and updates the toggle text to match.
        delegate.setSelectAll(true)
        delegate.updateToggleText(true)
    }
}
