/*
 * Room database holding only the rule table at schema version 1. ruleDao creates its DAO once per
 * database instance, on first use.
 */
package com.oplus.smartanalysis.rule.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.rule.RuleDao

@Database(entities = [Rule::class], version = 1, exportSchema = false)
abstract class RuleDatabase : RoomDatabase() {
	val ruleDao by lazy { createRuleDao() }

	abstract fun createRuleDao(): RuleDao
}
