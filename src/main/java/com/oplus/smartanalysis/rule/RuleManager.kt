/*
 * Stores rules in a local database and looks them up, combining the local lookup with a server
 * request. addRule and updateRule start database writes on an IO coroutine scope without waiting,
 * and only log the outcome. getRule chains three stages: a local read, a stage that passes the
 * local result to RuleResponseCollector along with this manager, and a final stage that passes the
 * request results to RuleResultCollector. The local stage and the final collector share two
 * AtomicReferences: the rule that was found, and whether the exact version was stored locally.
 */
package com.oplus.smartanalysis.rule

import android.content.Context
import android.util.Log
import com.oplus.smartanalysis.rule.db.Rule
import com.oplus.smartanalysis.rule.db.RuleDBRepository
import com.oplus.smartanalysis.rule.http.RuleHttpClient
import com.oplus.smartanalysis.rule.http.RuleHttpResponse
import com.oplus.smartanalysis.rule.http.ServerInternalException
import com.oplus.smartanalysis.rule.http.request
import com.oplus.smartanalysis.util.AppConstants
import com.oplus.smartanalysis.util.sortVersions
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException


/**
 *Describe manager class for user usage
 */
class RuleManager(ctx: Context) {

    companion object {
        private val TAG = RuleManager::class.java.simpleName
    }

    init {
        // Init blocks and property initializers run in declaration order, so AppConstants is set
        // up before the repository and HTTP client below are built.
        AppConstants.init(ctx)
    }


    private val dbRepository = RuleDBRepository(ctx)
    internal val httpClient = RuleHttpClient()

    /**
     * Add rule to local Database
     */
    internal fun addRule(rule: Rule) {
        // The rule is converted before it is stored. The flow is collected in a new IO scope, so
        // this call returns before the write finishes and any failure is only logged.
        dbRepository.addRule(RuleDbConverter.convert(rule))
            .onStart { }
            .catch {
                Log.i(TAG, "add rule error: [${rule.package_name} - ${rule.config_version}] $it")
            }
            .onEach {
                Log.i(TAG, "add rule done: [${rule.package_name} - ${rule.config_version}] code $it")
            }.launchIn(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Update rule in local Database
     */
    internal fun updateRule(rule: Rule) {
        // Unlike addRule, the rule goes to the repository without conversion.
        dbRepository.updateRule(rule)
            .onStart { }
            .catch(RuleManagerUpdateRuleInlinedObtainClosure2(rule))
            .onEach(RuleManagerUpdateRuleInlinedObtainClosure3(rule))
            .launchIn(CoroutineScope(Dispatchers.IO))
    }

    /**
     * get rule by package name
     * @param packageName the package name of package
     * @param configVersion the version configuration of rule
     */
    fun getRule(packageName: String, configVersion: String): Flow<Rule?> {
        // Shared with RuleResultCollector and filled only when the local flow is collected.
        val rule = AtomicReference<Rule?>(null)
        // Starts as true and is set to false only when the exact requested version is not in the
        // database.
        val isExistInLocalDB = AtomicReference<Boolean?>(true)
        val localFlow = flow {
            rule.set(dbRepository.getRule(packageName, configVersion))
            // 1. try get rule with given version
            if (rule.get() == null) {
                isExistInLocalDB.set(false)
                Log.e(TAG, "get precise rule failed: null")
                val versionList = dbRepository.getConfigVersions(packageName)
                val versionListSorted = sortVersions(versionList)
                if (versionListSorted.isNotEmpty()) {  // 2. try get rule with latest version
                    rule.set(
                        dbRepository.getRule(
                            packageName, versionListSorted[versionList.size - 1]
                        )
                    )
                    Log.d(TAG, "get version: ${versionListSorted[versionList.size - 1]}")
                }
            }
            // Emits exactly once: either the rule that was found or null.
            emit(rule.get())
        }
        // maps the local lookup result to a server response
        val responseFlow = object : Flow<RuleHttpResponse<Rule>> {
            override suspend fun collect(collector: FlowCollector<RuleHttpResponse<Rule>>) {
                // Each collection reruns the local lookup, so every collector triggers a fresh
                // database read.
                localFlow.collect(RuleResponseCollector(collector, this@RuleManager, packageName, configVersion))
            }
        }
        val resultFlow = responseFlow.request()
            .catch {
                // Server and network failures, such as java.net.SocketTimeoutException, whose name
                // starts with "java.net", become a single null result. Every other exception is
                // rethrown to the caller.
                if (it is ServerInternalException || it is HttpException || it.javaClass.canonicalName?.startsWith(
                        "java.net"
                    ) == true
                ) {
                    emit(null)
                } else {
                    throw it
                }
            }
        return object : Flow<Rule?> {
            override suspend fun collect(collector: FlowCollector<Rule?>) {
                // The collector receives the same references that the local flow filled, so it
                // sees both the local rule and whether that rule matched the requested version.
                resultFlow.collect(RuleResultCollector(collector, this@RuleManager, rule, isExistInLocalDB))
            }
        }

    }
}
