/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, and tests a Configuration for night mode. romVersionPropKey holds a property name built
 * from bytes when the object loads.
 */
package system.props

import android.content.res.Configuration
import java.nio.charset.StandardCharsets

object SystemProperties {

    /**
     * ROM版本的系统属性名
     */
    @JvmField
    val romVersionPropKey: String = "ro.build.version.${byteArrayOf(111, 112, 112, 111)
        .let { String(byteArrayOf(it[0], it[1], it[2], it[3]), StandardCharsets.UTF_8) }}rom"

    /**
     * 通过反射读取系统属性，失败时返回默认值
     */
    @JvmStatic
    fun getSystemProperty(name: String?, def: String?): String? = try {
        // Any failure falls back to def, including a missing class or method, or a null or
        // non-String result failing the cast.
        val systemPropertyClass = Class.forName("android.os.SystemProperties")
        val getMethod = systemPropertyClass.getMethod("get", String::class.java, String::class.java)
        // get is static, so the receiver passed to invoke is ignored.
        val value = getMethod.invoke(systemPropertyClass, name, def)
        value as String
    } catch (throwable: Throwable) {
        def
    }

    /**
     * A null config makes the left side null, which never equals UI_MODE_NIGHT_YES, so the result
     * is false.
     */
    @JvmStatic
    fun isDarkMode(config: Configuration?): Boolean =
        config?.run { uiMode and Configuration.UI_MODE_NIGHT_MASK } == Configuration.UI_MODE_NIGHT_YES
}
