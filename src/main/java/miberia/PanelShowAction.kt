/*
 * Parameterless callable object whose invoke performs no action at all.
 */
package miberia

internal object PanelShowAction : () -> Unit {
    override operator fun invoke() {
    }
}
