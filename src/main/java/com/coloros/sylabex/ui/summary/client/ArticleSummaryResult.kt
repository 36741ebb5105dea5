/*
 * Models the three events a summary task reports: a chunk of output, a normal end, and an end with
 * an error. Each event carries its task id and response index. Being sealed, the type lets
 * consumers branch exhaustively over these cases. Each toString begins with a fixed tag naming its
 * subclass.
 */
package com.coloros.sylabex.ui.summary.client

import androidx.annotation.Keep
import app.util.base64EncodeTwice

/**
 * 文章摘要结果
 */
sealed class ArticleSummaryResult {
    /**
     * 有内容输出
     * @param taskId 任务id
     * @param outputData 输出的内容
     */
    @Keep
    data class Output(
        val taskId: String,
        val responseIndex: Int,
        val outputData: OutputData,
    ) : ArticleSummaryResult() {
        companion object {
            private const val TAG = "Output"
        }

        override fun toString(): String {
            // Only the output data goes through base64EncodeTwice; the task id and index are
            // printed as they are.
            return "$TAG, taskId=$taskId, responseIndex=$responseIndex, outputData=${outputData.toString().base64EncodeTwice()}"
        }
    }

    /**
     * 响应结束
     * @param taskId 任务id
     */
    @Keep
    data class End(
        val taskId: String,
        val responseIndex: Int,
    ) : ArticleSummaryResult() {
        companion object {
            private const val TAG = "End"
        }

        override fun toString(): String {
            return "$TAG, taskId=$taskId, responseIndex=$responseIndex"
        }
    }

    /**
     * 响应异常结束
     * @param taskId 任务id
     * @param errorData 错误信息
     */
    @Keep
    data class EndByError(
        val taskId: String,
        val responseIndex: Int,
        val errorData: ErrorData,
    ) : ArticleSummaryResult() {
        companion object {
            private const val TAG = "EndByError"
        }

        override fun toString(): String {
            // errorData prints through the generated data-class toString, which shows fromLocal
            // and errorCode.
            return "$TAG, taskId=$taskId, responseIndex=$responseIndex, errorData=$errorData"
        }
    }
}
