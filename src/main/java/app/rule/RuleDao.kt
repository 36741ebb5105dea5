/*
 * Declares the Room queries on the Rule table, where lookups and updates match on app name and
 * package name together.
 */
package app.rule

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oplus.smartanalysis.rule.db.Rule

@Dao
interface RuleDao {
    /**
     * With IGNORE, a conflicting insert leaves the stored row untouched and returns -1 instead of
     * a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRule(configFileBean: Rule): Long

    @Query("SELECT * FROM Rule WHERE app_name = :appName AND package_name= :pkgName")
    suspend fun findRule(appName: String, pkgName: String): Rule?

    @Query("SELECT app_name FROM Rule WHERE package_name= :pkgName")
    suspend fun queryNames(pkgName: String): List<String>

    /**
     * create_time is overwritten along with the other columns, and rows must match both names.
     */
    @Query(
        "UPDATE Rule SET config_version = :config_version, " +
                "data = :data, create_time = :create_time," +
                "update_time= :updateTime" +
                " WHERE app_name = :appName AND package_name= :pkgName"
    )
    suspend fun updateRule(
        appName: String,
        pkgName: String,
        config_version: String,
        data: String, create_time: String,
        updateTime: String
    ): Int
}
