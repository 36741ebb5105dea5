/*
 * Parameterless function object whose invoke body is empty, so calling it does nothing.
 */
package miberia

internal object PanelPauseAction : () -> Unit {
    override operator fun invoke() {
    }
}
