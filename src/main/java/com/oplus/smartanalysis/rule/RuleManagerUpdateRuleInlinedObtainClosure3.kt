/*
 * Logs a finished rule update together with the rule's package name, config version and the result
 * code passed in.
 */
package com.oplus.smartanalysis.rule

import android.util.Log

import com.oplus.smartanalysis.rule.db.Rule

class RuleManagerUpdateRuleInlinedObtainClosure3(
    private val rule: Rule
) : suspend (Int) -> Unit {
    override suspend fun invoke(code: Int) {
        Log.i("RuleManager", "update rule done: [${rule.package_name} - ${rule.config_version}] code $code")
    }
}
