/*
 * Holds a version number that only this class can set, and reads a product version from lazily
 * loaded shared preferences.
 */
package app.version

import android.content.SharedPreferences

class VersionStore {

    var version: Int = 0
        private set

    /**
     * Reading productVersion before this is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var prefsLazy: Lazy<SharedPreferences>

    private val prefs get() = prefsLazy.value

    /**
     * Returns 0 when the key is absent.
     */
    val productVersion: Int get() = prefs.getInt("ProductVersion", 0)

    companion object {
        private val VERSION_PATTERN = "^Nearx_[A-Za-z0-9_-]+@\\d+$".toRegex()
    }
}
