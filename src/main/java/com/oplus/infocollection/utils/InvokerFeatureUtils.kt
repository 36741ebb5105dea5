/*
 * Reads the device settings, system properties and feature flags that the collection code
 * consults, and turns lookup failures into logged defaults. Most public methods pick a key and
 * pass it to one of three private getter objects, which compare DeviceSdk.level() with
 * SdkLevelMapper.levelOf(34) to choose between the wrapper API and the legacy compat API.
 * Temporary switches are stored as colon-separated global strings: parseTemporaryValue splits one
 * into a TemporaryValue, and isOverdueNow checks it against wall-clock time and uptime before its
 * value is used. The only mutable state is cachedFoldFeature, which is filled on the first
 * successful fold check.
 */
package com.oplus.infocollection.utils

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import com.oplus.content.OplusFeatureConfigManager
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.viewextract.ViewExtractSDK
import com.oplus.wrapper.os.SystemProperties
import com.oplus.wrapper.os.UserHandle
import featurecompat.LegacyFeatures
import propcompat.LegacySystemProperties
import settingscompat.LegacyGlobalSettings
import settingscompat.LegacySettings
import kotlin.math.abs

object InvokerFeatureUtils {

    private const val TAG = "InvokerFeatureUtils"

    // 判断是否支持全局收集的特性
    private const val PROP_GLOBALCOLLECT_ENABLE = "com.oplus.globalcollect.enable"

    // 全局收集调试开关属性
    private const val DEBUG_GLOBALCOLLECT_ENABLE = "debug.oplus.globalcollect.enable"

    /**
     * Three states: null means not yet read or the last read threw, so isFoldFeature2 tries again
     * on its next call. True or false is kept for the life of the process.
     */
    private var cachedFoldFeature: Boolean? = null

    // 时间校准值：容忍期时间（ms）
    private const val TEMPORARY_DURATION_TOLERABLE_VALUE = 30_000

    /**
     * Returns 0 when the debug property is unset, or when reading it throws on either SDK path.
     */
    @JvmStatic
    fun getGlobalCollectDebugFlag(): Int {
        return SystemPropertiesGetter.getInt(DEBUG_GLOBALCOLLECT_ENABLE, 0)
    }

    @JvmStatic
    private fun getValidTemporaryBoolean(context: Context, key: String): Boolean? {
        // Yields null when the setting is absent, unreadable or malformed; parseTemporaryValue is
        // then skipped by the safe call.
        val currentValue = SystemSettingsGetter.getGlobalStringConfig(context, key).also {
            InvokerLogger.debugLazy(TAG, "getValidTemporaryBoolean") {
                "$key=$it"
            }
        }?.parseTemporaryValue()
        // Tri-state result: null means there is no usable value (missing, unparseable or expired),
        // otherwise the stored boolean is returned.
        return when {
            currentValue == null -> null
            currentValue.isOverdueNow(key) -> {
                // 已过期，返回null
                InvokerLogger.debugLazy(TAG, "getValidTemporaryBoolean") {
                    "$key is overdue"
                }
                null
            }
            else -> currentValue.value
        }
    }

    // 特性：系统级临时开关
    @JvmStatic
    fun getGlobalCollectScanning(context: Context): Boolean? {
        // Callers must handle null separately from false: null means the switch is unset or has
        // expired.
        return getValidTemporaryBoolean(
            context, "cache_oplus_globalcollect_scanning")
    }

    @JvmStatic
    fun getDeviceProvisioned(context: Context): Int {
        // Defaults to 0 when the setting is missing or the read fails.
        return SystemSettingsGetter.getGlobalInt(
            context, "device_provisioned"
        )
    }

    @JvmStatic
    fun isCollectionFeatureEnabled(context: Context): Boolean {
        // Stays null when the feature is unsupported, so the final elvis turns that case into
        // false.
        var isFeatureEnabled: Boolean? = null
        val isSupported = SystemFeatureGetter.hasAppFeature(
            context, PROP_GLOBALCOLLECT_ENABLE
        )
        InvokerLogger.debugLazy(TAG, "isCollectionFeatureEnabled") {
            "isSupported=$isSupported"
        }

        if (isSupported) {
            // Read only after hasAppFeature reports support; the default of false also covers
            // failures inside getAppBooleanArg.
            isFeatureEnabled = SystemFeatureGetter.getAppBooleanArg(
                context,
                PROP_GLOBALCOLLECT_ENABLE,
                false
            ).also {
                InvokerLogger.debugLazy(TAG, "isCollectionFeatureEnabled") {
                    "isFeatureEnabled=$it"
                }
            }
        }
        return isFeatureEnabled ?: false
    }

