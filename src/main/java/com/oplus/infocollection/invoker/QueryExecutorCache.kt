/*
 * Keeps one process-wide cached Int ability result from an AvailableQueryExecutor, tagged with
 * executor.key and expiring timeout milliseconds after the query on the uptime clock. Every lookup
 * and refresh runs under one lock. A cached value is reused only when the key matches and the
 * entry has not expired; otherwise, or when force is set, the executor is queried and its result
 * replaces the single entry. Executors with different keys therefore keep evicting each other.
 */
package com.oplus.infocollection.invoker

import android.os.SystemClock
import com.oplus.infocollection.debug.InvokerLogger

object QueryExecutorCache {
  @Volatile
  private var cachedQueryResult: CachedQueryResult<Int>? = null
  private val lock = arrayOf<Any>()

  fun queryAbility(
    executor: AvailableQueryExecutor,
    force: Boolean = false,
    timeout: Long = 60_000L,
  ): Int {
    return if (force) {
      InvokerLogger.errorMessage("QueryExecutorCache", "queryAbility", "force query")
      queryAbilityAndRefreshCache(executor, timeout)
    } else {
      queryAbilityWithCache(executor, timeout)
    }
  }

  private fun queryAbilityAndRefreshCache(executor: AvailableQueryExecutor, timeout: Long): Int {
    return synchronized(lock) {
      // The executor runs while the lock is held, so other callers wait for it; if it throws, the
      // old entry stays in place.
      val result = executor.queryAbility()
      val now = SystemClock.uptimeMillis()
      // Example: timeout 60000 and now 1000 give overdueTime 61000, so the entry is reused until
      // uptime 60999.
      val cachedResult = CachedQueryResult(executor.key, result, now + timeout)
      InvokerLogger.traceLazy("QueryExecutorCache", "queryAbility") { "query new, result=$result, currentTime=$now, equivalentTag=${cachedResult.equivalentTag}, overdueTime=${cachedResult.overdueTime}" }
      cachedQueryResult = cachedResult
      result
    }
  }

  private fun queryAbilityWithCache(executor: AvailableQueryExecutor, timeout: Long): Int {
    return synchronized(lock) {
      // Re-entering the same monitor in queryAbilityAndRefreshCache is allowed, so a miss
      // refreshes without releasing the lock.
      val cached = cachedQueryResult?.takeIf { it.isValidWith(executor) }
      return if (cached != null) {
        val result = cached.cachedResult
        InvokerLogger.traceLazy("QueryExecutorCache", "queryAbility") { "use cache, result=${result}" }
        result
      } else {
        queryAbilityAndRefreshCache(executor, timeout)
      }
    }
  }

  internal data class CachedQueryResult<T>(
    val equivalentTag: String,
    val cachedResult: T,
    val overdueTime: Long,
  ) {
    fun isValidWith(executor: AvailableQueryExecutor): Boolean {
      val currentTime = SystemClock.uptimeMillis()
      InvokerLogger.traceLazy("QueryExecutorCache", "queryAbilityWithCache") { "equivalentTag=${equivalentTag}, currentTime=$currentTime, overdueTime=$overdueTime" }

      // Uptime stops during deep sleep, so an entry can outlive its timeout in wall-clock time.
      return equivalentTag == executor.key && currentTime < overdueTime
    }
  }
}
