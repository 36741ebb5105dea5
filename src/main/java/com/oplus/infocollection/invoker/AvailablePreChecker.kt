/*
 * Decides, one condition per method, whether info collection may run for the host package, and
 * every check logs its raw reading lazily and returns true when that condition allows collection.
 * Most methods negate a "blocked" query from InvokerDeviceUtils, so true means go ahead in every
 * case. preCheckFeatureStatus applies overrides in a fixed order: the host meta-data flag, then
 * the lazily cached global debug flag, then the device feature switch. The split-screen check is
 * skipped while power-save checking is active. The closure classes wrap single checks as () ->
 * Boolean so a caller can run them in any sequence.
 */
package com.oplus.infocollection.invoker

import android.content.Context
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.infocollection.utils.InvokerDeviceUtils
import com.oplus.infocollection.utils.InvokerFeatureUtils
import com.oplus.infocollection.utils.InvokerPackageUtils

/**
 * 该类用来管理信息获取可用性的判断与拆分
 */
internal class AvailablePreChecker(
    private val context: Context,
    private val packageName: String,
    private val powerSaveCheckEnabled: Boolean
) {
    /**
     * Read from InvokerFeatureUtils.globalCollectDebugFlag on first access and cached for this
     * instance, so later changes to the global flag are not seen. PUBLICATION lets racing threads
     * each run the initializer, but only the first value is kept.
     */
    private val debugEnableStatus: Int by lazy(
        LazyThreadSafetyMode.PUBLICATION,
        AvailablePreCheckerDebugEnableStatusClosure2
    )

    /**
     * Recomputed on every read; && short-circuits, so with powerSaveCheckEnabled false the device
     * is never queried and the result is false.
     */
    private val isPowerSaveCheckActive: Boolean
        get() = powerSaveCheckEnabled && InvokerDeviceUtils.isPowerSaving(context)

    fun isForceEnableFeatureInHost(): Boolean {
        val applicationInfo = InvokerPackageUtils.getApplicationData(context, packageName)
        // The elvis return fires only when the application info or its metaData is null; a present
        // bundle without the key yields the default false.
        val isForceEnable = applicationInfo?.metaData?.getBoolean(
            "com.oplus.infocollection.force_enable_feature", false
        ) ?: return false
        InvokerLogger.debugLazy(TAG, "isForceEnableFeatureInHost") { "isForceEnable=$isForceEnable" }
        return isForceEnable
    }

    /**
     * The feature switch is queried and logged even when the debug flag then overrides it. With
     * debugEnableStatus=1 and isFeatureEnabled=false the result is true; with 0 or below, the
     * switch decides.
     */
    internal fun preCheckFeatureStatus(): Boolean {
        // 宿主中配置 force enable 时优先判断，命中即直接生效，后续判断不再执行
        if (isForceEnableFeatureInHost()) {
            InvokerLogger.infoMessage(TAG, "preCheckFeatureStatus", "feature is force enabled in host")
            return true
        }
        val isFeatureEnabled = InvokerFeatureUtils.isCollectionFeatureEnabled(context)
        InvokerLogger.debugLazy(TAG, "preCheckFeatureStatus") { "isFeatureEnabled=$isFeatureEnabled" }
        if (debugEnableStatus > 0) {
            InvokerLogger.infoLazy(TAG, "preCheckFeatureStatus") { "debug enable feature, debugEnableStatus=$debugEnableStatus" }
            return true
        }
        return isFeatureEnabled
    }

    internal fun preCheckMainDisplay(): Boolean {
        val isMainDisplay = !InvokerDeviceUtils.isSecondDisplay(context)
        InvokerLogger.debugLazy(TAG, "preCheckMainDisplay") { "isMainDisplay=$isMainDisplay" }
        return isMainDisplay
    }

    fun preCheckNotChildrenMode(): Boolean {
        val isChildrenMode = InvokerDeviceUtils.isChildrenMode(context)
        InvokerLogger.debugLazy(TAG, "preCheckNotChildrenMode") { "isChildrenMode=$isChildrenMode" }
        return !isChildrenMode
    }

    internal fun preCheckNotFreeform(): Boolean {
        val isFreeform = InvokerDeviceUtils.isFreeformMode()
        InvokerLogger.debugLazy(TAG, "preCheckNotFreeform") { "isFreeform=$isFreeform" }
        return !isFreeform
    }

    internal fun preCheckNotGeneralLandscape(): Boolean {
        val isGeneral = InvokerDeviceUtils.isNormalMode(context)
        val isLandscape = InvokerDeviceUtils.isInLandscape(context)
        InvokerLogger.debugLazy(TAG, "checkNotGeneralLandscape") { "isGeneral=$isGeneral, isLandscape=$isLandscape" }
        // False only when both hold: normal mode in portrait gives true, and non-normal mode in
        // landscape also gives true.
        return !isGeneral || !isLandscape
    }

    fun preCheckNotKeyguard(): Boolean {
        val isKeyguard = InvokerDeviceUtils.isInKeyguard(context)
        InvokerLogger.debugLazy(TAG, "preCheckNotKeyguard") { "isKeyguard=$isKeyguard" }
        return !isKeyguard
    }

    internal fun preCheckNotOnDenyPages(): Boolean {
        val isOnDenyPages = DenyPagePreChecker.isOnDenyPages(context, packageName)
        InvokerLogger.debugLazy(TAG, "preCheckNotOnDenyPages") { "isOnDenyPages=$isOnDenyPages" }
        return !isOnDenyPages
    }

    internal fun preCheckNotSetupGuide(): Boolean {
        val isProvisioned = InvokerDeviceUtils.isDeviceProvisioned(context)
        InvokerLogger.debugLazy(TAG, "preCheckNotSetupGuide") { "isProvisioned=$isProvisioned" }
        // Returned without negation, since a provisioned device means setup is finished.
        return isProvisioned
    }

    fun preCheckNotSplitScreen(): Boolean {
        // While power saving is being checked, both queries below are skipped and collection is
        // allowed.
        if (isPowerSaveCheckActive) return true
        // 1 分屏判断
        var isInSplitScreenMode = InvokerDeviceUtils.isInSplitScreenMode2()
        InvokerLogger.debugLazy(TAG, "preCheckNotSplitScreen") { "isInSplitScreenMode=$isInSplitScreenMode" }
        // The pocket studio query runs only when split screen is off; either one being true makes
        // the result false.
        if (!isInSplitScreenMode) {
            // 2 口袋/深度专注判断
            isInSplitScreenMode = InvokerDeviceUtils.isPocketStudioMode()
            InvokerLogger.debugLazy(TAG, "preCheckNotSplitScreen") { "isPocketStudioMode=$isInSplitScreenMode" }
        }
        return !isInSplitScreenMode
    }

    internal fun preCheckNotSuperPowerSave(): Boolean {
        val isSuperPowerSave = InvokerDeviceUtils.isSuperPowerSave(context)
        InvokerLogger.debugLazy(TAG, "preCheckNotSuperPowerSave") { "isSuperPowerSave=$isSuperPowerSave" }
        return !isSuperPowerSave
    }

    internal fun preCheckSystemLanguage(): Boolean {
        val isLanSupported = SystemLanguagePreChecker(context, packageName).isSupported()
        InvokerLogger.debugLazy(TAG, "preCheckSystemLanguage") { "isLanSupported=$isLanSupported" }
        return isLanSupported
    }

    internal fun preCheckViewExtract(): Boolean {
        val supported = InvokerFeatureUtils.isViewExtractSupported()
        InvokerLogger.debugLazy(TAG, "preCheckViewExtract") { "supported=$supported" }
        return supported
    }

    private companion object {
        private const val TAG = "AvailablePreChecker"
    }
}
