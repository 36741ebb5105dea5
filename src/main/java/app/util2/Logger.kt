/*
 * Wraps android.util.Log behind one level threshold and a shared tag prefix. When the object
 * initialises, and again on each refreshLogSwitch, a boolean system property is read into
 * debuggable. applyLogLevel then turns that flag into the logLevel and showThread state that every
 * log function checks. Debug mode writes everything from VERBOSE up and puts the calling thread's
 * name in front of each message, while release mode writes only INFO and above. observeLogSwitch
 * re-runs the refresh whenever a system setting changes.
 */
package app.util2

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

/**
 * SylaBex 日志工具类，支持调试/发布模式切换
 */
object Logger {
    private const val TAG_PREFIX = "ColorSylaBex."

    // 当前日志级别与输出选项，由 applyLogLevel() 根据调试开关设置
    private var logLevel: Int = 0
    private var showThread: Boolean = false
    private var traceEnabled: Boolean = false
    /**
     * Assigned in the init block below, so it holds the property value before any log call can
     * run.
     */
    private var debuggable: Boolean

    init {
        debuggable = readDebuggable()
        applyLogLevel()
    }

    private var enabled: Boolean = false
    fun isEnabled(): Boolean = enabled

    val isDebuggable: Boolean
        get() = debuggable

    @JvmStatic
    fun refreshLogSwitch() {
        reloadLogSwitch()
    }

    @JvmStatic
    fun logDebug(tag: String, message: String?) {
        // Log priorities rise from VERBOSE to ERROR, so with the release logLevel of INFO this
        // test fails and debug output is dropped.
        if (logLevel <= Log.DEBUG) {
            // With the thread prefix a null message prints as the text null, but without it a null
            // message is skipped entirely.
            if (showThread) {
                Log.d(TAG_PREFIX + tag, "(${Thread.currentThread().name})$message")
            } else {
                message?.let { Log.d(TAG_PREFIX + tag, it) }
            }
        }
    }

    @JvmStatic
    fun logDebugWithThrowable(tag: String, message: String, throwable: Throwable) {
        if (logLevel <= Log.DEBUG) {
            if (showThread) {
                Log.d(TAG_PREFIX + tag, "(" + Thread.currentThread().name + ")" + message, throwable)
            } else {
                Log.d(TAG_PREFIX + tag, message, throwable)
            }
        }
    }

    @JvmStatic
    fun logError(tag: String, message: String?) {
        if (logLevel <= Log.ERROR) {
            if (showThread) {
                Log.e(TAG_PREFIX + tag, "(${Thread.currentThread().name})$message")
            } else {
                message?.let { Log.e(TAG_PREFIX + tag, it) }
            }
        }
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, message: String, tr: Throwable) {
        if (logLevel <= Log.ERROR) {
            if (showThread) {
                Log.e(TAG_PREFIX + tag, "(" + Thread.currentThread().name + ")" + message, tr)
            } else {
                Log.e(TAG_PREFIX + tag, message, tr)
            }
        }
    }

    @JvmStatic
    fun formatJson(json: String): String {
        // Pretty-prints with a four-space indent. The first character only picks the parser, and a
        // parse error falls through to returning the input unchanged.
        try {
            when {
                json.startsWith("{") -> return JSONObject(json).toString(4)
                json.startsWith("[") -> return JSONArray(json).toString(4)
            }
        } catch (e: Exception) {
        }

        // Also reached for text that starts with neither brace, which is returned as it is.
        return json
    }

