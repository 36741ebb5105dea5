// Stand-in for the vendor settings helper: reads the device's global settings table (a plain device has none of
// the vendor keys set, so the default comes back).
package settings

import android.content.ContentResolver
import android.provider.Settings

object ContentSettingsUtils {
    object Store {
        @JvmStatic
        fun getInt(resolver: ContentResolver, name: String, def: Int): Int = Settings.Global.getInt(resolver, name, def)
    }
}
