/*
 * Runs one article summary at a time through a shared AASClient and turns its streamed replies
 * into ArticleSummaryResult values for a single ResultCallback. request() resets the shared state,
 * creates a task id and, on the IO dispatcher, validates the input, attaches a fresh callback
 * wrapper as the client's listener and sends a JSON request built from the article bean. The
 * wrapper's end, error and output hooks all lead into the performCallback methods. Those methods
 * record each result in lastResult and stop delivering once an End or EndByError has been
 * recorded. stopSummary() stops listening for the current task, while release() releases the
 * client and clears all state.
 */
package com.coloros.sylabex.ui.summary.client

import android.content.Context
import android.os.Build
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.LoadTimeAnalyzer
import com.heytap.addon.os.OplusBuild
import com.oplus.aiunit.av.client.AASClient
import app.util2.Logger
import app.util2.UuidUtils
import device.info.DeviceInfo
import app.util.base64EncodeTwice
import app.extension.toStringOrEmpty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.articlesummary.ArticleSummaryTrack

/**
 * 文章总结客户端类
 */
object ArticleSummaryClient {

    /**
     * Receives every Output, End and EndByError for the current task; request() replaces it on
     * each call and release() clears it, so only the latest caller is notified.
     */
    interface ResultCallback {
        fun onResult(result: ArticleSummaryResult)
    }

    /**
     * Created lazily by getClient() and reused across requests until release() sets it to null.
     */
    private var client: AASClient? = null

    private var callbackWrapper: AASExternalCallbackWrapper? = null

    /**
     * Set by request() and read here only for logging; each delivered result instead carries the
     * task id that was passed along with it.
     */
    private var taskId: String? = null

    /**
     * The most recent result handed to the callback; once it is End or EndByError,
     * hasTerminalResult() blocks any further delivery until request() or release() resets it to
     * null.
     */
    private var lastResult: ArticleSummaryResult? = null

    private var callback: ResultCallback? = null

    /**
     * Builds a wrapper bound to one task id and scope whose hooks forward straight into the
     * matching performCallback methods, so the terminal-state checks all live in those methods.
     */
    private fun createWrapper(taskId: String, lifecycleOwner: CoroutineScope): AASExternalCallbackWrapper = object : AASExternalCallbackWrapper(taskId, lifecycleOwner) {
            override fun onRealEnd(taskId: String, responseIndex: Int) {
                Logger.logInfo("ArticleSummaryClient", "AASExternalCallbackWrapper.onRealEnd, taskId=$taskId, responseIndex=$responseIndex")
                performCallbackForEnd(taskId, responseIndex)
            }

            override fun onRealError(taskId: String, responseIndex: Int, fromLocal: Boolean, errorCode: Int) {
                Logger.logError("ArticleSummaryClient", "AASExternalCallbackWrapper.onRealError, taskId=$taskId, responseIndex=$responseIndex, " + "fromLocal=$fromLocal, errorCode=$errorCode")
                performCallbackForEndByError(taskId, fromLocal, errorCode, responseIndex)
            }

            override fun onRealOutput(taskId: String, responseIndex: Int, content: String) {
                Logger.logInfo("ArticleSummaryClient", "AASExternalCallbackWrapper.onRealOutput, taskId=$taskId, responseIndex=$responseIndex, " + "content=${content.base64EncodeTwice()}")
                performCallbackForOutput(taskId, content, responseIndex)
            }
        }

    /**
     * Only the last delivered result is checked, which is enough because once a terminal result is
     * stored none of the performCallback methods overwrite it.
     */
    private fun hasTerminalResult(): Boolean = lastResult is ArticleSummaryResult.End || lastResult is ArticleSummaryResult.EndByError

    private fun performCallbackForEnd(taskId: String, responseIndex: Int) {
        Logger.logInfo("ArticleSummaryClient", "performCallbackForEnd, taskId=$taskId, responseIndex=$responseIndex")
        val callback = callback ?: run {
            Logger.logError("ArticleSummaryClient", "performCallbackForEnd, taskId=$taskId, responseIndex=$responseIndex, callback is null")
            return
        }
        // Example: Output, Output, End reaches the callback three times, and a later end or error
        // for the same task is only logged.
        if (hasTerminalResult()) {
            Logger.logError("ArticleSummaryClient", "performCallbackForEnd, taskId=$taskId, responseIndex=$responseIndex" + "last result error, lastResult=$lastResult")
            return
        }
        val result = ArticleSummaryResult.End(taskId, responseIndex)
        lastResult = result
        callback.onResult(result)
    }

