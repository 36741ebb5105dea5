/*
 * Consumer of a MibeRiaPanelView that ignores the view and does nothing.
 */
package miberia

internal object RecognizeViewNoOpConsumer : (com.coloros.sylabex.ui.custom.MibeRiaPanelView) -> Unit {
    override operator fun invoke(view: com.coloros.sylabex.ui.custom.MibeRiaPanelView) {
    }
}
