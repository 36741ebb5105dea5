/*
 * Holds the single Room database for rules and, on first creation, decides whether to replace the
 * on-disk file with a bundled default. It compares the app's DB_VERSION metadata with a version
 * saved in shared preferences. When the metadata is higher, the asset is copied over rule.db and
 * the saved version is raised, all before Room is built. Later calls reuse the same instance and
 * its DAO.
 */
package app.rule

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.room.Room
import com.oplus.smartanalysis.rule.db.RuleDatabase
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class RuleDatabaseManager private constructor(context: Context) {
    private var dbVersion = 0
    private val database: RuleDatabase

    init {
        val info = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        dbVersion = info.metaData.getInt("DB_VERSION", 0)
        val spVersion = getSpDbVersion(context)
        // A newer bundled database version replaces the stored database with the default one
        if (dbVersion > spVersion) {
            Log.i(TAG, "SP_DB_VERSION: " + spVersion + ", METADATA_DB_VERSION: " + dbVersion)
            val databasePath = context.getDatabasePath(DATA_BASE_NAME)
            // The saved version is raised only after a successful copy, so a failed copy is tried
            // again on the next start.
            if (copyDefaultDatabase(context, databasePath.absolutePath ?: "")) {
                setSpDbVersion(context, dbVersion)
                Log.i(
                    TAG, "new SP_DB_VERSION: " + getSpDbVersion(
                        context
                    )
                )
            }
        }
        database =
            Room.databaseBuilder(context.applicationContext, RuleDatabase::class.java, DATA_BASE_NAME)
                .build()
    }

    fun getDao() = database.ruleDao

    companion object {
        private val TAG: String = RuleDatabaseManager::class.java.simpleName
        private const val DATA_BASE_NAME = "rule.db"
        private const val DEFAULT_DATA_BASE_NAME = "rule_default.db"
        private const val SP_DB_VERSION_NUM = "SP_DB_VERSION"
        private const val SP_DB_VERSION_KEY = "SP_DB_VERSION_KEY"

        private var instance: RuleDatabaseManager? = null

        /**
         * Synchronized so that concurrent first calls build only one manager. The context from the
         * first call is the one used.
         */
        @Synchronized
        fun getOrCreate(ctx: Context): RuleDatabaseManager {
            instance?.let { return it }
            val manager = RuleDatabaseManager(ctx)
            instance = manager
            return manager
        }
    }

    private fun copyDefaultDatabase(context: Context?, databasePath: String): Boolean {
        if (databasePath.isEmpty()) {
            return false
        }
        val databaseInput: InputStream? = context?.applicationContext?.assets?.open(DEFAULT_DATA_BASE_NAME)
        val databaseOutput: OutputStream = FileOutputStream(databasePath)
        try {
            val buffer = ByteArray(1024)
            var length: Int
            // Copies in 1024-byte chunks until read returns no more bytes. True is returned only
            // once the whole asset is written, and both streams are closed on every path.
            while (databaseInput!!.read(buffer).also { length = it } > 0) {
                databaseOutput.write(buffer, 0, length)
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                databaseInput?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                databaseOutput.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Defaults to 0, so a first install with any positive metadata version copies the default
     * database.
     */
    private fun getSpDbVersion(context: Context): Int {
        val preferences = context.getSharedPreferences(SP_DB_VERSION_NUM, Context.MODE_PRIVATE)
        return preferences.getInt(SP_DB_VERSION_KEY, 0)
    }

    private fun setSpDbVersion(context: Context, version: Int) {
        val preferences = context.getSharedPreferences(SP_DB_VERSION_NUM, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putInt(SP_DB_VERSION_KEY, version)
        editor.apply()
    }
}
