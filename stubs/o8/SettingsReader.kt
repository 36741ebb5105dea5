// Stand-in for the vendor settings reader (under its shrunk name): reads the device's global settings, so a run or a
// test can set a value with Settings.Global; an unset key gives the default, as on a plain device.
package o8

import android.content.ContentResolver
import android.provider.Settings

open class SettingsReader {
    fun getString(resolver: ContentResolver, key: String, default: String): String =
        Settings.Global.getString(resolver, key) ?: default
}