    /**
     * Internal, so it can be called from elsewhere in the module; failures raised locally before
     * any reply use the default responseIndex of -1.
     */
    internal fun performCallbackForEndByError(taskId: String, fromLocal: Boolean, errorCode: Int, responseIndex: Int = -1) {
        Logger.logInfo("ArticleSummaryClient", "performCallbackForEndByError, taskId=$taskId, responseIndex=$responseIndex" + "fromLocal=$fromLocal, errorCode=$errorCode")
        val callback = callback ?: run {
            Logger.logError("ArticleSummaryClient", "performCallbackForEndByError, taskId=$taskId, responseIndex=$responseIndex, callback is null")
            return
        }
        if (hasTerminalResult()) {
            Logger.logError("ArticleSummaryClient", "performCallbackForEndByError, taskId=$taskId, responseIndex=$responseIndex" + "last result error, lastResult=$lastResult")
            return
        }
        val result = ArticleSummaryResult.EndByError(taskId, responseIndex, ErrorData(fromLocal, errorCode))
        lastResult = result
        callback.onResult(result)
    }

    private fun performCallbackForOutput(taskId: String, content: String, responseIndex: Int) {
        Logger.logInfo("ArticleSummaryClient", "performCallbackForOutput, taskId=$taskId, responseIndex=$responseIndex" + "content=${content.base64EncodeTwice()}")
        val callback = callback ?: run {
            Logger.logError("ArticleSummaryClient", "performCallbackForOutput, taskId=$taskId, responseIndex=$responseIndex, callback is null")
            return
        }
        if (hasTerminalResult()) {
            Logger.logError("ArticleSummaryClient", "performCallbackForOutput, taskId=$taskId, responseIndex=$responseIndex" + "last result error, lastResult=$lastResult")
            return
        }
        // Outputs are not terminal, so any number of them may be delivered in sequence, each one
        // replacing lastResult.
        val result = ArticleSummaryResult.Output(taskId, responseIndex, OutputData(content))
        lastResult = result
        callback.onResult(result)
    }

    /**
     * Returns null for missing or empty text, the whole text when it has at most 30000 characters,
     * and otherwise only the first 30000: a 45000-character article is sent as characters 0 to
     * 29999.
     */
    private fun reduceContent(summaryData: ArticleSummaryBean, taskId: String): String? {
        val content = summaryData.articleContent
        if (content.isNullOrEmpty()) {
            Logger.logError("ArticleSummaryClient", "getReducedContent, taskId=$taskId, content is null or empty")
            return null
        }
        val textLength = content.length
        if (textLength <= 30000) {
            Logger.logInfo("ArticleSummaryClient", "getReducedContent, taskId=$taskId, the text length does not exceed the limit, " + "length=$textLength")
            return content
        }
        Logger.logInfo("ArticleSummaryClient", "getReducedContent, taskId=$taskId, the text length exceeds the limit, length=$textLength")
        return content.substring(0, 30000)
    }

    /**
     * Collects app, device, network and article fields into one JSON string; the content field
     * goes through reduceContent(), so long articles are cut before sending.
     */
    private fun buildRequestJson(summaryData: ArticleSummaryBean, isRetry: Boolean, summaryStyle: SummaryStyle, taskId: String): String {
        val requestData = JSONObject()
        requestData.put("source", "com.coloros.sylabex")
        requestData.put("app", summaryData.appName)
        requestData.put("duid", DeviceInfo.getRegistrationId())
        requestData.put("os", OplusBuild.getOplusOSVERSION().toString())
        requestData.put("device", Build.MODEL)
        requestData.put("network", ColorNetworkUtil.getNetworkType())
        requestData.put("title", summaryData.articleTitle)
        requestData.put("content", reduceContent(summaryData, taskId))
        requestData.put("isRetry", isRetry)
        requestData.put("summary_style", summaryStyle.style)
        requestData.put("task_id", taskId)
        return requestData.toString()
    }

    /**
     * Keeps one client for the object's lifetime, built from the application context so the
     * singleton does not hold a shorter-lived context.
     */
    private fun getClient(context: Context, taskId: String): AASClient {
        val client = client
        if (client != null) {
            Logger.logInfo("ArticleSummaryClient", "getClient, taskId=$taskId, already init")
            return client
        }
        val newClient = AASClient(context.applicationContext)
        this.client = newClient
        Logger.logInfo("ArticleSummaryClient", "getClient, taskId=$taskId, first time init")
        return newClient
    }

