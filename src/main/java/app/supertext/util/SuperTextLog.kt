/*
 * Forwards logging to android.util.Log with a "SuperText." tag prefix and drops messages below a
 * minimum level. With DEBUG false the minimum is INFO, so debug and d print nothing, while info,
 * warn and error print.
 */
package app.supertext.util

import android.util.Log

object SuperTextLog {
    private const val DEBUG = false
    private var logLevel: Int = if (DEBUG) {
        Log.VERBOSE
    } else {
        Log.INFO
    }

    /**
     * 错误日志
     */
    @JvmStatic
    fun error(tag: String, msg: String) {
        log(Log.ERROR, tag, msg)
    }

    @JvmStatic
    fun logErrorWithCause(tag: String, msg: String, error: Throwable) {
        // Only the throwable's toString is appended after a colon. The stack trace is not logged.
        val logMsg = "$msg: $error"
        log(Log.ERROR, tag, logMsg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        log(Log.DEBUG, tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) {
        log(Log.INFO, tag, msg)
    }

    private fun log(level: Int, tag: String, msg: String) {
        // Log level constants rise from VERBOSE to ERROR, so this comparison filters out lower
        // levels.
        if (level >= logLevel) {
            // For example, the tag "PopMenuUtils" becomes "SuperText.PopMenuUtils".
            val subTag = "SuperText.$tag"
            // A level that passes the filter but matches none of these five branches, such as
            // ASSERT, prints nothing.
            when (level) {
                Log.VERBOSE -> Log.v(subTag, msg)
                Log.DEBUG -> Log.d(subTag, msg)
                Log.INFO -> Log.i(subTag, msg)
                Log.WARN -> Log.w(subTag, msg)
                Log.ERROR -> Log.e(subTag, msg)
            }
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        log(Log.WARN, tag, msg)
    }
}
