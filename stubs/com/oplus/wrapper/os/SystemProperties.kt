// Stand-in for the vendor OS wrapper of system properties: reads the platform's own system properties.
package com.oplus.wrapper.os

object SystemProperties {
    @JvmStatic
    fun get(key: String?): String? = android.os.SystemProperties.get(key.orEmpty())

    @JvmStatic
    fun get(key: String?, def: String?): String? = android.os.SystemProperties.get(key.orEmpty(), def)

    @JvmStatic
    fun getBoolean(key: String?, def: Boolean): Boolean = android.os.SystemProperties.getBoolean(key.orEmpty(), def)

    @JvmStatic
    fun getInt(key: String?, def: Int): Int = android.os.SystemProperties.getInt(key.orEmpty(), def)
}
