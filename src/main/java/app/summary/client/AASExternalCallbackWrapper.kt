/*
 * Turns raw AASClient result strings for one task into calls on three abstract hooks:
 * onRealOutput, onRealEnd and onRealError. Each onResult runs in an IO coroutine that takes the
 * next responseIndex, waits so results are spaced AAS_REQUEST_INTERVAL ms apart, and parses a JSON
 * event whose data is the end marker, a choices/delta content chunk, or a remote error code. A
 * status moving from IDLE through PROGRESS to FINISH lets only one end or error reach the subclass
 * and blocks later output. A timeout inspector started at construction is reset on each output and
 * stopped by onDestroy.
 */
package app.summary.client

import android.os.SystemClock
import app.extension.optIntOrNull
import app.extension.toJSONObjectOrNull
import app.util.base64EncodeTwice
import app.util2.Logger
import com.coloros.sylabex.ui.summary.client.AASCallbackStatus
import com.coloros.sylabex.util.LoadTimeAnalyzer
import com.oplus.aiunit.av.client.AASClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * AAS回调监听封装处理类
 */
abstract class AASExternalCallbackWrapper(private val taskId: String, private val coroutineScope: CoroutineScope) :
    AASClient.AASExternalCallback {

    /**
     * 回调状态
     */
    private var status: AASCallbackStatus = AASCallbackStatus.IDLE

    /**
     * 当前回调的序号
     */
    private var responseIndex = -1

    /**
     * AAS回调的请求超时检查器
     */
    private var timeoutInspector: RequestTimeoutInspector? = null

    /**
     * 上一次请求的时间戳
     */
    private var lastRequestTime: Long = 0

    companion object {
        private const val TAG = "AASExternalCallbackWrapper"

        /**
         * AAS模型输出的结束标识
         */
        private const val AAS_END_DATA = "[done]"

        /**
         * AAS请求间隔，单位ms
         */
        private const val AAS_REQUEST_INTERVAL = 100L
    }

    /**
     * Runs during construction, so the timeout inspector is already watching before the first
     * result arrives; coroutineScope is a constructor property and is already set here.
     */
    init {
        onCreate()
    }

    /**
     * Resetting responseIndex to -1 makes the first onResult use index 0, and lastRequestTime 0
     * makes the first interval the whole elapsed time since boot.
     */
    private fun onCreate() {
        Logger.i(TAG, "onCreate, taskId=$taskId, responseIndex=$responseIndex")
        status = AASCallbackStatus.IDLE
        responseIndex = -1
        lastRequestTime = 0
        // 开启超时检查器
        startRequestTimeoutInspector()
    }

    /**
     * Only stops and drops the timeout inspector and leaves status unchanged; the parameter
     * defaults to the current responseIndex and is used just for logging.
     */
    fun onDestroy(responseIndex: Int = this.responseIndex) {
        Logger.i(TAG, "onDestroy, taskId=$taskId, responseIndex=$responseIndex")
        timeoutInspector?.stop()
        timeoutInspector = null
    }

    /**
     * 出现错误
     * @param fromLocal 是否是本地错误
     * @param errorCode 错误码
     */
    abstract fun onRealError(taskId: String, responseIndex: Int, fromLocal: Boolean, errorCode: Int)

    /**
     * 内容输出
     * @param content 输出内容
     */
    abstract fun onRealOutput(taskId: String, responseIndex: Int, content: String?)

    /**
     * 结束
     */
    abstract fun onRealEnd(taskId: String, responseIndex: Int)

    override fun onResult(result: String) {
        // Each result is handled in its own coroutine on Dispatchers.IO; spacing between results
        // comes from the delays computed by computeSafeDelayTime, not from running them one after
        // another.
        coroutineScope.launch(Dispatchers.IO) {
            // The index is copied into currentIndex so that later results incrementing the field
            // do not change the index passed to this result's hooks.
            responseIndex++
            val currentIndex = responseIndex
            // 计算AAS返回结果的延迟时间
            val delayTime = computeSafeDelayTime(currentIndex)
            if (delayTime > 0) {
                delay(delayTime)
            }
            try {
                processResult(result, currentIndex)
            } catch (throwable: Throwable) {
                Logger.e(TAG, "onResult, taskId=$taskId, responseIndex=$currentIndex, onResult error", throwable)
                // Any exception while parsing or dispatching becomes local error 113, which is
                // ignored if the task has already finished.
                processRealError(true, 113, currentIndex)
            }
        }
    }

    /**
     * 处理AAS返回结果
     */
    private fun processResult(result: String, responseIndex: Int) {
        // An empty result is skipped without any error or status change.
        if (result.isEmpty()) {
            // 结果为空，等待下一次返回
            Logger.warn(TAG, "processResult, taskId=$taskId, responseIndex=$responseIndex, result is empty")
            return
        }
        Logger.i(TAG, "processResult, taskId=$taskId, responseIndex=$responseIndex, result=${result.base64EncodeTwice()}")
        LoadTimeAnalyzer.endNode("article_summary_first_word", "end")
        val resultObject = result.toJSONObjectOrNull()
        if (resultObject == null) {
            // 解析结果失败，直接返回错误
            Logger.w(TAG, "processResult, taskId=$taskId, responseIndex=$responseIndex, resultObject is null")
            processRealError(true, 101, responseIndex)
            return
        }
        // optString returns an empty string for a missing key, so a result with no event falls
        // into the unknown-event branch and error 107.
        val event = resultObject.optString("event")
        if (event == "message") {
            // 事件类型是message，说明是模型输出结果或者输出结束标识
            val data = resultObject.optString("data")
            // 如果输出为"[done]"，则代表输出结束，否则说明输出了模型结果
            if (data == AAS_END_DATA) {
                processRealEnd(responseIndex)
            } else {
                processResultOutput(data, responseIndex)
            }
        } else if (event == "error") {
            // 事件类型是error，说明是执行过程中出现的错误
            val data = resultObject.optString("data")
            processResultError(data, responseIndex)
        } else {
            // 未知的事件类型，返回错误
            Logger.w(TAG, "processResult, taskId=$taskId, responseIndex=$responseIndex, event error, event=$event")
            processRealError(true, 107, responseIndex)
        }
    }

    /**
     * 处理AAS结果输出
     */
    private fun processResultOutput(data: String, responseIndex: Int) {
        // parseChoices and parseContent raise their own local errors before returning null, so
        // this method only logs and returns on null.
        Logger.i(TAG, "processResultOutput, taskId=$taskId, responseIndex=$responseIndex, data=${data.base64EncodeTwice()}")
        val choices = parseChoices(data, responseIndex)
        if (choices == null) {
            Logger.w(TAG, "processResultOutput, taskId=$taskId, responseIndex=$responseIndex, choicesJSONArray is null")
            return
        }
        val content = parseContent(choices, responseIndex)
        if (content == null) {
            Logger.w(TAG, "processResultOutput, taskId=$taskId, responseIndex=$responseIndex, content is null")
            return
        }
        Logger.i(TAG, "processResultOutput, taskId=$taskId, responseIndex=$responseIndex, content=${content.base64EncodeTwice()}")
        processRealOutput(content, responseIndex)
    }

    /**
     * 处理AAS输出错误的结果
     */
    private fun processResultError(data: String, responseIndex: Int) {
        Logger.i(TAG, "processResultError, taskId=$taskId, responseIndex=$responseIndex, data=${data.base64EncodeTwice()}")
        // Each way of failing to read a remote error gets its own local code: 102 for empty data,
        // 103 when data is not a JSON object, 104 when there is no integer code.
        if (data.isEmpty()) {
            // 获取错误内容为空，返回错误
            Logger.w(TAG, "processResultError, taskId=$taskId, responseIndex=$responseIndex, data is empty")
            processRealError(true, 102, responseIndex)
            return
        }
        val dataObject = data.toJSONObjectOrNull()
        if (dataObject == null) {
            // 获取错误内容失败，返回错误
            Logger.w(TAG, "processResultError, taskId=$taskId, responseIndex=$responseIndex, dataObject is null")
            processRealError(true, 103, responseIndex)
            return
        }
        val code = dataObject.optIntOrNull("code")
        if (code == null) {
            // 获取错误码失败，返回错误
            Logger.w(TAG, "processResultError, taskId=$taskId, responseIndex=$responseIndex, code is null")
            processRealError(true, 104, responseIndex)
            return
        }
        Logger.i(TAG, "processResultError, taskId=$taskId, responseIndex=$responseIndex, code=$code")
        // A readable code is passed on with fromLocal false, so the subclass can tell remote codes
        // from the local ones above.
        processRealError(false, code, responseIndex)
    }

    /**
     * 处理AAS结束
     */
    private fun processRealEnd(responseIndex: Int) {
        val lastStatus = this.status
        // End is accepted only from a status other than IDLE and FINISH, so a done marker arriving
        // before any output is ignored, as is a second one. On acceptance the status becomes
        // FINISH, onRealEnd runs, and then the inspector is stopped.
        val currentStatus = when (lastStatus) {
            AASCallbackStatus.IDLE -> {
                Logger.w(TAG, "processRealEndByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, last status is idle")
                return
            }

            AASCallbackStatus.FINISH -> {
                Logger.w(TAG, "processRealEndByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, last status is finish")
                return
            }

            else -> {
                AASCallbackStatus.FINISH
            }
        }
        Logger.i(TAG, "processRealEndByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, last status is $lastStatus, update status $currentStatus")
        this.status = currentStatus
        onRealEnd(taskId, responseIndex)
        onDestroy(responseIndex)
    }

    /**
     * 处理AAS错误信息
     */
    private fun processRealError(fromLocal: Boolean, errorCode: Int, responseIndex: Int) {
        val lastStatus = this.status
        // Unlike end, an error is accepted from IDLE as well, so a failure before any output still
        // reaches onRealError; once FINISH, later errors, including the timeout, are dropped.
        val currentStatus = when (lastStatus) {
            AASCallbackStatus.FINISH -> {
                Logger.w(
                    TAG,
                    "processRealErrorByTimeOrder, taskId=$taskId, responseIndex=$responseIndex" + "last status is finish, fromLocal=$fromLocal, errorCode=$errorCode"
                )
                return
            }
            else -> AASCallbackStatus.FINISH
        }
        Logger.i(
            TAG,
            "processRealErrorByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, last status is $lastStatus, update status $currentStatus, fromLocal=$fromLocal, errorCode=$errorCode"
        )
        this.status = currentStatus
        onRealError(taskId, responseIndex, fromLocal, errorCode)
        onDestroy(responseIndex)
    }

    /**
     * 处理AAS输出
     */
    private fun processRealOutput(content: String, responseIndex: Int) {
        val lastStatus = this.status
        // Output never leaves FINISH, so chunks processed after an end or error are discarded.
        val currentStatus = when (lastStatus) {
            AASCallbackStatus.FINISH -> {
                Logger.w(
                    TAG,
                    "processRealOutputByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, last status is finish, content=${content.base64EncodeTwice()}"
                )
                return
            }
            else -> AASCallbackStatus.PROGRESS
        }
        // 收到模型回调，重置超时检查器
        Logger.i(
            TAG,
            "processRealOutputByTimeOrder, taskId=$taskId, responseIndex=$responseIndex, last status is $lastStatus, update status $currentStatus, content=${content.base64EncodeTwice()}"
        )
        // The inspector is reset before the hook runs, so timing starts again from the latest
        // accepted chunk.
        timeoutInspector?.reset()
        this.status = currentStatus
        onRealOutput(taskId, responseIndex, content)
    }

    /**
     * Each missing layer has its own local code (108 for empty data, 109 when data is not JSON,
     * 110 for no choices array), and the error is raised here before null is returned.
     */
    private fun parseChoices(data: String, responseIndex: Int): JSONArray? {
        if (data.isEmpty()) {
            Logger.w(TAG, "getChoicesInOutput, taskId=$taskId, responseIndex=$responseIndex, data is empty")
            processRealError(true, 108, responseIndex)
            return null
        }
        val dataObject = data.toJSONObjectOrNull()
        if (dataObject == null) {
            Logger.w(TAG, "getChoicesInOutput, taskId=$taskId, responseIndex=$responseIndex, dataObject is null")
            processRealError(true, 109, responseIndex)
            return null
        }
        val choicesJSONArray = dataObject.optJSONArray("choices")
        if (choicesJSONArray == null) {
            Logger.w(TAG, "getChoicesInOutput, taskId=$taskId, responseIndex=$responseIndex, choicesJSONArray is null")
            processRealError(true, 110, responseIndex)
            return null
        }
        return choicesJSONArray
    }

    private fun parseContent(choicesJSONArray: JSONArray, responseIndex: Int): String? {
        // Only the first choice is read; any further entries in the array are ignored.
        val choicesZero = choicesJSONArray.optJSONObject(0)
        if (choicesZero == null) {
            Logger.w(TAG, "getContentInOutput, taskId=$taskId, responseIndex=$responseIndex, choicesZero is null")
            processRealError(true, 111, responseIndex)
            return null
        }
        val finishReason = choicesZero.optString("finish_reason")
        // This finish_reason value is reported as local error 105 instead of being delivered as
        // content.
        if (finishReason == "-200021") {
            Logger.w(TAG, "getContentInOutput, taskId=$taskId, responseIndex=$responseIndex, finishReason is little word")
            processRealError(true, 105, responseIndex)
            return null
        }
        val delta = choicesZero.optJSONObject("delta")
        if (delta == null) {
            Logger.w(TAG, "getContentInOutput, taskId=$taskId, responseIndex=$responseIndex, delta is null")
            processRealError(true, 112, responseIndex)
            return null
        }
        val content = delta.optString("content")
        // Empty content is only logged, not rejected, so onRealOutput can receive an empty string
        // and the inspector is still reset.
        if (content.isEmpty()) {
            Logger.w(TAG, "getContentInOutput, taskId=$taskId, responseIndex=$responseIndex, content is empty")
        }
        return content
    }

    /**
     * Synchronized because coroutines on Dispatchers.IO can call it at the same time.
     * lastRequestTime becomes the time this result is scheduled to run, so back-to-back results
     * queue up. Example: results at 1000, 1030 and 1040 ms get delays 0, 70 (1100 - 1030) and 160
     * (interval -60, so 100 + 60), and run at 1000, 1100 and 1200.
     */
    @Synchronized
    private fun computeSafeDelayTime(responseIndex: Int): Long {
        val currentTime = SystemClock.elapsedRealtime()
        val interval = currentTime - lastRequestTime
        val needDelay = interval < AAS_REQUEST_INTERVAL
        val result = if (needDelay) AAS_REQUEST_INTERVAL - interval else 0L
        lastRequestTime = currentTime + result
        Logger.i(
            TAG,
            "getSafeDelayTime, taskId=$taskId, responseIndex=$responseIndex, result=$result, needDelay=$needDelay, interval=$interval, updateLastTime=$lastRequestTime"
        )
        return result
    }

    /**
     * 开始请求超时检查器
     */
    private fun startRequestTimeoutInspector() {
        Logger.d(TAG, "startRequestTimeoutInspector, taskId=$taskId, responseIndex=$responseIndex")
        // The new inspector replaces the field; onDestroy stops it once an end or error is
        // accepted.
        timeoutInspector = RequestTimeoutInspector().apply {
            start(coroutineScope, object : RequestTimeoutInspector.TimeoutCallback {
                override fun callback(timeout: Boolean) {
                    Logger.d(
                        TAG,
                        "startRequestTimeoutInspector, callback, taskId=$taskId, responseIndex=$responseIndex" + "timeout=$timeout"
                    )
                    // The callback reads the responseIndex field when it fires, so a timeout error
                    // carries the latest index; a false flag does nothing.
                    if (timeout) {
                        // 超时则直接返回错误
                        processRealError(true, 114, responseIndex)
                    }
                }
            })
        }
    }
}
