@file:JvmName("MethodLog")

package logging

import app.util2.Logger

// Log lines tagged with the calling method's name, written to the app's Logger. The lazy forms build their
// message only when it is written.

fun logDebug(tag: String, method: String, message: String) = Logger.logDebug(tag, "$method: $message")

fun logDebugLazy(tag: String, method: String, result: () -> String) {
    if (Logger.isDebugEnabled()) logDebug(tag, method, result())
}

fun logInfo(tag: String, method: String, message: String) = Logger.logInfo(tag, "$method: $message")

fun logInfoLazy(tag: String, method: String, result: () -> String) = logInfo(tag, method, result())

fun logError(tag: String, method: String, message: String) = Logger.logError(tag, "$method: $message")

fun logException(tag: String, method: String, message: String, e: Throwable) =
    Logger.logErrorWithThrowable(tag, "$method: $message", e)
