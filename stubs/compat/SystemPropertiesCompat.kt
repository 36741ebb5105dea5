// Stand-in for the vendor compat SDK's system properties (before Android 14): the platform's own system properties.
package compat

object SystemPropertiesCompat {
    @JvmStatic
    fun get(key: String?, def: String?): String? = android.os.SystemProperties.get(key.orEmpty(), def)

    @JvmStatic
    fun getBoolean(key: String?, def: Boolean): Boolean = android.os.SystemProperties.getBoolean(key.orEmpty(), def)

    @JvmStatic
    fun getInt(key: String?, def: Int): Int = android.os.SystemProperties.getInt(key.orEmpty(), def)
}
