package app.util2

import android.os.Looper

/**
 * Runs work on the main thread (post, postDelayed, runDelayed, delay, runOnMain) or on the shared
 * background scheduler (execute, runInBackground, runOnWorkerThread). Also serves the callers that
 * name it AppThreads.
 */
object DelayExecutor {

    @JvmStatic
    @JvmOverloads
    fun post(delay: Long = 0L, action: () -> Unit) {
        MainHandlerHolder.getMainHandler().postDelayed(action, delay)
    }

    @JvmStatic
    @JvmOverloads
    fun postDelayed(delay: Long = 0L, action: () -> Unit) = post(delay, action)

    @JvmStatic
    @JvmOverloads
    fun runDelayed(delay: Long = 0L, action: () -> Unit) = post(delay, action)

    @JvmStatic
    fun delay(delay: Long, action: () -> Unit) = post(delay, action)

    @JvmStatic
    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else post(0L, block)
    }

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) = runOnMain(block)

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) = runOnMain(block)

    @JvmStatic
    fun execute(block: () -> Unit) {
        MainHandlerHolder.getScheduler().execute(block)
    }

    @JvmStatic
    fun runInBackground(block: () -> Unit) = execute(block)

    @JvmStatic
    fun runOnWorkerThread(block: () -> Unit) = execute(block)
}
