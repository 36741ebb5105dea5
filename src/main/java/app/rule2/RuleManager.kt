/*
 * RuleManager serves app rules by reading the local database first, then asking the remote source
 * for a newer rule, and writing any fetched rule back locally. getRule builds a cold flow with
 * these steps: a local lookup, a remote fetch through asFetchFlow, unwrapping by
 * parseRuleHttpResponse, mapping network errors to null, and a final map that returns or stores
 * the result. The captured variables rule and isPrecise are set by the lookup step and later read
 * by the map step.
 */
package app.rule2

import android.content.Context
import android.util.Log
import app.rule.RuleDBRepository
import app.rule.cloneRule
import app.rule.net.RuleException
import app.rule.net.RuleRemoteSource
import app.rule.net.parseRuleHttpResponse
import app.utils.RuleHostConfig
import app.utils.sortedVersions
import com.oplus.smartanalysis.rule.db.Rule
import com.oplus.smartanalysis.rule.http.RuleHttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

class RuleManager(ctx: Context) {

	companion object {
		private val TAG = RuleManager::class.java.simpleName
	}

    /**
     * Kotlin runs initializers in declaration order, so the host config is loaded before
     * repository and remoteSource are constructed.
     */
    init {
        RuleHostConfig.loadRuleHost(ctx)
    }

	private var repository: RuleDBRepository = RuleDBRepository(ctx)
	private val remoteSource = RuleRemoteSource()

	/**
	 * Stores a clone of the rule without waiting: each call starts a new IO scope, and failures
	 * are only logged.
	 */
	private fun addRule(rule: Rule) {
		repository
			.addRule(rule.cloneRule())
			.onStart {  }
			.catch {
				Log.i(TAG, "add rule error: [${rule.package_name} - ${rule.config_version}] ${it}")
			}
			.onEach {
				Log.i(TAG, "add rule done: [${rule.package_name} - ${rule.config_version}] code $it")
			}
			.launchIn(CoroutineScope(Dispatchers.IO))
	}

	/**
	 * Same fire-and-forget pattern as addRule, but the passed rule itself is written.
	 */
	private fun updateRule(rule: Rule) {
		repository
			.updateRule(rule)
			.onStart {  }
			.catch {
				Log.i(TAG, "update rule error: [${rule.package_name} - ${rule.config_version}] ${it}")
			}
			.onEach {
				Log.i(TAG, "update rule done: [${rule.package_name} - ${rule.config_version}] code $it")
			}
			.launchIn(CoroutineScope(Dispatchers.IO))
	}

	/**
	 * 获取 Rule 数据
	 *
	 * @param packageName app 包名
	 *
	 * @param configVersion app 配置版本
	 *
	 * @return dataFlow
	 *
     */
	fun getRule(packageName: String, configVersion: String) : Flow<Rule?> {
		var rule: Rule? = null
		var isPrecise = true

		return flow<Rule?> {
			rule = repository.findRule(packageName, configVersion)
			if (rule == null) {
				// Marks the result as a fallback so the map step inserts the fetched rule instead
				// of updating.
				isPrecise = false
				Log.e(TAG, "get precise rule failed: ${rule}")
				val versionLists = repository.queryNames(packageName)
				val sortedVersions = versionLists.sortedVersions()
				if (sortedVersions.isNotEmpty()) {
					// Falls back to the last entry of the sorted version list for this package.
					rule = repository.findRule(packageName, sortedVersions[versionLists.size-1])
					Log.d(TAG, "get version: ${sortedVersions[versionLists.size-1]}")
				}
			}
			emit(rule)  // 先从本地数据库找规则数据
		}.asFetchFlow(packageName, configVersion)
			.parseRuleHttpResponse<Rule?>()
			.catch {
				// network failures are reported downstream as a null rule
				when (it) {
					is RuleException -> emit(null)
					is HttpException -> emit(null)
					else -> {
						// Exceptions from the java.net package, such as socket timeouts, also
						// yield null. Any other exception is rethrown to the collector.
						var packageName = it.javaClass.canonicalName
						if (packageName?.startsWith("java.net") == true) {
							emit(null)
						}
						else {
							throw it
						}
					}
				}
			}
			.map { remoteRule ->
				// store the fetched rule locally, or fall back to the local one
				if (remoteRule == null) {
					return@map rule
				}
				// Updates only when an exact local match existed. A fallback or missing local rule
				// leads to an insert.
				if (isPrecise && rule != null) {
					updateRule(remoteRule)
				} else {
					addRule(remoteRule)
				}
				remoteRule
			}
	}

	private fun Flow<Rule?>.asFetchFlow(packageName: String, configVersion: String): Flow<RuleHttpResponse<Rule>> {
		return object : Flow<RuleHttpResponse<Rule>> {
			override suspend fun collect(collector: FlowCollector<RuleHttpResponse<Rule>>) {
				val collectorWrapper = object : FlowCollector<Rule?> {
					override suspend fun emit(value: Rule?) {
						// A null local rule or an empty update_time sends a fixed default
						// timestamp, so the server treats the request as having no local copy.
						val request_update_time = value?.update_time.let {
							if (it.isNullOrEmpty()) "1970-01-01 08:00:00" else it
						}
						val logStr = "request remote rule: $request_update_time $packageName $configVersion"
						Log.i(TAG, logStr)
						val response = remoteSource
							.fetchRule(packageName, configVersion, request_update_time)
						collector.emit(response)
					}
				}
				this@asFetchFlow.collect(collectorWrapper)
			}
		}
	}

}
