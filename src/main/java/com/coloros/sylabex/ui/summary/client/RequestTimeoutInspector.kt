/*
 * Watches a running request on a coroutine and reports every two seconds whether its data has
 * stalled for more than ten seconds. start seeds the last-update time and launches the polling
 * loop, callers call updateDataUpdateTime whenever data arrives, and stop cancels the loop. The
 * loop ends by itself sixty seconds after start, or right after it reports a timeout.
 */
package com.coloros.sylabex.ui.summary.client

import android.os.SystemClock
import app.util2.Logger as LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 请求超时检查
 */
class RequestTimeoutInspector {
    // 最大的超时时间（毫秒）
    private val maxTimeoutMillis = 60_000L

    /**
     * 间隔多久检查一次（毫秒）
     */
    private val intervalCheckLoopTime = 2_000L

    /**
     * 上次数据更新时间
     */
    private var lastDataUpdateTime = 0L

    /**
     * 超时检查协程
     */
    private var job: Job? = null

    companion object {
        private const val TAG = "RequestTimeoutInspector"
    }

    /**
     * 超时检查回调。
     */
    fun interface TimeoutCallback {
        /**
         * 超时检查结果回调。
         * @param isTimeout true表示超时，false表示未超时
         */
        fun callback(isTimeout: Boolean)
    }

    fun start(scope: CoroutineScope, callback: TimeoutCallback) {
        val startTime = SystemClock.elapsedRealtime()
        LogUtil.verbose(TAG, "start, startTime=$startTime")

        updateDataUpdateTime(startTime) // 初始化数据更新时间
        job = scope.launch(Dispatchers.IO) { // 启动协程，loop+delay检查是否超时
            while (isActive) {
                // Measured from start rather than from the last update, so the loop ends after 60
                // s even while data keeps arriving, and this exit does not invoke the callback.
                val jobTime = SystemClock.elapsedRealtime() - startTime
                if (jobTime > maxTimeoutMillis) { // 超时判断
                    LogUtil.d(TAG, "start, job timeout, jobTime=$jobTime")
                    stop()
                    break
                }

                // Example: a last update at 5_000 with now at 15_500 gives 10_500, which exceeds
                // 10_000, so the callback gets true.
                val dataUpdateInterval = SystemClock.elapsedRealtime() - lastDataUpdateTime
                // 超过10秒没有数据更新视为请求超时
                val isTimeout = dataUpdateInterval > 10_000L
                LogUtil.verbose(
                    TAG, "start, requestTimeout=$isTimeout, " +
                            "dataUpdateInterval=$dataUpdateInterval, jobTime=$jobTime"
                )
                if (isTimeout) {
                    // The callback runs on a Dispatchers.IO thread, once per check.
                    callback.callback(true) // 超过最大间隔时间则回调
                    stop()
                    break
                } else {
                    callback.callback(false)
                }

                delay(intervalCheckLoopTime) // 等待下一次检查
            }
        }
    }

    fun stop() {
        LogUtil.verbose(TAG, "stop")
        job?.cancel()
        job = null
    }

    /**
     * 更新数据更新时间，表示数据正在正常刷新，不需要重试
     * @param currentTime 当前时间戳（毫秒）
     */
    fun updateDataUpdateTime(currentTime: Long = SystemClock.elapsedRealtime()) {
        LogUtil.verbose(TAG, "updateDataUpdateTime, currentTime=$currentTime")
        lastDataUpdateTime = currentTime
    }
}
