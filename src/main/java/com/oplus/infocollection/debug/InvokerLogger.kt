/*
 * Sends debug, info, warn and error messages to android.util.Log under a tag wrapped as
 * "[InfoCollectionInvoker][tag]". Each Message method wraps its text in a lambda and hands it to
 * the matching Lazy method. The Lazy method checks isEnabled, builds the text, joins any prefix
 * and then logs. Wrapped tags are cached per thread.
 */
package com.oplus.infocollection.debug

import android.util.Log
import java.util.WeakHashMap

object InvokerLogger {
    // Per-thread cache of the formatted log tags
    private val tagCache = ThreadLocal<MutableMap<String, String>>()

    @JvmStatic
    val isEnabled: Boolean
        get() = true

    @JvmStatic
    private fun resolveTag(raw: String): String {
        // On a thread's first call, a new weak-keyed map is created and stored for that thread.
        val cache =
            tagCache.get() ?: WeakHashMap<String, String>().also { tagCache.set(it) }
        // A cached empty string counts as missing and is rebuilt. For example, "Net" becomes
        // "[InfoCollectionInvoker][Net]". Weak keys let entries drop once the raw tag string is no
        // longer referenced.
        return cache[raw]?.takeIf { it.isNotEmpty() }
            ?: "[InfoCollectionInvoker][$raw]".also { cache[raw] = it }
    }

    @JvmStatic
    private fun prefixMessage(prefix: String?, message: String): String {
        // A null or empty prefix leaves the text unchanged. Otherwise prefix "Sync" and message
        // "done" give "Sync: done".
        if (prefix.isNullOrEmpty()) return message
        return "$prefix: $message"
    }

    @JvmStatic
    fun debug(tag: String, message: String, throwable: Throwable? = null) {
        debugMessage(tag, null, message, throwable)
    }

    @JvmStatic
    fun debugMessage(tag: String, prefix: String?, message: String, throwable: Throwable? = null) {
        debugLazy(tag, prefix, throwable) { message }
    }

    @JvmStatic
    fun debugLazy(
        tag: String,
        prefix: String? = null,
        throwable: Throwable? = null,
        messageProvider: () -> String
    ) {
        if (!isEnabled) return
        // The provider runs only after the isEnabled check, so the message text is built only when
        // logging goes ahead.
        val message = prefixMessage(prefix, messageProvider())
        Log.d(resolveTag(tag), message, throwable)
    }

    @JvmStatic
    fun infoMessage(tag: String, prefix: String?, message: String, throwable: Throwable? = null) {
        infoLazy(tag, prefix, throwable) { message }
    }

    @JvmStatic
    fun infoLazy(
        tag: String,
        prefix: String? = null,
        throwable: Throwable? = null,
        messageProvider: () -> String
    ) {
        if (!isEnabled) return
        val message = prefixMessage(prefix, messageProvider())
        Log.i(resolveTag(tag), message, throwable)
    }

    @JvmStatic
    fun warnMessage(tag: String, prefix: String?, message: String, throwable: Throwable? = null) {
        warnLazy(tag, prefix, throwable) { message }
    }

    @JvmStatic
    fun warnLazy(
        tag: String,
        source: String? = null,
        exception: Throwable? = null,
        messageProvider: () -> String
    ) {
        if (!isEnabled) return
        val message = prefixMessage(source, messageProvider())
        Log.w(resolveTag(tag), message, exception)
    }

    @JvmStatic
    fun errorMessage(tag: String, prefix: String?, message: String, throwable: Throwable? = null) {
        errorLazy(tag, prefix, throwable) { message }
    }

    @JvmStatic
    fun errorLazy(
        tag: String,
        source: String? = null,
        exception: Throwable? = null,
        messageProvider: () -> String
    ) {
        if (!isEnabled) return
        val message = prefixMessage(source, messageProvider())
        Log.e(resolveTag(tag), message, exception)
    }
}
