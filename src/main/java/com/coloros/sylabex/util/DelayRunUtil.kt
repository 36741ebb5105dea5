/*
 * Debounces a runnable on its own background thread. Each debounce() posts a message whose handler
 * cancels any pending execute message and schedules a new one 300 ms later, so a burst of calls
 * runs the runnable once, 300 ms after the last call. Because both steps run on the one handler
 * thread, they never interleave. As a lifecycle observer, quit() runs on destroy: it sets the
 * flag, clears all queued messages and stops the thread.
 */
package com.coloros.sylabex.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class DelayRunUtil(
    val runnable: () -> Unit
) : LifecycleObserver {

    companion object {
        private const val MSG_DEBOUNCE_DITHER = 4353
        private const val MSG_DEBOUNCE_DITHER_EXECUTE = 4354
    }

    private val handlerThread = HandlerThread("DelayHandlerThread").apply { start() }

    @Volatile
    private var quitting = false

    private val handler = object : Handler(handlerThread.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_DEBOUNCE_DITHER -> {
                    removeMessages(MSG_DEBOUNCE_DITHER_EXECUTE)
                    sendEmptyMessageDelayed(MSG_DEBOUNCE_DITHER_EXECUTE, 300)
                }

                MSG_DEBOUNCE_DITHER_EXECUTE -> {
                    // Guards an execute message already being handled when quit() runs on another
                    // thread.
                    if (!quitting) runnable.invoke()
                }
            }
        }
    }

    fun debounce() {
        handler.sendEmptyMessage(MSG_DEBOUNCE_DITHER)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun quit() {
        quitting = true
        handler.removeCallbacksAndMessages(null)
        // After this the looper is gone, so later debounce() calls are not delivered.
        handlerThread.quit()
    }
}
