/*
 * Feeds text to a listener one character at a time, at a fixed pace. offer enqueues characters and
 * calls triggerPoll. triggerPoll starts a drain loop on pollDispatcher only when the status is
 * IDLE, sets PROGRESS, and hands each character to onChar after a short delay. When the queue runs
 * dry, it fires onFinish if the status was set to FINISH meanwhile, or else returns to IDLE.
 * updateStatus(FINISH) fires onFinish at once if the queue is already empty. release drops the
 * queue and the listener, after which offer does nothing.
 */
package com.coloros.sylabex.ui.summary.animator

import app.util.base64EncodeTwice
import app.util2.Logger
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 动画效果管理类
 */
class SummaryAnimator {
    companion object {
        private const val TAG = "SummaryAnimator"
        /**
         * Pacing per character: a 50-character offer takes at least 500 ms to be shown.
         */
        private const val CHAR_SHOW_INTERVAL_MS = 10L           //字符显示间隔时间

        /**
         * One step at a time, in the order they are sent: offers, polls and the finish never overlap, so the
         * idle check, the loop and its end see one queue state.
         */
        val pollDispatcher = Dispatchers.IO.limitedParallelism(1)
    }

    private var listener: Listener? = null                      //回调
    private var status: SummaryAnimatorStatus = SummaryAnimatorStatus.IDLE  //当前状态
    /**
     * Concurrent because offer enqueues on the caller's context while the loop polls on
     * pollDispatcher; nullable so release can cut it off.
     */
    private var pendingChars: Queue<Char>?                      //待显示字符的缓存队列

    init {
        Logger.i(TAG, "init")
        pendingChars = ConcurrentLinkedQueue()
    }

    interface Listener {
        fun onFinish()
        fun onChar(char: Char)
    }

    /**
     * 触发队列轮询
     *
     * **NOTE: **若动画状态不是[SummaryAnimatorStatus.IDLE],则不进行轮询，已入队的内容由正在进行的轮询处理
     */
    private suspend fun triggerPoll(): Unit = withContext(pollDispatcher) {
        if (SummaryAnimatorStatus.isNotIdle(status)) {
            Logger.i(TAG, "triggerPoll, is not idle, status=$status")
            return@withContext
        }
        // The local copy keeps the running loop on the same queue even if release clears the
        // field.
        val queue = pendingChars
        if (queue == null) {
            Logger.d(TAG, "triggerPoll, queue is null")
            return@withContext
        }
        Logger.i(TAG, "triggerPoll, start poll")
        // Set before the first delay so that any trigger arriving during the loop returns at the
        // idle check.
        updateStatus(SummaryAnimatorStatus.PROGRESS)
        while (true) {
            // Peek now and poll only after onChar, so the queue is not empty while a character is
            // still pending; updateStatus(FINISH) in that window leaves onFinish to the end of
            // this loop.
            val char = queue.peek()
            if (char == null) {
                Logger.i(TAG, "triggerPoll, char is null, break out of loop")
                break
            }
            //异步提交内容的显示效果
            delay(CHAR_SHOW_INTERVAL_MS)
            listener?.onChar(char)
            queue.poll()
        }
        // The status stays FINISH after this, so later offers queue characters but start no new
        // loop.
        if (status == SummaryAnimatorStatus.FINISH) {
            Logger.i(TAG, "triggerPoll, end poll, status is finish")
            listener?.onFinish()
        } else {
            Logger.i(TAG, "triggerPoll, end poll, status is not finish")
            // Back to IDLE so the next offer starts a fresh loop.
            updateStatus(SummaryAnimatorStatus.IDLE)
        }
    }

    /**
     * 提交[content]到队列
     * @param content 字符串
     */
    suspend fun offer(content: String) {
        if (content.isEmpty()) {
            Logger.d(TAG, "offer, content is empty")
            return
        }
        val queue = pendingChars
        if (queue == null) {
            Logger.d(TAG, "offer, queue is null")
            return
        }
        Logger.i(TAG, "offer, content=${content.base64EncodeTwice()}")
        content.forEach {
            queue.offer(it)
        }
        // Suspends until the queue is drained if this call starts the loop; returns at once if a
        // loop is already running.
        triggerPoll()
    }

    /**
     * 释放
     */
    fun release() {
        Logger.i(TAG, "release")
        // After this, offer and triggerPoll return early.
        pendingChars = null
        listener = null
        status = SummaryAnimatorStatus.IDLE
    }

    /**
     * 设置回调
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * 触发[status]状态的变更
     */
    fun updateStatus(status: SummaryAnimatorStatus) {
        this.status = status
        val isFinish = status == SummaryAnimatorStatus.FINISH
        val isQueueEmpty = pendingChars?.isEmpty() ?: true
        //若当前状态是结束，且队列为空，则触发结束回调
        if (isFinish && isQueueEmpty) {
            listener?.onFinish()
        }
        Logger.i(TAG, "updateStatus, status=$status, isFinish=$isFinish, isQueueEmpty=$isQueueEmpty")
    }
}