    @JvmStatic
    fun getSuperPowersaveModeState(context: Context): Int {
        // Always reads the system user's value, not the current user's, which is the default in
        // getSystemIntForUser.
        return SystemSettingsGetter.getSystemIntForUser(context,
            "super_powersave_mode_state",
            userId = UserHandle.USER_SYSTEM)
    }

    @JvmStatic
    fun isFoldFeature2(): Boolean {
        // Only a successful lookup fills the cache. A thrown exception is logged and leaves the
        // cache null, so that call returns false and a later call repeats the lookup.
        if (cachedFoldFeature == null) {
            runCatching {
                OplusFeatureConfigManager.getInstance()
                    .hasFeature("oplus.software.fold_remap_display_disabled")
            }.onSuccess {
                // 是否是折叠屏（内折小屏）
                cachedFoldFeature = it
            }.onFailure {
                InvokerLogger.debug(TAG, "isSmallFoldScreen isFoldFeature(),error")
            }
        }
        return cachedFoldFeature ?: false
    }

    @JvmStatic
    fun getSupportLanguageList(context: Context): String? {
        return SystemSettingsGetter.getGlobalStringConfig(
            context,
            "support_language_list"
        )
    }

    @JvmStatic
    fun setSupportLanguageList(context: Context, languageList: String) {
        return SystemSettingsGetter.putGlobalString(
            context,
            "support_language_list",
            languageList
        )
    }

    @JvmStatic
    fun getUserSetupComplete(context: Context): Int {
        // The default here is 1, not 0, so a missing setting counts as setup complete.
        return SystemSettingsGetter.getSecureInt(
            context, "user_setup_complete", 1
        )
    }

    @JvmStatic
    fun getChildrenMode(context: Context): Int {
        // Missing or unreadable returns 0.
        return SystemSettingsGetter.getGlobalInt(
            context, "children_mode_on"
        )
    }

    @JvmStatic
    fun getMyStockType(): String {
        // Unlike SystemPropertiesGetter.getInt, getString does not catch failures, so an exception
        // from the property call reaches the caller.
        return SystemPropertiesGetter.getString("ro.oplus.image.my_stock.type")
    }

    /**
     * 当前设备是否为平板。
     */
    @JvmStatic
    fun isTablet(): Boolean {
        return SystemFeatureGetter.hasOplusFeature("oplus.hardware.type.tablet")
    }

    /**
     * 当前设备是否支持视图提取（com.oplus.viewextract.ViewExtractSDK）。
     */
    @JvmStatic
    fun isViewExtractSupported(): Boolean {
        // Touching the class literal throws if the SDK class cannot be loaded; runCatching catches
        // any Throwable, so isSuccess is true only when the class resolves.
        return runCatching {
            // 仅用来判断该接口是否存在
            ViewExtractSDK::class.java.toString()
        }.onSuccess {
            InvokerLogger.debugLazy(TAG, "isViewExtractSupported") {
                "view extract is supported. find=($it)"
            }
        }.onFailure {
            InvokerLogger.debugLazy(TAG, "isViewExtractSupported") {
                "view extract is unsupported. err=$it"
            }
        }.isSuccess
    }

    /**
     * 当前设备是否处于展开状态。
     *
     * 借用 [isFoldFeature2] 过滤 oplus.software.fold_remap_display_disabled 支持的设备，
     * 其余设备以 `oplus_system_folding_mode` 为 1 视为展开。
     */
    @JvmStatic
    fun isDeviceUnfold(context: Context): Boolean {
        val isFlipDevice = isFoldFeature2()
        InvokerLogger.debugLazy(TAG, "isDeviceUnfold") {
            "isFlipDevice=$isFlipDevice"
        }

        // When the fold feature flag is set, the folding-mode setting is never read and the device
        // always counts as folded.
        if (isFlipDevice) {
            return false
        } else {
            val foldingMode = SystemSettingsGetter.getGlobalInt(
                context,
                "oplus_system_folding_mode"
            )
            InvokerLogger.debugLazy(TAG, "isDeviceUnfold") {
                "foldingMode=$foldingMode"
            }

            // Only the exact value 1 counts as unfolded; 0 (also returned when the setting is
            // missing or the read fails) and any other value count as folded.
            return foldingMode == 1
        }
    }

