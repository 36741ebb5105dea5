/*
 * Reads debug system properties by reflection on android.os.SystemProperties and turns them into a
 * save-bitmap flag, a timeout and a text alignment value, logging each result. getSystemProperty
 * returns null when reflection or the call fails, and the getters then fall back to their
 * defaults.
 */
package ocr.util

import android.annotation.SuppressLint
import app.util2.Logger as LogUtil
object PropUtil {

    @SuppressLint("PrivateApi")
    private fun getSystemProperty(key: String, def: String = "false"): String? {
        try {
            val ret = Class.forName("android.os.SystemProperties")
                .getDeclaredMethod("get", String::class.java, String::class.java)
                .invoke(null, key, def) as String
            return ret
        } catch (e: Throwable) {
            return null
        }
    }

    fun isBitmapSaveEnabled(): Boolean =
        getSystemProperty("debug.com.oplus.aiunit.ocr.debug.model").let {
            LogUtil.d("PropUtil", "<isSaveBitmap> result: $it")
            "true" == it
        }

    /**
     * An unset key reads "3"; a null result also gives 3, and unparsable text such as "abc" throws
     * NumberFormatException, which is caught and yields 3.
     */
    fun getTimeout(): Long = runCatching {
        getSystemProperty("debug.com.oplus.aiunit.ocr.value.timeout", "3")?.toLong() ?: 3L
    }.onFailure {
        LogUtil.e("PropUtil", "<getTimeoutPeriod> error: ${it.message}")
    }.getOrDefault(3L).also {
        LogUtil.d("PropUtil", "<getTimeoutPeriod> result: $it")
    }

    /**
     * Follows the timeout pattern with 0 as the default for unset, null or unparsable values.
     */
    fun getRequireTextAlignment(): Int = runCatching {
        getSystemProperty("debug.com.oplus.aiunit.ocr.value.require_text_alignment", "0")?.toInt() ?: 0
    }.onFailure {
        LogUtil.e("PropUtil", "<getTimeoutPeriod> error: ${it.message}")
    }.getOrDefault(0).also {
        LogUtil.d("PropUtil", "<getTimeoutPeriod> result: $it")
    }

}
