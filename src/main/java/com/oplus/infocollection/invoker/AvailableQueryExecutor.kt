/*
 * Reads one integer from the collect content provider. queryAbility acquires an unstable client
 * for the provider authority, and queryInt queries the ability path and reads the named column of
 * the first row. Every failure yields 0: no client, a null or empty cursor, a null column value,
 * or any thrown error. The URIs are built lazily once per instance, and getKey combines the
 * context's hash with the flag.
 */
package com.oplus.infocollection.invoker

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import com.oplus.infocollection.debug.InvokerLogger

class AvailableQueryExecutor(
    private val context: Context,
    private val enabledFlag: Boolean = INITIAL_ENABLED_FLAG
) {
    private val providerUri: Uri by lazy {
        Uri.parse("content://com.oplus.infocollection.collect_provider")
    }
    private val queryStatusUri: Uri by lazy {
        Uri.withAppendedPath(providerUri, "status")
    }
    private val queryAbilityUri: Uri by lazy {
        Uri.withAppendedPath(providerUri, "ability")
    }

    // Identifies an executor by its context and flag
    fun getKey(): String {
        // For example, a context hash of 12345 with the default flag gives "12345_false".
        return context.hashCode().toString() + "_" + enabledFlag
    }

    private fun queryInt(
        providerClient: ContentProviderClient,
        funName: String,
        uri: Uri,
        fieldName: String,
        selectionArgs: Array<String>?
    ): Int {
        // A null cursor is returned as 0 without logging, unlike the empty-cursor case below.
        val cursor = providerClient.query(uri, null, null, selectionArgs, null) ?: return 0
        return cursor.use {
            if (!it.moveToFirst()) {
                InvokerLogger.errorMessage(
                    TAG,
                    funName,
                    "ERROR! No cursor data"
                )
                return 0
            }
            // getColumnIndex gives -1 for a missing column, and the coercion turns that into 0, so
            // the first column is read instead of throwing.
            val columnIndex = it.getColumnIndex(fieldName).coerceAtLeast(0)
            val result = if (it.isNull(columnIndex)) {
                0
            } else {
                it.getInt(columnIndex)
            }
            InvokerLogger.verboseLazy(TAG, funName) { "result=$result" }
            result
        }
    }

    fun queryAbility(): Int {
        return try {
            val providerClient =
                context.contentResolver.acquireUnstableContentProviderClient(providerUri)
                    ?: return 0
            // use closes the client once the query finishes or throws, before the catch below
            // runs.
            providerClient.use {
                queryInt(it, "queryAbility", queryAbilityUri, "ability", null)
            }
        } catch (e: Throwable) {
            InvokerLogger.errorWithThrowable(
                TAG,
                "queryAbility",
                "ERROR!",
                e
            )
            0
        }
    }

    companion object {
        private const val TAG = "AvailableQueryExecutor"

        /**
         * Used as the flag whenever a caller builds an executor without passing one.
         */
        private const val INITIAL_ENABLED_FLAG = false
    }
}
