/*
 * Keeps one shared capability result from AbilityQueryExecutor and reuses it until it expires or
 * the executor's key changes. queryAbility either forces a fresh query or checks the cache first.
 * Both paths run under one lock, so concurrent callers never query at the same time. Because
 * failures also come back as 0, a failed query is cached for the full TTL like any other value.
 */
package infocollection

import android.os.SystemClock
import kotlin.jvm.Volatile
import logging.logDebug
import logging.logDebugLazy

/**
 * 缓存能力查询结果，在有效期内复用。
 */
internal object QueryExecutorCache {

    private const val TAG = "QueryExecutorCache"

    /**
     * This is the only cache slot. An executor with a different cacheKey replaces it, so
     * alternating executors re-query on every call.
     */
    @Volatile
    private var cachedResult: CachedQueryResult<Int>? = null

    /**
     * This array serves only as the monitor object for synchronized.
     */
    private val lock = arrayOf<Any>()

    fun queryAbility(executor: AbilityQueryExecutor, force: Boolean = false, ttlMillis: Long = 60_000): Int {
        return if (force) {
            logDebug(TAG, "queryAbility", "force query")
            queryAndCache(executor, ttlMillis)
        } else {
            queryWithCache(executor, ttlMillis)
        }
    }

    private fun queryAndCache(executor: AbilityQueryExecutor, ttlMillis: Long): Int {
        synchronized(lock) {
            val result = executor.queryAbility()
            val currentTime = SystemClock.uptimeMillis()
            // A query at uptime 10_000 with the default TTL stores overdueTime 70_000. A check at
            // 69_999 reuses the value, and a check at 70_000 queries again. uptimeMillis pauses in
            // deep sleep, so sleep time does not count toward expiry.
            val cachedResult = CachedQueryResult(executor.cacheKey(), result, currentTime + ttlMillis)
            logDebugLazy(TAG, "queryAbility", result = { "query new, result=$result, currentTime=$currentTime, " +
                    "equivalentTag=${cachedResult.equivalentTag}, overdueTime=${cachedResult.overdueTime}" })
            this.cachedResult = cachedResult
            return result
        }
    }

    private fun queryWithCache(executor: AbilityQueryExecutor, ttlMillis: Long): Int {
        synchronized(lock) {
            cachedResult?.takeIf {
                it.isValidFor(executor)
            }?.let {
                val result = it.cachedResult
                logDebugLazy(TAG, "queryAbility", result = { "use cache, result=$result" })
                return result
            }
            // This is already inside synchronized(lock), and the nested lock in queryAndCache
            // succeeds because JVM monitors are reentrant.
            return queryAndCache(executor, ttlMillis)
        }
    }

    private data class CachedQueryResult<T>(val equivalentTag: String, val cachedResult: T, val overdueTime: Long) {

        /**
         * [executor]其执行时机的状态与本对象匹配且未过期，则返回true。
         */
        fun isValidFor(executor: AbilityQueryExecutor): Boolean {
            val currentTime = SystemClock.uptimeMillis()
            logDebugLazy(TAG, "queryAbilityWithCache", result = {
                "equivalentTag=${equivalentTag}, currentTime=$currentTime, overdueTime=$overdueTime"
            })
            // The entry is reused only when the key matches exactly and the current time is
            // strictly before overdueTime.
            return equivalentTag == executor.cacheKey() && currentTime < overdueTime
        }
    }
}
