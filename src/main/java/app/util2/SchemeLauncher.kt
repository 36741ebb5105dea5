/*
 * Decides whether an intent should open in a zoom window, and launches it that way.
 * shouldOpenByZoom resolves the intent's default activity through the package manager and asks the
 * zoom window manager whether that package supports zoom mode. startActivityByZoom hands the
 * intent to the same manager together with a window-mode bundle. Both calls pass the current user
 * id and this application's package name.
 */
package app.util2

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.sylabex.SearchRepository
import com.coloros.sylabex.SylaBexApplication
import com.oplus.zoomwindow.OplusZoomWindowManager

object SchemeLauncher {

    fun shouldOpenByZoom(intent: Intent, hostPackage: String? = null): Boolean {
        // When no host package is given, this falls back to the app name in SearchRepository's
        // intent data.
        val checkPackage = hostPackage ?: (SearchRepository.getIntentData().mAppName)
        val resolveActivity =
            SylaBexApplication.appInstance.packageManager.resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
        var packageName = ""
        // If no activity matches with MATCH_DEFAULT_ONLY, packageName stays empty and the result
        // is false.
        if (resolveActivity != null && resolveActivity.activityInfo != null) {
            packageName = resolveActivity.activityInfo.packageName
            Logger.logDebug("ZoomOpenHandler", "isShouldOpenByZoom:packageName=$packageName")
        }
        // Returns true only when the target package is non-empty, is not this app, is not
        // checkPackage, and the manager reports zoom support. The && operators short-circuit, so a
        // target equal to the host package returns false without querying the manager.
        return (packageName.isNotEmpty() && "com.coloros.sylabex" != packageName &&
            (packageName != checkPackage)
            && isSupportZoomMode2(packageName))
    }

    private fun isSupportZoomMode2(packageName: String?): Boolean {
        Logger.logDebug("ZoomOpenHandler", "isSupportZoomMode:packageName=$packageName")
        return try {
            OplusZoomWindowManager.getInstance().isSupportZoomMode(
                packageName,
                SystemPropertiesUtil.getCurrentUserId(),
                SylaBexApplication.appInstance.packageName,
                null
            ).also {
                Logger.logDebug("ZoomOpenHandler", "isSupportZoomMode:isSupportZoomMode = $it")

            }


        } catch (e: Exception) {
            Logger.logDebug(
                "ZoomOpenHandler",
                "isSupportZoomMode:check zoom support failed = ${e.message}"
            )
            false
        }
    }

    fun startActivityByZoom(intent: Intent) {
        Logger.logDebug("ZoomOpenHandler", "startActivityByZoom:start activity by zoom")
        val bundle = Bundle().apply {
            // Window mode 1 is used on VANILLA_ICE_CREAM and later, and 100 on earlier releases.
            val type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    Logger.logDebug("ZoomOpenHandler", "startActivityByZoom, OS15")
                    1
                } else {
                    Logger.logDebug("ZoomOpenHandler", "startActivityByZoom, OS14")
                    100
                }

            putInt("extra_window_mode", type)
        }
        // startZoomWindow is called while this log message is built, so this is the only place the
        // launch happens, and its result is only logged. Removing this log call would remove the
        // launch.
        Logger.logDebug(
            "ZoomOpenHandler", "startActivityByZoom:" + "startZoomWindow = ${
                OplusZoomWindowManager.getInstance().startZoomWindow(
                    intent, bundle, SystemPropertiesUtil.getCurrentUserId(),
                    SylaBexApplication.appInstance.packageName
                )
            }"
        )

    }
}
