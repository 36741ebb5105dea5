/*
 * Function object whose invoke takes no arguments and does nothing.
 */
package miberia

internal object PanelHideAction : () -> Unit {
    override operator fun invoke() {
    }
}
