/*
 * Holds the rule server host and its key in fields filled by loadRuleHost. The host is read from a
 * settings value, falling back to the app's DEFAULT_OVERSEAS_PORTAL meta-data. The key comes from
 * the RULE_HOST_KEY meta-data. The getters return the fields' initial empty values until
 * loadRuleHost has run.
 */
package app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import o8.SettingsReader

object RuleHostConfig: SettingsReader() {
    private val TAG = RuleHostConfig::class.java.simpleName
    private var ruleHost = ""
    private var ruleHostKey = ""

    /**
     * Reads the rule server host from settings, falling back to the DEFAULT_OVERSEAS_PORTAL meta-data.
     */
    private fun readOverseasPortal(context: Context): String {
        val default = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("DEFAULT_OVERSEAS_PORTAL", "")
        return getString(context.contentResolver, "com.oplus.smartanalysis.rule_server_host", default)
    }

    private fun readRuleHostKey(context: Context): String {
        return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("RULE_HOST_KEY", "")
    }

    fun getRuleHost() = ruleHost

    fun getRuleHostKey() = ruleHostKey

    /**
     * Each call reads both values again and overwrites the fields.
     */
    fun loadRuleHost(ctx: Context) {
        ruleHost = readOverseasPortal(ctx)
        ruleHostKey = readRuleHostKey(ctx)
        Log.i(TAG, "Rule host: $ruleHost")
    }

}
