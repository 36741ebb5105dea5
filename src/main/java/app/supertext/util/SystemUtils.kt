/*
 * Stateless helpers that check whether a package is installed and enabled, mask text down to its
 * first and last two characters, and read the theme primary color with a chosen alpha.
 */
package app.supertext.util

import android.content.Context
import android.text.TextUtils
import com.garberex.appcompat.theme.COUIThemeUtils
import com.oplus.supertext.ostatic.R

object SystemUtils {
    fun isAppInstalled(context: Context, pkgName: String): Boolean {
        // Returns false when the package is missing (getPackageInfo throws), when any step gives
        // null, or when the app is disabled; every Throwable is logged and swallowed.
        return try {
            context.packageManager?.getPackageInfo(pkgName, 0)?.applicationInfo?.enabled ?: false
        } catch (error: Throwable) {
            SuperTextLog.debug("SystemUtils", "checkInstalledApp error, ${error.message}")
            false
        }
    }

    /**
     * 文本脱敏
     * 对文本进行脱敏处理，保留前两位和后两位，中间部分用***代替
     *
     * @param text 需要脱敏的文本字符串
     * @return 脱敏后的文本字符串，如果输入为空或长度不足，则返回原始文本或空字符串
     */
    fun maskText(text: String?): String {
        if (TextUtils.isEmpty(text) || text == null) {
            return ""
        }
        // 仅支持4位以上文本脱敏
        return if (text.length > 4) {
            // Example: 13812345678 becomes 13***78; text of one to four characters is returned
            // unchanged.
            val firstPart = text.substring(0, 2)
            val lastPart = text.substring(text.length - 2)
            val maskedMiddle = "***"
            firstPart + maskedMiddle + lastPart
        } else {
            text
        }
    }

    /**
     * 获取带有透明度的主题主色
     * @param context 上下文对象
     * @param alpha 透明度，取值范围 0-255，其中 0 表示完全透明，255 表示完全不透明
     * @return 带有透明度的主题主色
     */
    fun getColorWithAlpha(context: Context, alpha: Int = 255): Int {
        // The mask keeps only the RGB bytes and drops the theme's own alpha, and one specific RGB
        // value is replaced before alpha is applied; e.g. RGB 0x112233 with alpha 128 gives
        // 0x80112233.
        var themePrimaryColor =
                COUIThemeUtils.getThemeAttrColor(
                    context,
                    R.attr.couiColorPrimary
                ) and 0x00FFFFFF
        if (themePrimaryColor == 0x2D40E9) {
            themePrimaryColor = 0x476CFF
        }
        // 将透明度移到最高字节
        val alphaHex = alpha shl 24
        // 将透明度和颜色值合并，生成带有透明度的主题主色值
        return themePrimaryColor or alphaHex
    }

    /**
     * 获取主题主色
     * @param context 上下文对象
     * @return 不透明的主题主色
     */
    fun getThemeColor(context: Context): Int = getColorWithAlpha(context)
}
