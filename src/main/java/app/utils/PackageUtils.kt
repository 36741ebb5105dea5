/*
 * Looks up another package's version name. A package that is not installed prints a stack trace
 * and gives null, and an installed one can still report null.
 */
package app.utils

import android.content.Context
import android.content.pm.PackageManager

/// 获取包名的版本号
fun Context.getVersionName(packageName: String): String? {
    val packageManager = this.packageManager
    try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return null
}
