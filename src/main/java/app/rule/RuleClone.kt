/*
 * Builds a new Rule and sets its app name, package name, config version, data and both timestamps
 * from this rule.
 */
package app.rule

import com.oplus.smartanalysis.rule.db.Rule

fun Rule.cloneRule(): Rule {
    val ruleClone = Rule()
    ruleClone.app_name = this.app_name
    ruleClone.package_name = this.package_name
    ruleClone.config_version = this.config_version
    ruleClone.data = this.data
    ruleClone.create_time = this.create_time
    ruleClone.update_time = this.update_time
    return ruleClone
}