    private fun isPropertyEnabled(key: String): Boolean = SystemPropertiesUtil.getBoolean(key)

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        if (logLevel <= Log.INFO) {
            if (showThread) {
                Log.i(TAG_PREFIX + tag, "(" + Thread.currentThread().name + ")" + message)
            } else {
                Log.i(TAG_PREFIX + tag, message)
            }
        }
    }

    @JvmStatic
    fun logLong(tag: String, secondTAG: String, message: String) {
        // Uses the INFO threshold, so these detail logs are still written in release mode.
        if (logLevel > Log.INFO) return
        // A 4500-character message becomes parts 0, 1 and 2, holding 2000, 2000 and 500
        // characters.
        message.chunked(2000).let { parts ->
            if (parts.size == 1) {
                Log.i(TAG_PREFIX + tag, "secondTAG=$secondTAG, message=$message")
            } else {
                parts.forEachIndexed { index, part ->
                    Log.i(TAG_PREFIX + tag, "secondTAG=$secondTAG, partIndex=$index, partContent=$part")
                }
            }
        }
    }

    private fun applyLogLevel() {
        // Debug mode drops the threshold to VERBOSE and turns on the thread-name prefix.
        if (debuggable) {
            logLevel = Log.VERBOSE
            showThread = true
            traceEnabled = true
        } else {
            logLevel = Log.INFO
            showThread = false
            traceEnabled = false
        }
    }

    private fun readDebuggable(): Boolean = isPropertyEnabled("persist.sys.assert.panic")

    /**
     * Re-reads the property and reapplies the level, so later calls see the new threshold. The
     * status line is written with Log.w directly, so the threshold does not filter it.
     */
    private fun reloadLogSwitch() {
        debuggable = readDebuggable()
        Log.w("LogUtils", "oppoRefreshLogSwitch sDebuggable : $debuggable")
        applyLogLevel()
    }

    @JvmStatic
    fun observeLogSwitch(context: Context) {
        // Handler() binds to the calling thread's Looper, so the caller must be on a thread that
        // has one, and onChange is delivered there.
        val handler = Handler()
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                // A change to log_switch_type, or to any URI under it since descendants are
                // included, only re-reads the system property and never reads the setting's own
                // value.
                Logger.refreshLogSwitch()
            }
        }
        context.contentResolver.registerContentObserver(Settings.System.getUriFor("log_switch_type"), true, observer)
    }

    @JvmStatic
    fun logVerbose(tag: String, message: String) {
        if (logLevel <= Log.VERBOSE) {
            if (showThread) {
                Log.v(TAG_PREFIX + tag, "(" + Thread.currentThread().name + ")" + message)
            } else {
                Log.v(TAG_PREFIX + tag, message)
            }
        }
    }

    @JvmStatic
    fun logWarn(tag: String, message: String?) {
        if (logLevel <= Log.WARN) {
            if (showThread) {
                Log.w(TAG_PREFIX + tag, "(${Thread.currentThread().name})$message")
            } else {
                message?.let { Log.w(TAG_PREFIX + tag, it) }
            }
        }
    }

    // The short and long forms the callers use, over the log* functions above.
    @JvmStatic
    fun debug(tag: String, message: String?) = logDebug(tag, message)

    @JvmStatic
    fun d(tag: String, message: String?) = logDebug(tag, message)

    @JvmStatic
    fun log(tag: String, message: String?) = logDebug(tag, message)

    /**
     * Calling toString on a null String? gives the text null, so a null message is still logged at
     * INFO.
     */
    @JvmStatic
    fun info(tag: String, message: String?) = logInfo(tag, message.toString())

    @JvmStatic
    fun i(tag: String, message: String?) = logInfo(tag, message.toString())

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String?, tr: Throwable? = null) =
        if (tr == null) logWarn(tag, message) else Log.w(TAG_PREFIX + tag, message, tr).let { }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String?, tr: Throwable? = null) = warn(tag, message, tr)

    @JvmStatic
    fun warnWithThrowable(tag: String, message: String?, tr: Throwable) = warn(tag, message, tr)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String?, tr: Throwable? = null) =
        if (tr == null) logError(tag, message) else logErrorWithThrowable(tag, message.toString(), tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, tr: Throwable? = null) = error(tag, message, tr)

    @JvmStatic
    fun exception(tag: String, message: String?, tr: Throwable) = logErrorWithThrowable(tag, message.toString(), tr)

    @JvmStatic
    fun iWithDetail(tag: String, secondTag: String, message: String) = logLong(tag, secondTag, message)

    fun log(tag: String, secondTag: String, message: String?) = logLong(tag, secondTag, message.toString())

    @JvmStatic
    fun detail(tag: String, secondTag: String, message: String) = logLong(tag, secondTag, message)

    /**
     * JSON is pretty-printed before chunking, so a large object may span several parts.
     */
    @JvmStatic
    fun json(tag: String, secondTag: String, message: String) = logLong(tag, secondTag, formatJson(message))

    @JvmStatic
    fun captureDualLog(tag: String, message: String, detail: String) = logLong(tag, message, detail)

    /**
     * True only in debug mode, because release mode sets logLevel to INFO.
     */
    @JvmStatic
    fun isLoggingEnabled(): Boolean = logLevel <= Log.DEBUG

    @JvmStatic
    fun isDebugEnabled(): Boolean = logLevel <= Log.DEBUG

    @JvmStatic
    fun verbose(tag: String, message: String?) = logVerbose(tag, message.toString())

    @JvmStatic
    fun v(tag: String, message: String?) = logVerbose(tag, message.toString())

    @JvmStatic
    fun logThrowable(tag: String, message: String?, tr: Throwable) = logErrorWithThrowable(tag, message.toString(), tr)

    @JvmStatic
    fun methodInfo(tag: String, method: String, message: String) = logLong(tag, method, message)

    /**
     * Returns the last property value read, not whether logLevel currently allows debug output.
     */
    @JvmStatic
    fun isDebug(): Boolean = debuggable
}
