/*
 * Builds analytics events for text recognition and link actions and hands them to
 * AnalyticsReporter, either on the general channel with a caller Context or on the AI channel with
 * the stored application context. Shared object state ties the calls together: isOcrImage picks
 * static or dynamic task and path names, the start-time fields feed the duration fields, and
 * sessionId is created lazily and reused by every AI event. onLinkClick is the main entry: it
 * turns the intent action into a short operation name, reports a text operation, then reports a
 * virtual path. setAppContext must run before AI events can be sent, since sendAiReport does
 * nothing while appContext is null.
 */
package app.supertext.util

import android.content.Context
import android.text.TextUtils
import com.oplus.supertext.core.data.LinkType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import statistics.AnalyticsReporter

/**
 * 上报工具类
 */
object SuperTextReporter {
    /**
     * Start time for dynamic-mode paths; path_dur in those reports is measured from it.
     */
    private var swipeActionStartTime: Long = 0
    private var pageStartTime: Long = 0
    /**
     * Start time for the static-mode B paths sent by setTextStartTime and setPageStartTime.
     */
    private var ocrImageActionStartTime: Long = 0
    /**
     * Set by setTextStartTime and used as the start of e to f path durations for link actions.
     */
    private var swipeActionTextStartTime: Long = 0
    /**
     * Application context used by sendAiReport; AI events are dropped while this is null.
     */
    private var appContext: Context? = null
    /**
     * When true, task and operation path names switch to their static variants, and reportPath may
     * uppercase path names.
     */
    private var isOcrImage: Boolean = false
    /**
     * Only the methods that check it are gated; reportTextRecognition,
     * reportTextRecognitionOperate and all AI reports ignore it.
     */
    private var reportEnable: Boolean = true
    private var rptTestEnable: Boolean = true
    /**
     * Empty means no session yet; getSessionId fills it on first use.
     */
    private var sessionId: String = ""
    private var sessionStartTime: Long = 0
    private var linkUrl: String = ""
    /**
     * Last operation name set by onLinkClick; it keeps its previous value when the action matches
     * none of the known intents.
     */
    private var action: String = ""
    /**
     * Sent as app_name in both AI reports, while reportPath sends entryName as pack_name.
     */
    private var packName = "扫一扫"
    private var entryName = "OcrScanner"
    /**
     * Formats act_time in every AI report to one-second precision in the default locale.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * A null context drops the event, so callers with a nullable context never reach sendReport.
     */
    private fun reportEvent(context: Context?, entryId: String, params: HashMap<String, String>) {
        if (context != null) {
            sendReport(context, entryId, params, false)
        }
    }

    private fun sendReport(
        context: Context, entryId: String, params: Map<String, String>, enableHeartbeat: Boolean
    ) {
        // The application context derived from the caller is what AnalyticsReporter receives,
        // together with fixed channel ids.
        val reportContext = context.applicationContext
        SuperTextLog.debug("SuperTextReportHelper", "[General] $entryId \n $params")
        AnalyticsReporter.report(reportContext, "20148", "2014811", entryId, params)
    }

    private fun reportSwipeAction(action: String) {
        // 短链操作路径上报
        val pathMode: Boolean = isOcrImage
        // Pure-text actions map to a d to e path timed from swipeActionStartTime, e.g. COPY gives
        // d to e1; unknown actions report nothing.
        when (action) {
            "com.oplus.intent.action.SELECT_ALL_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "d", "e3", swipeActionStartTime, pathMode
            )

            "com.oplus.intent.action.COPY_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "d", "e1", swipeActionStartTime, pathMode
            )

