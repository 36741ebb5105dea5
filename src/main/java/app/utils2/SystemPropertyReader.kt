package app.utils2

import android.os.Build
import com.oplus.wrapper.os.SystemProperties

/**
 * 用于读取系统属性信息的工具类
 */
object SystemPropertyReader {
    /**
     * 获取panic开关状态
     *
     * @return 属性 persist.sys.assert.panic 的值包含"true"时返回true，否则返回false。
     */
    @JvmStatic
    fun isPanicEnabled(): Boolean {
        // An unset property reads as "false"; any value containing "true" enables it.
        return isTrue("persist.sys.assert.panic")
    }

    /**
     * 判断系统属性值是否包含"true"
     *
     * @param key 查询系统属性key
     * @return 属性值包含"true"时为true，否则为false
     */
    private fun isTrue(key: String) = getProperty(key, "false").contains("true")

    /**
     * 获取系统属性值，API 级别低于 33 时返回空字符串
     *
     * @param propertyName 属性名称
     * @param defValue 默认值
     * @return 属性值，获取不到时为空字符串
     */
    fun getProperty(propertyName: String, defValue: String): String {
        val result: String? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ""
        } else {
            SystemProperties.get(propertyName, defValue)
        }
        // Maps a null result to empty so callers always get a non-null string.
        return result ?: ""
    }
}
