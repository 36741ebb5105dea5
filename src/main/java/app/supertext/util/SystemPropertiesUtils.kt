/*
 * Reads a string system property through the platform wrapper on Android 13 and later only. Older
 * versions get the default, with null turned into "", and any exception is logged and yields "".
 */
package app.supertext.util

import android.os.Build
import com.oplus.wrapper.os.SystemProperties

object SystemPropertiesUtils {
    /**
     * 获取系统属性 sdk33 版本
     */
    @JvmStatic
    fun getSystemProperty(key: String, default: String? = ""): String {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SystemProperties.get(key, default)
            } else {
                default ?: ""
            }

        } catch (e: Exception) {
            SuperTextLog.error("SystemPropertiesUtils", "get prop error=$e")
            ""
        }
    }

}