    /**
     * The checks run in a fixed order, and the first one that fails reports a local EndByError
     * with its own code and returns before any client is created or request sent.
     */
    private fun requestWithIO(context: Context?, summaryData: ArticleSummaryBean?, isRetry: Boolean, summaryStyle: SummaryStyle, taskId: String, lifecycleOwner: CoroutineScope) {
        context ?: run {
            Logger.logError("ArticleSummaryClient", "requestWithIO, context is null")
            performCallbackForEndByError(taskId, true, 115)
            return
        }
        summaryData ?: run {
            Logger.logError("ArticleSummaryClient", "requestWithIO, summaryData is null")
            performCallbackForEndByError(taskId, true, 117)
            return
        }
        if (summaryData.articleContent.isNullOrEmpty()) {
            Logger.logError("ArticleSummaryClient", "requestWithIO, articleContent is null or empty")
            performCallbackForEndByError(taskId, true, 116)
            return
        }
        if (!ColorNetworkUtil.isNetworkConnected()) {
            Logger.logError("ArticleSummaryClient", "requestWithIO, no network")
            performCallbackForEndByError(taskId, true, 118)
            return
        }
        // The new wrapper is installed as listener before sendPcmData so replies for this task id
        // arrive through it; any previous wrapper is replaced here, not destroyed.
        val client = getClient(context.applicationContext, taskId)
        callbackWrapper = createWrapper(taskId, lifecycleOwner)
        client.resultListener = callbackWrapper
        val requestJson = buildRequestJson(summaryData, isRetry, summaryStyle, taskId)
        // The timing marks are taken just before sending, so the first-word latency starts from
        // the actual request.
        ArticleSummaryTrack.updateStartRecognizeTime()
        Logger.captureDualLog("ArticleSummaryClient", "requestWithIO, process, " + "taskId=$taskId, style=$summaryStyle, isRetry=$isRetry", requestJson.base64EncodeTwice().toStringOrEmpty())
        // 文章总结首词时延
        LoadTimeAnalyzer.addNode("article_summary_first_word", "rensalia_request_start")
        client.sendPcmData(requestJson)
    }

    /**
     * Starts a new summary and replaces any previous task's callback and result state; failures
     * are reported through resultCallback rather than thrown.
     */
    suspend fun request(
        context: Context?,
        articleBean: ArticleSummaryBean?,
        isRetry: Boolean,
        resultCallback: ResultCallback,
        summaryStyle: SummaryStyle,
        lifecycleOwner: CoroutineScope
    ) {
        withContext(Dispatchers.IO) {
            // The callback must be set before requestWithIO because its validation errors are
            // delivered through it, and lastResult must be cleared or a terminal result from the
            // previous task would suppress every new one.
            callback = resultCallback
            lastResult = null
            callbackWrapper = null
            val newUuid = UuidUtils.newId()
            taskId = newUuid
            // 调用开始
            LoadTimeAnalyzer.addInfo("article_summary_first_word", "task_id", newUuid)
            try {
                requestWithIO(context, articleBean, isRetry, summaryStyle, newUuid, lifecycleOwner)
            } catch (throwable: Throwable) {
                Logger.logErrorWithThrowable("ArticleSummaryClient", "request, taskId=$newUuid, error", throwable)
                performCallbackForEndByError(newUuid, true, 106)
            }
        }
    }

    /**
     * Stops the running task: the unit's later results for it are no longer taken. The client stays for the next
     * request().
     */
    suspend fun stopSummary() {
        withContext(Dispatchers.IO) {
            Logger.logInfo("ArticleSummaryClient", "stopSummary, taskId=$taskId")
            // callbackWrapper, taskId and lastResult stay set here; only the next request() or
            // release() clears them.
            callbackWrapper?.destroy()
            client?.resultListener = null
        }
    }

    /**
     * Fully resets the object, so the next request() builds a new client through getClient().
     */
    suspend fun release() {
        withContext(Dispatchers.IO) {
            Logger.logInfo("ArticleSummaryClient", "release, taskId=$taskId")
            callbackWrapper?.destroy()
            callbackWrapper = null
            taskId = null
            lastResult = null
            // With callback null, any reply that still reaches a performCallback method is logged
            // and dropped.
            callback = null
            client?.release()
            client?.resultListener = null
            client = null
        }
    }
}