    /**
     * 判断临时值当前是否已过期
     */
    @JvmStatic
    fun <T> TemporaryValue<T>.isOverdueNow(key: String):
            Boolean {
        // Both clocks are sampled once, so every comparison below uses the same instant.
        val uptimeMillis = SystemClock.uptimeMillis()
        val currentDate = now()
        InvokerLogger.debugLazy(TAG, "isOverdueNow") {
            "key=$key, recordDate=$recordDate, " +
                    "uptime=$uptime, overdueTime=$overdueTime, " +
                    "currentDate=$currentDate, " +
                    "currentUptime=$uptimeMillis"
        }

        // Wall time must have moved forward since recordDate and uptime must exceed the stored
        // uptime. A reboot resets uptime below the stored value, and equal values also fail the
        // strict checks, so both cases count as expired.
        return if (currentDate > recordDate && uptimeMillis > uptime) {
            // Compares elapsed uptime with elapsed wall time. With recordDate=1,000,000,
            // uptime=50,000, a current date of 1,020,000 and current uptime 70,000, both elapsed
            // values are 20,000 and the drift is 0, within the 30,000 ms tolerance. A wall-clock
            // jump of more than 30 s expires the value.
            if (abs(uptimeMillis - uptime - (currentDate - recordDate)) > TEMPORARY_DURATION_TOLERABLE_VALUE) {
                // 开机时间与记录时间的偏差超出容忍值，视为过期
                true
            } else {
                // Expiry is the estimated boot wall time (recordDate - uptime) plus overdueTime.
                // With the numbers above and overdueTime=60,000 this gives 1,010,000, and the
                // current date of 1,020,000 is later, so the value is overdue.
                currentDate > overdueTime + recordDate - uptime
            }
        } else {
            // 时间异常，视为过期
            true
        }
    }

    @JvmStatic
    fun now() = System.currentTimeMillis()

    private object SystemPropertiesGetter {
        // Failures on either branch are logged and replaced by defValue, so callers never see an
        // exception here.
        fun getInt(key: String, defValue: Int): Int {
            val sdk14 = SdkLevelMapper.levelOf(34)
            // The two comparisons cover every level, so in practice one of the SDK branches always
            // runs.
            return when {
                DeviceSdk.level() >= sdk14 -> {
                    // com.oplus.wrapper.os.SystemProperties.getInt
                    runCatching {
                        SystemProperties.getInt(key, defValue)
                    }.onFailure {
                        InvokerLogger.errorLazy(TAG, "SystemPropertiesGetter", it,
                            InvokerFeatureUtilsSystemPropertiesGetterGetValueWithClosure2x1(key, defValue))
                    }.getOrElse { defValue }
                }
                DeviceSdk.level() < sdk14 -> {
                    runCatching {
                        LegacySystemProperties.getInt(key, defValue)
                    }.onFailure {
                        InvokerLogger.errorLazy(TAG, "SystemPropertiesGetter", it,
                            InvokerFeatureUtilsSystemPropertiesGetterGetValueWithClosure2x1(key, defValue))
                    }.getOrElse { defValue }
                }
                else -> {
                    defValue
                }
            }
        }

        fun getString(key: String): String {
            val sdk14 = SdkLevelMapper.levelOf(34)
            return when {
                DeviceSdk.level() >= sdk14 -> {
                    SystemProperties.get(key)
                }
                DeviceSdk.level() < sdk14 -> {
                    LegacySystemProperties.getString(key)
                }
                else -> {
                    ""
                }
            }
        }
    }

    private object SystemSettingsGetter {
        /**
         * defValue is returned both when the key is absent and when the resolver call throws, so
         * callers cannot tell those cases apart.
         */
        fun getGlobalInt(context: Context, key: String, defValue: Int = 0): Int {
            val contentResolver = context.contentResolver
            return runCatching {
                Settings.Global.getInt(contentResolver, key, defValue)
            }.onFailure {
                InvokerLogger.errorLazy(TAG, "SystemSettingsGetter", it,
                    InvokerFeatureUtilsSystemSettingsGetterGetValueWithClosure2x1(key, defValue))
            }.getOrElse {
                defValue
            }
        }

        fun getGlobalStringConfig(context: Context, key: String): String? {
            // getOrNull maps a thrown exception to null, the same result as a missing key.
            return runCatching {
                Settings.Global.getString(context.contentResolver, key)
            }.onFailure {
                InvokerLogger.errorLazy(TAG, "SystemSettingsGetter", it) {
                    "ERROR when get string with key $key"
                }
            }.getOrNull()
        }

        /**
         * No runCatching here, so write failures propagate to the caller, and the boolean result
         * of putString is dropped. The legacy branch does not use the context.
         */
        fun putGlobalString(context: Context, key: String, value: String){
            val sdk14 = SdkLevelMapper.levelOf(34)
            when {
                DeviceSdk.level() >= sdk14 -> {
                    Settings.Global.putString(context.contentResolver, key, value)
                }
                DeviceSdk.level() < sdk14 -> {
                    LegacyGlobalSettings.putGlobalString(key, value)
                }
            }
        }

        fun getSecureInt(context: Context, key: String, defValue: Int): Int {
            val contentResolver = context.contentResolver
            return runCatching {
                Settings.Secure.getInt(contentResolver, key, defValue)
            }.onFailure {
                InvokerLogger.errorLazy(TAG, "SystemSettingsGetter", it,
                    InvokerFeatureUtilsSystemSettingsGetterGetValueWithClosure2x1(key, defValue))
            }.getOrElse {
                defValue
            }
        }

