/*
 * Holds shared threading objects: a main-looper handler, a background HandlerThread that starts
 * lazily and backs ioHandler, and a scheduled pool sized to the CPU core count plus one. The first
 * access to ioHandler starts that thread.
 */
package com.coloros.sylabex.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * 线程工具
 */
object ThreadUtil {
    // 主线程
    var mainHandler: Handler = Handler(Looper.getMainLooper())
        private set
    val asyncHandlerThread: HandlerThread by lazy {
        // 后台线程优先级
        HandlerThread("Translate_HandlerThread", Process.THREAD_PRIORITY_BACKGROUND).apply { start() }
    }
    // 运行在 asyncHandlerThread 上的 Handler
    val ioHandler: Handler by lazy {
        Handler(asyncHandlerThread.looper)
    }
    // 线程池：CPU核心数 +1
    val scheduledExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(
        Runtime.getRuntime().availableProcessors() + 1
    )
}
