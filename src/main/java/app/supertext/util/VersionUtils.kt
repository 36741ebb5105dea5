/*
 * Answers capability questions for OCR. The domestic-version flag is read once from a settings
 * value and cached. Static and dynamic OCR availability come from the AI unit service.
 * isOcrSupported combines the device check with the mode check, and the two mode checks differ
 * only in the ocr_type value placed in the request bundle (1 static, 2 dynamic).
 */
package app.supertext.util

import android.content.Context
import bundle.BundleFactory
import com.oplus.aiunit.core.AiUnitManager
import settings.SettingsReader

object VersionUtils {

    private var cachedVersion = -1
    /**
     * Null until the first successful read; a failed read is not cached, so the next call tries
     * again.
     */
    private var domesticCache: Boolean? = null

    @JvmStatic
    fun getOcrCapability(): String {
        return "ocr_ar"
    }

    /**
     * 获取当前应用是否为国内版本
     * @return 如果当前应用是国内版本，则返回 true；否则返回 false。
     */
    fun isDomesticVersion(context: Context): Boolean {
        return domesticCache
            ?: try {
                val isDomestic =
                    SettingsReader.getBoolean(
                        context.contentResolver,
                        "com.oplus.ocrscanner.inner_sales_version"
                    )
                SuperTextLog.debug("VersionUtils", "isDomestVersion：$isDomestic")
                isDomestic.also {
                    domesticCache = it
                }
            } catch (e: Exception) {
                SuperTextLog.error("VersionUtils", "e：${e.message}")
                false
            }
    }

    /**
     * 获取动态 OCR 功能是否可用
     * @return 如果动态 OCR 功能可用，则返回 true；否则返回 false。
     */
    @JvmStatic
    fun isOcrDynamicSupported(context: Context): Boolean {
        val cap = getOcrCapability()
        val extra = BundleFactory.create(context)
        extra.putInt("ai::key::ocr::ocr_type", 2)
        // The unit counts as available only when it is both supported and enabled.
        val performance = AiUnitManager.getUnitState(context, cap, extra)
        SuperTextLog.info(
            "VersionUtils",
            "ocrDynamicSupport = ${performance.isSupported()} ocrDynamicAvailable = ${performance.isEnabled()}"
        )
        return performance.isSupported() && performance.isEnabled()
    }

    /**
     * 获取静态 OCR 功能是否可用
     * @return 如果静态 OCR 功能可用，则返回 true；否则返回 false。
     */
    @JvmStatic
    fun isOcrStaticSupported(context: Context): Boolean {
        val cap = getOcrCapability()
        val extra = BundleFactory.create(context)
        extra.putInt("ai::key::ocr::ocr_type", 1)
        val performance = AiUnitManager.getUnitState(context, cap, extra)
        SuperTextLog.info(
            "VersionUtils",
            "ocrStaticSupport = ${performance.isSupported()} ocrStaticAvailable = ${performance.isEnabled()}"
        )
        return performance.isSupported() && performance.isEnabled()
    }

    /**
     * 获取OCR功能是否可用
     * @return 如果 OCR 功能可用，则返回 true；否则返回 false。
     */
    @JvmStatic
    fun isOcrSupported(context: Context, isOcrStatic: Boolean): Boolean {
        // Both checks run and are logged even when the device is unsupported.
        val deviceSupport = AiUnitManager.isDeviceSupported(context)
        val supportOcr =
            if (isOcrStatic) {
                isOcrStaticSupported(context)
            } else {
                isOcrDynamicSupported(context)
            }
        SuperTextLog.info(
            "VersionUtils",
            "deviceSupport = $deviceSupport, isOcrStatic=$isOcrStatic, supportOcr = $supportOcr, isSoftWareConfidential = ${IsShowSuperTextUtils.isSoftwareConfidential()}"
        )
        SuperTextLog.info("VersionUtils", "sdk version = 15.0.4-alphaca6ebfc")
        return deviceSupport && supportOcr
    }
}
