/*
 * Polls on one background thread every 200 ms for the default identity id and reports the result
 * once through a Listener. start cancels any running sequence and schedules a new PollTask. The
 * task shuts down its own executor on success, on timeout, or once the listener has been garbage
 * collected. Because the listener is held weakly, callers must keep their own reference, or the
 * sequence ends with no callback.
 */
package unnamed

import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import identity.IdentityType
import idprovider.IdentityProvider
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 后台轮询执行类，获取唯一码
 * 失败次数大于20次时终止轮询，反馈失败
 * 成功则终止轮询，反馈成功
 */
object ActionDispatcher {

    private const val TAG = "OpenHelper"

    private const val MAX_TIME = 20

    private const val PERIOD = 200L // 轮询周期 ms 单位

    private var scheduler: ScheduledExecutorService? = null

    private var count = 0

    /**
     * Each sequence gets its own one-thread executor, recorded in scheduler so the next start can
     * shut it down; the first run is immediate.
     */
    private fun startPolling(listener: Listener) {
        val executor = Executors.newScheduledThreadPool(1)
        scheduler = executor
        val task = PollTask(listener)
        task.executor = executor
        executor.scheduleAtFixedRate(
            task,
            0, PERIOD, TimeUnit.MILLISECONDS
        )
    }

    private fun cancel() {
        scheduler?.apply {
            shutdownNow()
            scheduler = null
        }
    }

    /**
     * Clears scheduler only if it still points to this executor, so an older task stopping late
     * does not drop the executor a newer start created.
     */
    @Synchronized
    private fun cancel(executor: ScheduledExecutorService) {
        executor.shutdownNow()
        if (scheduler === executor) {
            scheduler = null
        }
    }

    @Synchronized
    fun start(listener: Listener) {
        count = 0
        cancel()
        startPolling(listener)
    }

    interface Listener {
        fun onSuccess(id: String)
        fun onFailure(reason: String)
    }

    class PollTask(listener: Listener) : Runnable {

        private val listenerRef = WeakReference(listener)

        /**
         * Per-task attempt counter, separate from the dispatcher's own count.
         */
        private var count = 0

        var executor: ScheduledExecutorService? = null

        private fun stop() {
            executor?.let { cancel(it) }
        }

        override fun run() {
            try {
                val listener = listenerRef.get()
                // Once the listener has been collected, this poll sequence is cancelled.
                if (listener != null) {
                    // With MAX_TIME 20 and PERIOD 200, the runs from 0 to 3800 ms make 20 queries,
                    // and the 21st run, at 4000 ms, reports "Time out".
                    count++
                    if (count <= MAX_TIME) {
                        val identifierString =
                            IdentityProvider.getIdentity(SylaBexApplication.context, IdentityType.DEFAULT_TYPE)?.id ?: ""
                        if (identifierString.isNotEmpty()) {
                            // Pushes the count past the limit so this task cannot query again.
                            count = MAX_TIME + 1
                            stop()
                            listener.onSuccess(identifierString)
                            Logger.logDebug(TAG, "ScheduledExecutor get id success")
                        } else {
                            Logger.logWarn(TAG, "ScheduledExecutor, not init complete")
                        }
                    } else {
                        stop()
                        Logger.logError(TAG, "ScheduledExecutor get id time out")
                        listener.onFailure("Time out")
                    }
                } else {
                    stop()
                }
            } catch (e: Exception) {
                // The exception is logged rather than rethrown because one escaping run would make
                // scheduleAtFixedRate suppress every later run without notifying the listener.
                Logger.logError(TAG, "ScheduledExecutor error ${e.message}")
            }
        }
    }

}
