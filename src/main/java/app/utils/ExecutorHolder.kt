/*
 * Shares one scheduled thread pool, sized to the processor count plus one, created when the object
 * first loads.
 */
package app.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ExecutorHolder {
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() + 1)

    fun getExecutor(): ScheduledExecutorService {
        return executor
    }
}
