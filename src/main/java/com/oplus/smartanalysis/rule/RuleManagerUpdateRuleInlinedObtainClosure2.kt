/*
 * Logs a failed rule update as a suspend callback that takes a collector and an error, tagging the
 * message with the rule's package name and config version.
 */
package com.oplus.smartanalysis.rule

import android.util.Log

import com.oplus.smartanalysis.rule.db.Rule

import kotlinx.coroutines.flow.FlowCollector

class RuleManagerUpdateRuleInlinedObtainClosure2(
    private val rule: Rule
) : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, error: Throwable) {
        Log.i("RuleManager", "update rule error: [${rule.package_name} - ${rule.config_version}] $error")
    }
}
