/*
 * Provides shared places to run work: a handler for the main thread, a scheduled thread pool, and
 * a handler on one background HandlerThread.
 */
package app.util2

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object MainHandlerHolder {
    private var mainHandler = Handler(Looper.getMainLooper())
    private val scheduler: ScheduledExecutorService =
        Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() + 1)


    /**
     * The thread starts on the first call to getHandlerThread or getWorkerHandler, so its looper
     * exists before the worker handler wraps it.
     */
    private val handlerThreadLazy by lazy {
        val handlerThread = HandlerThread(
            "Translate_HandlerThread", Process.THREAD_PRIORITY_BACKGROUND
        ).apply { start() }
        handlerThread
    }
    private val workerHandlerLazy by lazy {
        Handler(getHandlerThread().looper)
    }

    fun getHandlerThread(): HandlerThread = handlerThreadLazy

    fun getMainHandler() = mainHandler

    fun getWorkerHandler(): Handler = workerHandlerLazy

    fun getScheduler() = scheduler
}
