/*
 * Answers device-type questions from a system property and from the feature config manager. Each
 * of the three feature checks caches its answer in a nullable field once the query succeeds, so
 * the manager is asked at most once per feature. If the query throws, the field stays null and
 * false is returned, and the next call tries again.
 */
package com.coloros.sylabex.util

import android.content.Context
import com.heytap.addon.content.OplusFeatureConfigManager
import app.util2.Logger
import app.util2.SystemPropertiesUtil

object DeviceFeatureModeUtils {

    private var mHasFoldFeature: Boolean? = null
    private var mHasTabletFeature: Boolean? = null
    private var mHasPocketStudio: Boolean? = null

    @JvmStatic
    fun isFindSeries(): Boolean {
        val seriesValue = SystemPropertiesUtil.getString("ro.oplus.product.series")
        Logger.debug("FoldModeUtils", "isFindSeries: seriesValue: $seriesValue")
        // Exact, case-sensitive comparison; any other value gives false.
        return seriesValue == "FIND"
    }
    /**
     * 判断Android T 版本上的折叠屏
     */
    @JvmStatic
    fun isFoldScreenAboveAtT(context: Context): Boolean {
        // null means not yet known; once true or false is stored, the manager is not asked again.
        if (mHasFoldFeature == null) {
            try {
                mHasFoldFeature = OplusFeatureConfigManager.getInstance(context).hasFeature(
                    "oplus.hardware.type.fold"
                )
            } catch (t: Throwable) {
                Logger.warn("FoldModeUtils", "isFoldFeature(),error")
            }
        }
        Logger.debug("FoldModeUtils", "isFoldFeature(),$mHasFoldFeature")
        // A failed query leaves the field null, so this returns false now and retries next time.
        return mHasFoldFeature ?: false
    }

    /**
     * 判断是否是平板设备
     */
    @JvmStatic
    fun isTabletFeature(context: Context): Boolean {
        if (mHasTabletFeature == null) {
            try {
                mHasTabletFeature = OplusFeatureConfigManager.getInstance(context).hasFeature(
                    "oplus.hardware.type.tablet"
                )
            } catch (t: Throwable) {
                Logger.warn("FoldModeUtils", "isTabletFeature(),error")
            }
        }
        Logger.debug("FoldModeUtils", "isTabletFeature(),$mHasTabletFeature")
        return mHasTabletFeature ?: false
    }

    @JvmStatic
    fun isSupportPocketStudio(context: Context): Boolean {
        // Same caching as the two checks above, but a failure here is not logged.
        if (mHasPocketStudio == null) {
            try {
                mHasPocketStudio = OplusFeatureConfigManager.getInstance(context)
                    .hasFeature("oplus.software.pocketstudio.support")
            } catch (t: Throwable) {
            }
        }
        return mHasPocketStudio ?: false
    }
}
