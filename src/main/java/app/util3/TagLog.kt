/*
 * Android log helpers that prefix each tag with "OIntent-" and log a null message as "null".
 * Error, warning and info always log, while debug output and isDebugEnabled follow the volatile
 * debugEnabled flag.
 */
package app.util3

import android.util.Log

object TagLog {
    @Volatile
    private var debugEnabled = false
    private var TAG_PREFIX: String = "OIntent"

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        if (debugEnabled) Log.d(TAG_PREFIX + "-" + tag, msg ?: "null")
    }

    @JvmStatic
    fun logError(tag: String, msg: String?) {
        Log.e(TAG_PREFIX + "-" + tag, msg ?: "null")
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        Log.i(TAG_PREFIX + "-" + tag, msg ?: "null")
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String?) {
        Log.w(TAG_PREFIX + "-" + tag, msg ?: "null")
    }

    @JvmStatic
    val isDebugEnabled: Boolean
        get() = debugEnabled
}
