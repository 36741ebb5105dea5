// Stand-in for the vendor settings reader: reads the device's global settings, as a plain device holds them.
package settings

import android.content.ContentResolver
import android.provider.Settings

open class SettingsReader {
    companion object {
        /** Whether the global setting [key] is 1 (an absent setting is false). */
        @JvmStatic
        fun getBoolean(resolver: ContentResolver, key: String): Boolean = Settings.Global.getInt(resolver, key, 0) == 1
    }
}