            "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "d", "e2", swipeActionStartTime, pathMode
            )

            "com.oplus.intent.action.SEARCH_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "d", "e4", swipeActionStartTime, pathMode
            )
        }
    }

    private fun reportSwipeTextAction(action: String) {
        //                 * e   f6/f5/f7      action.SHARE→f6，action.COPY→f5，action.SELECT→f7
        val pathMode: Boolean = isOcrImage
        // Link actions map to an e to f path timed from swipeActionTextStartTime; SEARCH has no
        // branch, so a search on a link reports no path.
        when (action) {
            "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "e", "f6", swipeActionTextStartTime, pathMode
            )

            "com.oplus.intent.action.COPY_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "e", "f5", swipeActionTextStartTime, pathMode
            )

            "com.oplus.intent.action.SELECT_ALL_FOR_TEXT_SWIPE_VIEW" -> reportPath(
                "e", "f7", swipeActionTextStartTime, pathMode
            )
        }
    }

    fun getTaskName(type: String?): String {
        //taskDo    动静逻辑
        val pathMode: Boolean = isOcrImage
        val taskName: String
        // Example: dynamic mode with type web_url gives task_do_2; a null type counts as
        // non-pure-text.
        if (!pathMode) {
            // 动态逻辑
            taskName = if (type == "pure_text") "task_do_1" else "task_do_2"
        } else {
            taskName = if (type == "pure_text") "task_do_3" else "task_do_4"
        }
        return taskName
    }

    /**
     * 按静态/动态与文本类型获取操作路径
     */
    private fun getOperPath(type: String): String {
        val pathMode: Boolean = isOcrImage
        val operPath: String
        // Static when isOcrImage is true, e.g. static mode with email gives static_hyperlink_path.
        if (pathMode) {
            //静态逻辑
            operPath =
                if (type == "pure_text") "static_text_toolbar_path" else "static_hyperlink_path"
        } else {
            operPath =
                if (type == "pure_text") "dynamic_text_toolbar_path" else "dynamic_hyperlink_path"
        }
        return operPath
    }

    /**
     * 是否是静态OCR图片
     */
    private fun isOcrImage(): Boolean {
        return isOcrImage
    }

    private fun sendAiReport(entryId: String, params: Map<String, String>) {
        // Unlike sendReport, this uses the stored appContext rather than a caller context, and let
        // skips the send when it is null.
        appContext?.applicationContext?.let {
            SuperTextLog.debug("SuperTextReportHelper", "[Ai] $entryId \n $params")
            AnalyticsReporter.reportAi(it, "2014812", entryId, params)
        }
    }

    /**
     * 初始化应用上下文
     */
    fun setAppContext(context: Context) {
        appContext = context
    }

    /**
     * 上报 识别 的额外参数
     * @param key 参数名
     * @param value 参数值
     */
    fun reportExtract(context: Context, key: String, value: String) {
        // Returns early while reportEnable is false; the single key and value become the whole
        // payload.
        if (!reportEnable) {
            return
        }
        val params = HashMap<String, String>()
        params[key] = value
        reportEvent(context, "recognize_text_extract", params)
    }

    /**
     * 上报 地图应用下载
     * @param value 类型
     */
    fun reportMapAppDownload(context: Context?, value: String) {
        if (!reportEnable) {
            return
        }
        val params = HashMap<String, String>()
        params["type"] = value
        reportEvent(context, "recognize_download_map_app", params)
    }

    /**
     * 上报 识别导航结果
     * @param text 文本
     * @param type 类型
     */
    fun reportNavigate(context: Context?, text: String, type: String) {
        if (!reportEnable) {
            return
        }
        val params = HashMap<String, String>()
        params["text"] = text
        params["type"] = type
        reportEvent(context, "recognize_navigate_to", params)
    }

    /**
     * 上报 识别文本 - 链接操作上报
     * @param link 文本类型:pure_text、phone_number、web_url、email
     * @param funcType 功能类型：share、copy、select_all、search
     */
    fun reportTextOperation(context: Context, link: String?, funcType: String?) {
        //taskDo    动静逻辑
        val taskDo = getTaskName(link)
        // getOperPath runs only for a non-null link, so oper_info is left out for null while
        // getTaskName still picks task_do_2 or task_do_4.
        val operPath = link?.let { getOperPath(it) }
        val packName = context.packageName
        val entryName = this.packName
        val actTime = dateFormat.format(Date())
        val testId = ""
        // On the first report of a session this call creates the id and resets sessionStartTime,
        // so task_dur comes out near 0ms.
        val sessionId = getSessionId()
        // sessionStartTime is set when the session id is generated, so task_dur is the time
        // since the session began.
        val taskDur = "${System.currentTimeMillis() - sessionStartTime}ms"
        val params = HashMap<String, String>()
        if (operPath != null) {
            params["oper_info"] = operPath
        }
        if (funcType != null) {
            params["path_end"] = funcType
        }
        if (link != null) {
            params["text_type"] = link
        }
        params["pack_name"] = packName
        params["app_name"] = entryName
        params["act_time"] = actTime
        params["test_id"] = testId
        if (sessionId != null) {
            params["session_id"] = sessionId
        }
        params["task_dur"] = taskDur
        // The task name is the event id, so each task_do variant arrives as its own AI event.
        sendAiReport(taskDo, params)
    }

    /**
     * 上报虚拟路径
     * 注意：静态时路径名转为大写
     */
    fun reportPath(
        pathStart: String?, pathEnd: String?, startTime: Long, isOcrImage: Boolean
    ) {
        var pathStart = pathStart
        var pathEnd = pathEnd
        // Uppercasing needs both the argument and the object flag to be true, e.g. d and e1 become
        // D and E1; setTextStartTime and setPageStartTime pass false, so their names go out as
        // written.
        if (isOcrImage && this.isOcrImage) {
            pathStart = pathStart?.uppercase(Locale.getDefault())
            pathEnd = pathEnd?.uppercase(Locale.getDefault())
        }
        val packName = entryName
        val entryName = this.packName
        val actTime = dateFormat.format(Date())
        val testId = ""
        val sessionId = getSessionId()
        // Duration since the given start, e.g. start 1000 and now 1250 gives 250ms.
        val pathDur = "${System.currentTimeMillis() - startTime}ms"
        val params = HashMap<String, String>()
        if (pathStart != null) {
            params["path_start"] = pathStart
        }
        if (pathEnd != null) {
            params["path_end"] = pathEnd
        }
        params["pack_name"] = packName
        params["app_name"] = entryName
        if (!TextUtils.isEmpty(sessionId)) {
            params["session_id"] = sessionId
        }
        params["act_time"] = actTime
        params["test_id"] = testId
        params["path_dur"] = pathDur
        sendAiReport("path_conver", params)
    }

    fun reportSendAddressToCar(context: Context?, value: String) {
        // Returns early while reportEnable is false; the address text becomes the only payload
        // field.
        if (!reportEnable) {
            return
        }
        val params = HashMap<String, String>()
        params["text"] = value
        reportEvent(context, "recognize_send_address_to_car", params)
    }

    /**
     * 上报 识别的文本类型
     * @param textType 文本类型
     * @param textQuery 查询内容
     */
    fun reportTextRecognition(context: Context, textType: String, textQuery: String) {
        val params = HashMap<String, String>()
        params["text_type"] = textType
        params["text_query"] = textQuery
        reportEvent(context, "text_recognition", params)
    }

    /**
     * 识别后控件点击事件
     */
    fun reportTextRecognitionOperate(context: Context, textType: String) {
        val params = HashMap<String, String>()
        params["text_recognition_click"] = textType
        reportEvent(context, "text_recognition_operate", params)
    }

    fun onLinkClick(context: Context?, action: String, linkType: LinkType) {
        // A null context means nothing at all is reported, not even the action mapping.
        context?.let {
            // An unrecognized action leaves the action field unchanged, and that earlier value is
            // then reported as path_end.
            when (action) {
                "com.oplus.intent.action.SELECT_ALL_FOR_TEXT_SWIPE_VIEW" -> SuperTextReporter.action =
                    "select_all"

                "com.oplus.intent.action.COPY_FOR_TEXT_SWIPE_VIEW" -> SuperTextReporter.action = "copy"
                "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW" -> SuperTextReporter.action = "share"
                "com.oplus.intent.action.SEARCH_FOR_TEXT_SWIPE_VIEW" -> SuperTextReporter.action =
                    "search"
            }

            // Email, Web and Phone report the link path family (e to f); every other link type is
            // treated as pure text and reports the d to e family.
            when (linkType) {
                LinkType.Email -> {
                    linkUrl = "email"
                    reportTextOperation(it, "email", SuperTextReporter.action)
                    reportSwipeTextAction(action)
                }

                LinkType.Web -> {
                    linkUrl = "web_url"
                    reportTextOperation(it, "web_url", SuperTextReporter.action)
                    reportSwipeTextAction(action)
                }

                LinkType.Phone -> {
                    linkUrl = "phone_number"
                    reportTextOperation(it, "phone_number", SuperTextReporter.action)
                    reportSwipeTextAction(action)
                }

                else -> {
                    linkUrl = "pure_text"
                    reportTextOperation(it, "pure_text", SuperTextReporter.action)
                    reportSwipeAction(action)
                }
            }
        }
    }

    fun setTextStartTime(startTime: Long) {
        // Records the start for later link action durations, then reports the step into link text,
        // timed from the start field of the current mode.
        swipeActionTextStartTime = startTime
        if (isOcrImage()) {
            // 静态逻辑
            reportPath(
                "B", "E", ocrImageActionStartTime, false
            )
        } else {
            // 动态路径上报
            reportPath(
                "c", "e", swipeActionStartTime, false
            )
        }
    }

    /**
     * 设置页面起始时间并上报路径
     */
    fun setPageStartTime(startTime: Long) {
        // Stores the page start, then reports the step into the page: B to D in static mode, c to
        // d in dynamic mode.
        pageStartTime = startTime
        if (isOcrImage) {
            // 静态路径上报
            reportPath(
                "B", "D", ocrImageActionStartTime, false
            )
        } else {
            // 动态路径上报
            reportPath(
                "c", "d", swipeActionStartTime, false
            )
        }
    }

    fun getSessionId(): String {
        // The first caller creates the id and session start; later calls reuse them until
        // generateSessionId runs again.
        if (TextUtils.isEmpty(sessionId)) {
            generateSessionId()
        }
        return sessionId
    }

    fun generateSessionId() {
        // Calling this directly starts a new session and resets the base for task_dur.
        sessionId = UUID.randomUUID().toString()
        sessionStartTime = System.currentTimeMillis()
    }

    fun getSessionStartTime(): Long {
        return sessionStartTime
    }

    fun getSwipeActionTextStartTime(): Long {
        return swipeActionTextStartTime
    }

    /**
     * 上报 超链操作
     * @param value 类型
     */
    fun reportHyperchain(context: Context, value: String) {
        if (!reportEnable) {
            return
        }
        val params = HashMap<String, String>()
        params["type"] = value
        reportEvent(context, "recognize_text_hyperchain", params)
    }
}
