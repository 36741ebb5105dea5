/*
 * Adapts a Kotlin lambda to Runnable so executors can run it.
 */
package app.utils

internal class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
