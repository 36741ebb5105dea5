package com.oplus.travelengine.listener

import android.os.Handler
import android.os.Looper

class CallbackReference<T>(private var value: T?, private var callback: ((T?) -> Unit)? = null) {
    // 0: waiting, 1: timed out, 2: finished
    private var state = 0
    /**
     * Timeouts run on the main looper, so the timeout callback runs on the main thread.
     */
    private val timeoutHandler by lazy { Handler(Looper.getMainLooper()) }
    private val timeoutMillis = 10 * 1000L
    private val timeoutRunnable = Runnable { onTimeout(this) }

    init {
        scheduleTimeout()
    }

    companion object {
        /**
         * The first of timeout or dispatch to take the lock wins; the callback then runs outside
         * the lock.
         */
        private fun <T> onTimeout(reference: CallbackReference<T>) {
            synchronized(reference) {
                if (reference.state != 0) {
                    // finished or timed out, ignore
                    return
                }
                reference.state = 1
            }
            reference.callback?.invoke(reference.value)
        }
    }

    fun scheduleTimeout() {
        // Without a callback no timeout is ever posted, so the state stays unchanged.
        if (callback == null) return
        synchronized(this) {
            state = 0
        }
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis)
    }

    fun dispatch(finished: Boolean = true, block: (T?) -> Unit) {
        synchronized(this) {
            // A dispatch after a timeout only resets the state to waiting and skips the block.
            if (state == 1) {
                // timed out, reinitialize
                state = 0
                return
            }
            // finish
            state = 2
        }
        if (callback != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable)
        }
        block(value)
        // Passing false keeps the value for later dispatches.
        if (finished) {
            value = null
        }
    }
}
