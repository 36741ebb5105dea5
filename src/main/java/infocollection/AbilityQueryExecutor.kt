/*
 * Reads a single integer capability value from the info-collection content provider and turns
 * every failure into 0. queryAbility acquires an unstable provider client, queries the ability
 * path and hands the cursor to queryColumnInt. queryColumnInt reads the first row of the named
 * column. cacheKey gives QueryExecutorCache a string that decides whether an earlier result may be
 * reused for this executor.
 */
package infocollection

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import logging.logError
import logging.logException
import logging.logInfoLazy
import kotlin.math.max

/**
 * 这里封装能力查询的细节。
 */
internal class AbilityQueryExecutor(
    private val context: Context,
    private val keySalt: Boolean = false,
) {

    private val providerUri: Uri by lazy { Uri.parse("content://com.oplus.infocollection.collect_provider") }

    private val statusUri: Uri by lazy { Uri.withAppendedPath(providerUri, "status") }

    private val abilityUri: Uri by lazy { Uri.withAppendedPath(providerUri, "ability") }

    /**
     * 返回由context的hashCode与keySalt组成的键，用于判断两次查询的执行环境是否等价。
     */
    fun cacheKey(): String {
        // For a Context whose hashCode is 12345 and keySalt false, this yields "12345_false". A
        // Context with another hashCode, or the opposite salt, gives a different key and so misses
        // the cache.
        return "${context.hashCode()}_$keySalt"
    }

    /**
     * 查询采集信息能力。
     */
    fun queryAbility(): Int = try {
        // A null client, meaning the provider could not be acquired, falls through to 0. The use
        // block closes the client after the query. Any Throwable, including one from the query, is
        // logged and also mapped to 0.
        context.contentResolver.acquireUnstableContentProviderClient(providerUri)?.use { client ->
            queryColumnInt(client, "queryAbility", abilityUri, "ability", null)
        } ?: 0
    } catch (e: Throwable) {
        logException(TAG, "queryAbility", "ERROR!", e)
        0
    }

    // 读取首行[column]列的整数值，无数据或值为NULL时返回0。
    private fun queryColumnInt(client: ContentProviderClient,
        methodName: String, uri: Uri, column: String, args: Array<String>?): Int {
        var result: Int? = null
        val cursor: Cursor? = client.query(uri, null, null, args, null)
        cursor?.use {
            if (it.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent, so clamping to 0 reads the
                // first column instead of throwing.
                val index = max(0, it.getColumnIndex(column))
                result = if (it.isNull(index)) {
                    null
                } else {
                    it.getInt(index)
                }

                logInfoLazy(TAG, methodName, result = { "result=${result ?: 0}" })
            } else {
                logError(TAG, methodName, "ERROR! No cursor data")
            }

        }
        // A null cursor, an empty cursor and a NULL cell all end as 0, so callers cannot tell them
        // apart from a real value of 0.
        return result ?: 0
    }

    companion object {
        private const val TAG = "AvailableQueryExecutor"
    }
}
