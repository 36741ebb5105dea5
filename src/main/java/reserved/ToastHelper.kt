package reserved

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object ToastHelper {
    /** The application info of [packageName] with its meta-data, or null when the package is not installed. */
    @JvmStatic
    fun queryPackage(context: Context, packageName: String): ApplicationInfo? =
        runCatching { context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA) }.getOrNull()
}
