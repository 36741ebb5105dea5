/*
 * Keeps two selection counters in the default SharedPreferences, one for dynamic links and one for
 * other selections, and reports whether a counter is still below 2. incrementSelectionCount reads
 * the current value through getSelectionCount and writes the sum through setPref. The read and the
 * write are two separate steps. getPref and setPref handle only Int and Boolean values.
 */
package app.supertext.util

import android.content.Context
import androidx.preference.PreferenceManager

object SuperTextPrefUtils {
    fun incrementSelectionCount(context: Context, dynamicLink: Boolean = true, increment: Int = 1) {
        // This key choice must match the one in getSelectionCount, or the increment would write to
        // a different counter than the one read.
        val key = if (dynamicLink) "sliding_dynamic_selection_count" else "sliding_selection_count"
        val count = getSelectionCount(context, dynamicLink)
        // For example, a stored 1 plus the default increment of 1 gives 2, after which
        // isBelowSelectionLimit returns false.
        setPref(context, key, count + increment)
    }

    fun isBelowSelectionLimit(context: Context, dynamicLink: Boolean): Boolean {
        val selectionCount = getSelectionCount(context, dynamicLink)
        // Only counts 0 and 1 pass. A missing key reads as 0.
        return selectionCount < 2
    }

    private fun getSelectionCount(context: Context, dynamicLink: Boolean): Int {
        val key = if (dynamicLink) "sliding_dynamic_selection_count" else "sliding_selection_count"
        return getPref(context, key, 0)
    }

    /**
     * 获取SharedPreferences中的值
     * @param context 上下文对象
     * @param key 键，用于标识SharedPreferences中的值
     * @param defaultValue 默认值，当SharedPreferences中找不到对应的键时返回的默认值
     * @return 返回泛型T类型的值，可以是Int或Boolean类型
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getPref(context: Context, key: String, defaultValue: T): T {
        // 获取默认的SharedPreferences实例
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        // The getter is chosen by the default value's runtime type, and other types return the
        // default without reading. A stored value of a different type makes the getter throw,
        // which is caught below.
        try {
            // 根据默认值的类型，从SharedPreferences中获取对应类型的值
            return when (defaultValue) {
                is Int -> pref.getInt(key, defaultValue) as T
                is Boolean -> pref.getBoolean(key, defaultValue) as T
                else -> defaultValue
            }
        } catch (e: Exception) {
            // 记录获取SharedPreferences值时的错误
            SuperTextLog.error("SuperTextPrefUtils", "err = ${e.message}")
            // Any read failure falls back to the caller's default, so a selection count becomes 0.
            return defaultValue
        }
    }

    /**
     * 设置SharedPreferences中的值
     * @param context 上下文对象
     * @param key 键，用于标识SharedPreferences中的值
     * @param value 要保存的值，可以是Int或Boolean类型
     */
    private fun <T> setPref(context: Context, key: String, value: T) {
        // 获取默认的SharedPreferences实例
        val pref = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // 根据值的类型，将其保存到SharedPreferences的不同位置
        when (value) {
            is Int -> pref.putInt(key, value)
            is Boolean -> pref.putBoolean(key, value)
        }
        // 提交SharedPreferences的编辑操作
        pref.apply()
    }

}
