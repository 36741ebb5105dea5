/*
 * Picks between two map packages by their launch counts over the last day and opens a geo query in
 * the one chosen. It also opens a URL in an app market package when one is installed. Launch
 * counts come from UsageStatsManager records read through reflection. Without usage access the
 * query returns no records, both counts stay 0 and the first map package is chosen.
 * hasRecentAppUsage reports whether any usage records are visible at all. Intent failures in the
 * open methods are caught and logged.
 */
package app.deeplink

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.supertext.util.SuperTextLog
import app.supertext.util.SystemUtils

object MapAppUtils {

    private const val TAG = "MapAppUtils"

    // Reads the hidden launch counter of the usage record via reflection.
    private fun getLaunchCount(usageStats: UsageStats): Int {
        try {
            // A failure in either reflective step is rethrown wrapped in RuntimeException, so it
            // escapes isGaodeMostUsed uncaught.
            val declaredField = usageStats.javaClass.getDeclaredField("mLaunchCount")
            return declaredField.getInt(usageStats)
        } catch (e2: IllegalAccessException) {
            throw RuntimeException(e2)
        } catch (e3: NoSuchFieldException) {
            throw RuntimeException(e3)
        }
    }

    fun isGaodeMostUsed(context: Context): Boolean {
        val usageStatsManager =
            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        var launchCountGaode = 0
        var launchCountBaidu = 0
        val currentTimeMillis = System.currentTimeMillis()
        // Asks for daily buckets covering the last 86,400,000 ms (one day) up to now.
        val queryUsageStats = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            currentTimeMillis - 86400000,
            currentTimeMillis
        )
        if (queryUsageStats != null && queryUsageStats.isNotEmpty()) {
            // If a package appears in more than one bucket, the count from the last matching
            // record wins; the counts are not summed.
            for (usageStats in queryUsageStats) {
                if ("com.autonavi.minimap" == usageStats.packageName) {
                    launchCountGaode = getLaunchCount(usageStats)
                }
                if ("com.baidu.BaiduMap" == usageStats.packageName) {
                    launchCountBaidu = getLaunchCount(usageStats)
                }
            }
        }
        SuperTextLog.debug(
            TAG,
            "getRecentMapApp: launchCountGaode= $launchCountGaode, launchCountBaidu= $launchCountBaidu"
        )
        // Ties go to the first package. For example, 0 and 0 gives true, 4 and 4 gives true, and 3
        // and 5 gives false.
        return maxOf(launchCountGaode, launchCountBaidu) == launchCountGaode
    }

    fun hasRecentAppUsage(context: Context): Boolean {
        val usageStatsManager =
            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // Covers everything from time 0 to now. The platform returns an empty list when the caller
        // lacks usage access, so false also covers a missing permission.
        val queryUsageStats = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            0L,
            System.currentTimeMillis()
        )
        return !(queryUsageStats == null || queryUsageStats.isEmpty())
    }

    fun openMapApp(context: Context, linkText: String, isGaodeMostUsed: Boolean) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The coordinate part is left empty and linkText becomes the search query, for example
            // "geo:,?q=Park".
            val scheme = "geo:,?q=$linkText"
            intent.data = Uri.parse(scheme)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The package is pinned, so if it is not installed startActivity throws and the catch
            // below logs it.
            if (isGaodeMostUsed) {
                intent.setPackage("com.autonavi.minimap")
            } else {
                intent.setPackage("com.baidu.BaiduMap")
            }
            context.startActivity(intent)
            SuperTextLog.info(TAG, "openMapApp success, pkg= ${intent.getPackage()}, scheme= $scheme")
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "openMapApp error, ${e.message}")
        }
    }

    fun openMarket(url: String, context: Context) {
        // A null or empty URL returns without launching anything.
        if (TextUtils.isEmpty(url)) {
            SuperTextLog.debug(TAG, "openMarket: url isEmpty")
            return
        }
        SuperTextLog.info(TAG, "openMarket: url= $url")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The first installed market package wins. If neither is installed, no package is set
            // and any handler for the URL may open it.
            if (SystemUtils.isAppInstalled(context, "com.oppo.market")) {
                SuperTextLog.debug(TAG, "openMarket: use PKG_NAME_MARKET_OPPO")
                intent.setPackage("com.oppo.market")
            } else if (SystemUtils.isAppInstalled(context, "com.heytap.market")) {
                SuperTextLog.debug(TAG, "openMarket: use PKG_NAME_MARKET_HEYTAP")
                intent.setPackage("com.heytap.market")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "openMarket error, ${e.message}")
        }
    }
}