        fun getSystemIntForUser(
            context: Context,
            key: String,
            defValue: Int = 0,
            userId: Int = UserHandle.USER_CURRENT
        ): Int {
            val contentResolver = context.contentResolver
            // The SDK check sits inside runCatching, so a failure while resolving the level also
            // falls back to defValue.
            return runCatching {
                val sdk14 = SdkLevelMapper.levelOf(34)
                when {
                    DeviceSdk.level() >= sdk14 -> {
                        com.oplus.wrapper.provider.Settings.System.getIntForUser(contentResolver, key, defValue, userId)
                    }
                    DeviceSdk.level() < sdk14 -> {
                        // The legacy call takes no resolver, so contentResolver is used only on
                        // the newer branch.
                        LegacySettings.getSystemIntForUser(key, defValue, userId)
                    }
                    else -> 0
                }
            }.onFailure {
                InvokerLogger.errorLazy(TAG, "SystemSettingsGetter", it,
                    InvokerFeatureUtilsSystemSettingsGetterGetValueWithClosure2x1(key, defValue))
            }.getOrElse {
                defValue
            }
        }
    }

    private object SystemFeatureGetter {
        /**
         * Reports the feature as unsupported (false) when the provider call throws.
         */
        fun hasAppFeature(context: Context, feature: String) = runCatching {
            AppFeatureProviderUtils.i(context.contentResolver, feature)
        }.onFailure {
            InvokerLogger.errorLazy(TAG, "SystemFeatureGetter", it) {
                "ERROR when get app feature $feature"
            }
        }.getOrDefault(false)

        /**
         * Failures in either checkFeature branch are logged and reported as false.
         */
        fun hasOplusFeature(feature: String) = runCatching {
            checkFeature(feature)
        }.onFailure {
            InvokerLogger.errorLazy(TAG, "SystemFeatureGetter", it) {
                "ERROR when get oplus feature $feature"
            }
        }.getOrDefault(false)

        fun getAppBooleanArg(context: Context, feature: String, defaultValue: Boolean)
            : Boolean {
            return runCatching {
                // defaultValue is passed to the provider call and also reused by getOrElse, so a
                // thrown exception and an absent value give the same result.
                AppFeatureProviderUtils.c(context.contentResolver, feature, defaultValue)
            }.onFailure {
                InvokerLogger.errorLazy(TAG, "SystemFeatureGetter", it) {
                    "ERROR when get app feature $feature"
                }
            }.getOrElse {
                defaultValue
            }
        }

        private fun checkFeature(feature: String): Boolean {
            val sdk14 = SdkLevelMapper.levelOf(34)
            return when {
                DeviceSdk.level() >= sdk14 -> {
                    // com.oplus.content.OplusFeatureConfigManager.hasFeature
                    OplusFeatureConfigManager.getInstance().hasFeature(feature)
                }
                DeviceSdk.level() < sdk14 -> {
                    LegacyFeatures.hasFeature(feature)
                }
                else -> {
                    false
                }
            }
        }
    }

    // 时间校准值：对于系统性临时开关，在每次判断前，都需要向持久化存储中获取该开关依赖的一个采样点:当前采样值和采样时间、开机时间，以及过期的时间长度。
    data class TemporaryValue<T>(
        val value: T,       // 开关状态值：具体类型根据业务需求而定
        val recordDate: Long,       // 持久化存储上次采样时间。类型：Long，单位：ms。
        val uptime: Long,   // 开机持续时间。类型：Long，单位：ms。
        val overdueTime: Long  // 该开关的过期寿命值。类型：Long，单位：ms。
    )

    @JvmStatic
    fun String.parseTemporaryValue(): TemporaryValue<Boolean>? {
        /**
         * Expected format is value:recordDate:uptime:overdueTime, for example
         * "true:1000000:50000:60000", which yields value=true, recordDate=1,000,000, uptime=50,000
         * and overdueTime=60,000.
         */
        if (this.isBlank()) return null
        val parts = this.split(":")
        /**
         * Any other number of segments, including extra colons, rejects the whole string.
         */
        if (parts.size != 4) return null
        /**
         * Kotlin's toBoolean is case-insensitive and never fails: anything other than "true"
         * becomes false, so a bad first segment does not reject the string.
         */
        val value = parts[0].toBoolean()
        /**
         * A non-numeric or overflowing number segment makes the whole parse return null.
         */
        val recordDate = parts[1].toLongOrNull() ?: return null
        val uptime = parts[2].toLongOrNull() ?: return null
        val overdueTime = parts[3].toLongOrNull() ?: return null
        return TemporaryValue(
            value = value,
            recordDate = recordDate,
            uptime = uptime,
            overdueTime = overdueTime
        )
    }
}
