/*
 * Turns the raw string results of an AASClient.ResultListener into three ordered callbacks for one
 * taskId: output text, end or error. onResult numbers each result, reserves a time slot at least
 * 100 ms after the previous one, and processes the result on an IO coroutine. processResultData
 * parses the JSON event and routes it to the end path, output parsing or error parsing. Every path
 * ends in processEnd, processOutput or processError, which share the status field. Once status is
 * FINISH, later results are dropped and destroy stops the timeout inspector that was started at
 * construction. Subclasses implement the three onReal callbacks.
 */
package com.coloros.sylabex.ui.summary.client

import android.os.SystemClock
import app.extension.optIntOrNull
import app.extension.toJSONObjectOrNull
import app.util.base64EncodeTwice
import com.coloros.sylabex.util.LoadTimeAnalyzer
import app.util2.Logger as LogUtil
import com.oplus.aiunit.av.client.AASClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * AAS服务回调包装器
 * 将无TaskId回调，处理为有TaskId回调，针对是否完成、错误、流内容分别处理
 * @param coroutineScope 协程作用域
 */
abstract class AASExternalCallbackWrapper(
    private val taskId : String,
    private val coroutineScope: CoroutineScope
): AASClient.ResultListener {
    /**
     * Codes 101 to 114 are raised locally and reach onRealError with fromLocal true. Only a code
     * read from an error event's data is passed on with fromLocal false.
     */
    companion object {
        private const val TAG = "AASExternalCallbackWrapper"

        /**
         * 错误code，结果无法解析为JSONObject
         */
        private const val AAS_CALLBACK_ERROR_CODE_RESULT_OBJECT_NULL = 101

        /**
         * 错误code，错误事件的数据为空
         */
        private const val AAS_CALLBACK_ERROR_CODE_ERROR_DATA_EMPTY = 102

        /**
         * 错误code，错误事件的数据无法解析为JSONObject
         */
        private const val AAS_CALLBACK_ERROR_CODE_ERROR_DATA_OBJECT_NULL = 103

        /**
         * 错误code，错误事件的数据中没有code
         */
        private const val AAS_CALLBACK_ERROR_CODE_ERROR_CODE_NULL = 104

        /**
         * 错误code，finish_reason为小字
         */
        private const val AAS_CALLBACK_ERROR_CODE_LITTLE_WORD = 105

        /**
         * 错误code，接口返回的事件，既不是message，也不是error
         */
        private const val AASCALLBACKERROR_CODE_EVENT_UNKNOWN = 107

        /**
         * 错误code，输出数据为空
         */
        private const val AAS_CALLBACK_ERROR_CODE_OUTPUT_DATA_EMPTY = 108

        /**
         * 错误code，输出数据无法解析为JSONObject
         */
        private const val AAS_CALLBACK_ERROR_CODE_OUTPUT_DATA_OBJECT_NULL = 109

        /**
         * 错误code，输出数据中没有choices
         */
        private const val AAS_CALLBACK_ERROR_CODE_OUTPUT_CHOICES_NULL = 110

        /**
         * 错误code，choices中没有第一个元素
         */
        private const val AAS_CALLBACK_ERROR_CODE_OUTPUT_CHOICES_ZERO_NULL = 111

        /**
         * 错误code，输出数据中没有delta
         */
        private const val AAS_CALLBACK_ERROR_CODE_OUTPUT_DELTA_NULL = 112

        /**
         * Raised when processResultData throws inside the onResult coroutine.
         */
        private const val AASCALLBACKERROR_CODE_THROWN = 113

        /**
         * Raised when the timeout inspector reports a timeout while the task is not yet finished.
         */
        private const val AASCALLBACKERROR_CODE_REQUEST_TIMEOUT = 114

        /**
         * 小字对应的finish_reason
         */
        private const val FINISH_REASON_LITTLE_WORD = "-200021"

        /**
         * 结果结束标记
         */
        private const val DONE_MARK = "[done]"

        /**
         * 结果处理的安全时间间隔，尽量保证每次处理间隔>=100ms，单位：毫秒
         */
        private const val SAFE_REQUEST_DELTA_TIME = 100L
    }

    /**
     * 上次处理结果的时间戳（elapsedRealtime），单位：毫秒
     */
    private var lastRequestTime : Long = 0

    /**
     * Moves from IDLE to PROGRESS on the first output, and to FINISH on end or error. FINISH is
     * never left, so it gates every later callback.
     */
    private var status = AASCallbackStatus.IDLE
    /**
     * The timeout callback also reads this field, so a timeout before any result has arrived
     * reports index -1.
     */
    private var responseIndex = -1

    /**
     * 超时检测器，防止服务长时间无响应
     */
    private var inspector: RequestTimeoutInspector? = null

    /**
     * 当前真实回调抵达时间顺序是否结束，如果结束后，所有的回调都会被忽略
     */
    abstract fun onRealEnd(taskId: String, index: Int)

    /**
     * 当前真实回调抵达时间顺序是否错误，如果错误后，所有的回调都会被忽略
     */
    abstract fun onRealError(taskId: String, index: Int, fromLocal: Boolean, code: Int)

    /**
     * 当前真实回调抵达时间顺序的中间结果
     */
    abstract fun onRealOutput(taskId: String, index: Int, content: String)

    /**
     * The property initializers above run first, so initState finds them already set, and the
     * inspector starts as soon as the wrapper is constructed.
     */
    init {
        initState()
    }

    /**
     * 从输出数据中解析choices数组，失败时触发错误并返回null
     */
    private fun getChoicesInOutput(data: String, index: Int): JSONArray? {
        val tag = TAG
        // This local overload fills in the current index, so the error branches below pass only
        // the local flag and the code.
        fun processError(flag: Boolean, code: Int) {
            processError(flag, code, index)
        }
        val taskId = taskId
        // Each failure below ends the whole task through processError, not just this chunk.
        if (data.isEmpty()) {
            LogUtil.d(tag, "getChoicesInOutput, taskId=$taskId, responseIndex=$index, data is empty")
            processError(true, AAS_CALLBACK_ERROR_CODE_OUTPUT_DATA_EMPTY)
            return null
        }
        val dataObject = data.toJSONObjectOrNull()
        if (dataObject == null) {
            LogUtil.d(tag,
                "getChoicesInOutput, taskId=$taskId, responseIndex=$index, dataObject is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_OUTPUT_DATA_OBJECT_NULL)
            return null
        }
        // optJSONArray returns null both when choices is absent and when it is not an array, so
        // both cases give code 110.
        val choicesJSONArray = dataObject.optJSONArray("choices")
        if (choicesJSONArray == null) {
            LogUtil.d(tag,
                "getChoicesInOutput, taskId=$taskId, responseIndex=$index, " +
                        "choicesJSONArray is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_OUTPUT_CHOICES_NULL)
            return null
        }
        return choicesJSONArray
    }

    /**
     * 从choices数组中解析内容，失败时触发错误并返回null
     */
    private fun getContentInOutput(choicesJSONArray: JSONArray, index: Int): String? {
        // Only the first choice is read. optJSONObject(0) is null for an empty array or for a
        // first element that is not an object.
        val choicesZero = choicesJSONArray.optJSONObject(0)
        val tag = TAG
        fun processError(flag: Boolean, code: Int) {
            processError(flag, code, index)
        }
        val taskId = taskId
        if (choicesZero == null) {
            LogUtil.d(tag,
                "getContentInOutput, taskId=$taskId, responseIndex=$index, " +
                        "choicesZero is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_OUTPUT_CHOICES_ZERO_NULL)
            return null
        }
        // optString gives an empty string for a missing finish_reason, so only the exact value
        // FINISH_REASON_LITTLE_WORD matches. It is checked before delta, so such a chunk ends the
        // task even if it carries text.
        val finishReason = choicesZero.optString("finish_reason")
        if (finishReason == FINISH_REASON_LITTLE_WORD) {
            LogUtil.d(tag,
                "getContentInOutput, taskId=$taskId, responseIndex=$index, " +
                        "finishReason is little word")
            processError(true, AAS_CALLBACK_ERROR_CODE_LITTLE_WORD)
            return null
        }
        val delta = choicesZero.optJSONObject("delta")
        if (delta == null) {
            LogUtil.d(tag,
                "getContentInOutput, taskId=$taskId, responseIndex=$index, " +
                        "delta is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_OUTPUT_DELTA_NULL)
            return null
        }
        val content = delta.optString("content")
        // Empty content is only logged and is still returned, so processOutput forwards it and the
        // status still becomes PROGRESS.
        if (content.isEmpty()) {
            LogUtil.d(tag,
                "getContentInOutput, taskId=$taskId, responseIndex=$index, " +
                        "content is empty")
        }
        return content
    }

    /**
     * 更安全间隔的计算方法，每100ms处理一次
     * @param responseIndex 第几次响应
     * @return long 延迟时间，0不需要延迟，>0需要延迟时间
     */
    @Synchronized
    private fun computeSafeDelayTime(responseIndex: Int): Long {
        // Synchronized so that two onResult calls cannot read the same lastRequestTime. With
        // lastRequestTime at 0, the first delta is the whole elapsed time since boot, so the first
        // result normally runs without delay.
        val now = SystemClock.elapsedRealtime()
        // 和上次时间差
        val deltaTime = now - lastRequestTime
        val needDelay = deltaTime < SAFE_REQUEST_DELTA_TIME
        val result = if (needDelay) { SAFE_REQUEST_DELTA_TIME - deltaTime } else { 0L }
        // The next slot is counted from this result's scheduled time, not from now, so
        // back-to-back arrivals queue up. With last at 1000, arrivals at 1040 and 1050 get delays
        // of 60 and 150 and run at 1100 and 1200, leaving lastRequestTime at 1200.
        val updateLastTime = now + result
        lastRequestTime = updateLastTime
        LogUtil.i(TAG,
            "getSafeDelayTime, taskId=$taskId, responseIndex=$responseIndex, " +
                "result=$result, needDelay=$needDelay, interval=$deltaTime, " +
                "updateLastTime=$updateLastTime")
        return result
    }

    /**
     * 初始化状态
     */
    private fun initState() {
        LogUtil.i(TAG, "onCreate, taskId=$taskId, responseIndex=$responseIndex")
        status = AASCallbackStatus.IDLE
        responseIndex = -1
        lastRequestTime = 0
        startRequestTimeoutInspector()
    }

    /**
     * 销毁流程，停止超时检测
     * @param responseIndex 第几次响应
     */
    fun destroy(responseIndex: Int = this.responseIndex) {
        // The index is used only for the log line; it defaults to the latest assigned index.
        LogUtil.i(TAG, "onDestroy, taskId=$taskId, responseIndex=$responseIndex")
        // A repeat call does nothing beyond logging, because inspector is null after the first
        // call.
        inspector?.stop()
        inspector = null
    }

    /**
     * 按照顺序真实的结束了，抛出真实结束回调
     */
    private fun processEnd(responseIndex: Int) {
        val lastStatus = status
        // An end mark that arrives before any output is ignored and leaves status IDLE. The task
        // stays open and the inspector is not stopped.
        if (lastStatus == AASCallbackStatus.IDLE) {
            LogUtil.d(TAG,
                "processRealEndByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, " +
                    "last status is idle")
            return
        }
        if (lastStatus == AASCallbackStatus.FINISH) {
            LogUtil.d(TAG,
                "processRealEndByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, " +
                        "last status is finish")
            return
        }
        LogUtil.i(TAG,
            "processRealEndByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, " +
                "last status is $lastStatus, update status ${AASCallbackStatus.FINISH}")
        // Status is set before onRealEnd, so any result or timeout processed afterwards sees
        // FINISH and is dropped. destroy then stops the inspector.
        val status = AASCallbackStatus.FINISH
        this.status = status
        onRealEnd(taskId, responseIndex)
        destroy(responseIndex)
    }

    /**
     * 按照顺序真实的错误抵达，抛出真实错误回调
     */
    private fun processError(fromLocal: Boolean, code: Int, responseIndex: Int) {
        val lastStatus = status
        // Unlike processEnd, an error is accepted from IDLE as well as from PROGRESS, so a parse
        // failure or timeout on the first result is still reported.
        if (lastStatus == AASCallbackStatus.FINISH) {
            LogUtil.d(TAG,
                "processRealErrorByTimeOrder, taskId=$taskId, responseIndex=$responseIndex" +
                    "last status is finish, fromLocal=$fromLocal, errorCode=$code")
            return
        }
        LogUtil.i(TAG,
            "processRealErrorByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, " +
                "last status is $lastStatus, update status ${AASCallbackStatus.FINISH}, " +
                "fromLocal=$fromLocal, errorCode=$code")
        // Same order as processEnd: FINISH first, then the callback, then destroy. As a result,
        // only the first end or error ever reaches a subclass.
        status = AASCallbackStatus.FINISH
        onRealError(taskId, responseIndex, fromLocal, code)
        destroy(responseIndex)
    }

    /**
     * 按照顺序真实的输出抵达，抛出真实流抵达回调
     * @param content 流内容
     * @param index 第几次响应
     */
    private fun processOutput(content: String, index: Int) {
        val lastStatus = status
        // Output after an end or error is dropped. The content is logged only after passing
        // through base64EncodeTwice.
        if (lastStatus == AASCallbackStatus.FINISH) {
            LogUtil.d(TAG,
                "processRealOutputByTimeOrder, taskId=$taskId, responseIndex=$index, " +
                    "last status is finish, content=${content.base64EncodeTwice()}")
            return
        }
        LogUtil.i(TAG,
            "processRealOutputByTimeOrder, taskId=$taskId, responseIndex=$index, " +
                "last status is $lastStatus, update status ${AASCallbackStatus.PROGRESS}, " +
                "content=${content.base64EncodeTwice()}")
        // This runs only on the output path, and before the callback, so each delivered chunk
        // refreshes the inspector.
        inspector?.updateDataUpdateTime()
        status = AASCallbackStatus.PROGRESS
        onRealOutput(taskId, index, content)
    }

    /**
     * 第index次结果回调，结果包含：完成、错误、中间结果流
     * @param result 结果
     * @param index 第几次响应
     */
    private fun processResultData(result: String, index: Int) {
        // An empty result is skipped without raising an error and without touching status. It has
        // still used up an index and a 100 ms slot in onResult.
        if (result.isEmpty()) {
            LogUtil.w(TAG,
                "processResult, taskId=$taskId, responseIndex=$index, result is empty")
            return
        }
        LogUtil.i(TAG,
            "processResult, taskId=$taskId, responseIndex=$index, result=${result.base64EncodeTwice()}")
        // Called for every non-empty result, not only the first one.
        LoadTimeAnalyzer.endNode("article_summary_first_word", "end")
        val resultObject = result.toJSONObjectOrNull()
        if (resultObject == null) {
            LogUtil.d(TAG,
                "processResult, taskId=$taskId, responseIndex=$index, resultObject is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_RESULT_OBJECT_NULL, index)
            return
        }
        val event = resultObject.optString("event")
        if (event == "message") {
            val data = resultObject.optString("data")
            // Only the exact string [done] ends the task. Any other message data, even empty, goes
            // to output parsing, where an empty string fails with code 108.
            if (data == DONE_MARK) {
                // 收到结束标记，触发结束
                processEnd(index)
            } else {
                // 处理结果输出
                processResultOutput(data, index)
            }
        } else if (event == "error") {
            val data = resultObject.optString("data")
            processResultError(data, index)
        } else {
            LogUtil.d(TAG, "processResult, taskId=$taskId, responseIndex=$index, " +
                        "event error, event=$event")
            processError(true, AASCALLBACKERROR_CODE_EVENT_UNKNOWN, index)
        }
    }

    /**
     * 处理错误事件，解析其中的错误码并抛出错误回调
     */
    private fun processResultError(data: String, index: Int) {
        LogUtil.i(TAG,
                "processResultError, taskId=$taskId, responseIndex=$index, data=${data.base64EncodeTwice()}")
        if (data.isEmpty()) {
            LogUtil.d(TAG,
                    "processResultError, taskId=$taskId, responseIndex=$index, data is empty")
            processError(true, AAS_CALLBACK_ERROR_CODE_ERROR_DATA_EMPTY, index)
            return
        }
        val dataObject = data.toJSONObjectOrNull()
        if (dataObject == null) {
            LogUtil.d(TAG,"processResultError, taskId=$taskId, " +
                        "responseIndex=$index, dataObject is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_ERROR_DATA_OBJECT_NULL, index)
            return
        }
        // When optIntOrNull yields null, the local code 104 is raised. Otherwise the service's own
        // code is passed on with fromLocal false.
        val code = dataObject.optIntOrNull("code")
        if (code == null) {
            LogUtil.d(TAG,"processResultError, taskId=$taskId, " +
                        "responseIndex=$index, code is null")
            processError(true, AAS_CALLBACK_ERROR_CODE_ERROR_CODE_NULL, index)
            return
        }
        LogUtil.i(TAG,"processResultError, taskId=$taskId, " +
                        "responseIndex=$index, code=$code")
        processError(false, code, index)
    }

    /**
     * 处理结果流内容
     * @param data 流内容
     * @param index 第几次响应
     */
    private fun processResultOutput(data: String, index: Int) {
        LogUtil.i(TAG,
            "processResultOutput, taskId=$taskId, responseIndex=$index, data=${data.base64EncodeTwice()}")
        // Both helpers have already raised the error before returning null, so these branches only
        // log and return.
        val choicesJSONArray = getChoicesInOutput(data, index)
        if (choicesJSONArray == null) {
            LogUtil.d(TAG,
                "processResultOutput, taskId=$taskId, responseIndex=$index, " +
                    "choicesJSONArray is null")
            return
        }
        val content = getContentInOutput(choicesJSONArray, index)
        if (content == null) {
            LogUtil.d(TAG,
                "processResultOutput, taskId=$taskId, responseIndex=$index, " +
                    "content is null")
            return
        }
        LogUtil.i(TAG, "processResultOutput, taskId=$taskId, responseIndex=$index, " +
                    "content=${content.base64EncodeTwice()}")
        processOutput(content, index)
    }

    /**
     * 启动监测器，启动后，防止在长时间收不到回调，要给用户反馈一个错误信息
     */
    private fun startRequestTimeoutInspector() {
        LogUtil.v(TAG, "startRequestTimeoutInspector, taskId=$taskId, " +
                    "responseIndex=$responseIndex")
        // Only one inspector is referenced at a time; destroy stops it and clears the field.
        val newInspector = RequestTimeoutInspector()
        inspector = newInspector
        newInspector.start(coroutineScope, object : RequestTimeoutInspector.TimeoutCallback {
            // A false value does nothing. A true value reports code 114 through processError,
            // which drops it if the task has already finished.
            override fun callback(timeout: Boolean) {
                LogUtil.v(TAG, "startRequestTimeoutInspector, callback, " +
                    "taskId=$taskId, responseIndex=$responseIndex" +
                    "timeout=$timeout")
                if (timeout) {
                    // responseIndex is read when the timeout fires, so it holds the index of the
                    // latest result that arrived, or -1 if none came.
                    processError(true, AASCALLBACKERROR_CODE_REQUEST_TIMEOUT, responseIndex)
                }
            }
        })
    }

    /**
     * 接收结果回调，为每次响应分配序号，按安全间隔在协程中处理
     */
    override fun onResult(result: String) {
        // Indexes start at 0 because responseIndex starts at -1. The index and the delay slot are
        // taken on arrival, before the dispatch, so results are handled in the order they came.
        val index = ++responseIndex
        val needDelayTime = computeSafeDelayTime(index)
        // Parsing and all three onReal callbacks run on an IO thread of the given scope, not on
        // the thread that called onResult.
        coroutineScope.launch (Dispatchers.IO) {
            if (needDelayTime > 0) {
                delay(needDelayTime)
            }
            // Any exception, whether from parsing or from a subclass callback, becomes local error
            // 113 for this index.
            runCatching {
                processResultData(result, index)
            }.onFailure { throwable ->
                LogUtil.e(TAG,"onResult, taskId=$taskId, responseIndex=" +
                        "$index, onResult error", throwable)
                processError(true, AASCALLBACKERROR_CODE_THROWN, index)
            }
        }
    }
}
