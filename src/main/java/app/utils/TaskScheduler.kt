/*
 * Runs a lambda on the shared pool, delayed when delayMillis is positive. Zero or a negative delay
 * runs it at once.
 */
package app.utils

import java.util.concurrent.TimeUnit

fun schedule2(delayMillis: Long = 0, runnable: () -> Unit) {
    if (delayMillis > 0) {
        ExecutorHolder.getExecutor().schedule(InvokeRunnable(runnable), delayMillis, TimeUnit.MILLISECONDS)
    } else {
        ExecutorHolder.getExecutor().execute(InvokeRunnable(runnable))
    }
}
