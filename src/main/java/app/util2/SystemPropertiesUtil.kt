/*
 * Reads system properties and the current user id. It uses the platform wrapper on API levels
 * above 33 and the compat classes below that.
 */
package app.util2

import android.os.Build

import com.oplus.wrapper.os.SystemProperties
import com.oplus.wrapper.os.UserHandle

import compat.SystemPropertiesCompat
import compat.UserHandleCompat

object SystemPropertiesUtil {
    @JvmStatic
    fun getString(key: String?, def: String? = ""): String {
        return if (isAndroid14Plus()) SystemProperties.get(key, def)!! else SystemPropertiesCompat.get(
            key,
            def
        )!!
    }

    @JvmStatic
    fun getBoolean(key: String?): Boolean {
        return if (isAndroid14Plus()) SystemProperties.getBoolean(key, false) else SystemPropertiesCompat.getBoolean(
            key,
            false
        )
    }

    @JvmStatic
    fun getInt(key: String?, def: Int): Int {
        return if (isAndroid14Plus()) SystemProperties.getInt(key, def) else SystemPropertiesCompat.getInt(
            key,
            def
        )
    }

    private fun isAndroid14Plus(): Boolean {
        // API 34 and above give true; on API 33, TIRAMISU itself, the compat path is used.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
    }

    @JvmStatic
    fun getCurrentUserId(): Int {
        return if (isAndroid14Plus()) UserHandle.myUserId() else UserHandleCompat.myUserId()
    }

}
