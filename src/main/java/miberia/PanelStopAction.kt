/*
 * Callable object with an empty invoke body, so calling it has no effect.
 */
package miberia

internal object PanelStopAction : () -> Unit {
    override operator fun invoke() {
    }
}
