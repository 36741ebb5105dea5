/*
 * No-argument function object whose invoke returns without doing anything.
 */
package miberia

internal object PanelStartAction : () -> Unit {
    override operator fun invoke() {
    }
}
