package app.util2

import android.os.Build

/** Platform version checks that pick the screen capture path. */
object OsVersion {
    @JvmStatic
    fun isOverV(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

    @JvmStatic
    fun isAboveT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
