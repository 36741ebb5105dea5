/*
 * Wraps the rule DAO from the shared database manager. Inserts and updates are exposed as cold
 * flows and reads as suspend calls. Timestamps pass through formatServerDateStr before each write.
 */
package app.rule

import android.content.Context
import app.utils.formatServerDateStr
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RuleDBRepository(ctx: Context) {
    private val holder: RuleDatabaseManager = RuleDatabaseManager.getOrCreate(ctx)

    fun addRule(rule: com.oplus.smartanalysis.rule.db.Rule): Flow<Long> {
        return flow {
            val ruleDao = holder.getDao()
            // The passed rule itself is changed, so callers see the reformatted timestamps
            // afterwards. None of this runs until the flow is collected.
            rule.create_time = rule.create_time.formatServerDateStr()
            rule.update_time = rule.update_time.formatServerDateStr()
            emit(ruleDao.insertRule(rule))
        }
    }

    suspend fun queryNames(pkgName: String): List<String> {
        val ruleDao = holder.getDao()
        return ruleDao.queryNames(pkgName)
    }

    suspend fun findRule(appName: String, pkgName: String): com.oplus.smartanalysis.rule.db.Rule? {
        return holder.getDao().findRule(appName, pkgName)
    }

    /**
     * Matches on app and package name and emits the number of rows changed, which is 0 when no
     * rule matches. Unlike addRule, it leaves the passed rule unchanged.
     */
    fun updateRule(rule: com.oplus.smartanalysis.rule.db.Rule): Flow<Int> {
        return flow {
            val ruleDao = holder.getDao()
            emit(
                ruleDao.updateRule(
                    rule.app_name,
                    rule.package_name,
                    rule.config_version,
                    rule.data,
                    rule.create_time.formatServerDateStr(),
                    rule.update_time.formatServerDateStr()
                )
            )
        }
    }
}
