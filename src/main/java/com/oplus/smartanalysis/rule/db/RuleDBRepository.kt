/*
 * Gives access to the rule database through its DAO. Writes are returned as cold Flows, so the
 * query runs and its result is emitted only when a collector starts the flow, and again on each
 * new collection. Reads are plain suspend calls. Both timestamps go through convert before being
 * written.
 */
package com.oplus.smartanalysis.rule.db

import android.content.Context
import app.rule.RuleDatabaseManager

import com.oplus.smartanalysis.util.convert

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 本地规则数据库操作仓库
 */
class RuleDBRepository(ctx: Context) {

    /**
     * The process's one rule database, through its manager.
     */
    private var database: RuleDatabaseManager = RuleDatabaseManager.getOrCreate(ctx)

    /**
     * update rule
     */
    fun updateRule(rule: Rule): Flow<Int> {
        // The rule object is left unchanged here, because the converted times are passed straight
        // to the DAO.
        return flow {
            with(database.getDao()) {
                val result = updateRule(
                    rule.app_name,
                    rule.package_name,
                    rule.config_version,
                    rule.data,
                    rule.create_time.convert(),
                    rule.update_time.convert()
                )
                emit(result)
            }
        }
    }

    /**
     * add rule
     */
    fun addRule(rule: Rule): Flow<Long> {
        return flow {
            with(database.getDao()) {
                // The conversion is written back into the caller's Rule, so after collection its
                // timestamps hold the converted values.
                rule.create_time = rule.create_time.convert()
                rule.update_time = rule.update_time.convert()
                val result = insertRule(rule)
                emit(result)
            }
        }
    }

    /**
     * 查询规则
     */
    suspend fun getRule(packageName: String, configVersion: String): Rule {
        return database.getDao().queryRule(packageName, configVersion)
    }

    /**
     * 查询某app_name下version
     */
    suspend fun getConfigVersions(packageName: String): List<String> {
        return database.getDao().queryConfigVersions(packageName)
    }
}
