/*
 * Function object that does nothing when invoked without arguments.
 */
package miberia

internal object PanelResumeAction : () -> Unit {
    override operator fun invoke() {
    }
}
