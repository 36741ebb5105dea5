package com.oplus.smartanalysis.rule.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Gson names map JSON fields onto the snake_case columns; id 0 lets Room assign the key on insert.
 */
@Entity(tableName = "rule")
data class Rule(
	@PrimaryKey(autoGenerate = true) var id: Long = 0L,
	@SerializedName("appName") var app_name: String = "",
	@SerializedName("packageName") var package_name: String = "",
	@SerializedName("configVersion") var config_version: String = "",
	@SerializedName("pageRule") var data: String = "",
	@SerializedName("createTime") var create_time: String = "",
	@SerializedName("updateTime") var update_time: String = "",
)
