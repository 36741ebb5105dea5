/*
 * Function object that accepts a MibeRiaPanelView and leaves it untouched.
 */
package miberia

internal object RecognizeViewNoOpConsumerAlt : (com.coloros.sylabex.ui.custom.MibeRiaPanelView) -> Unit {
    override operator fun invoke(view: com.coloros.sylabex.ui.custom.MibeRiaPanelView) {
    }
}
