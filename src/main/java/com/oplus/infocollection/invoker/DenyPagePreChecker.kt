/*
 * Decides whether collection is blocked on the current foreground screen. isOnDenyPages returns
 * true at once if the global scanning state is set. Otherwise it finds the top activity, through
 * OplusWindowManager at higher SDK levels and OplusScreenshotCompatible below them. It returns
 * true when that activity is the host's own collect activity or matches an entry in the host app's
 * unsupported-activities meta-data array. Apart from the scanning state, a failed or empty lookup
 * resolves to null or false and so does not produce a deny.
 */
package com.oplus.infocollection.invoker

import android.content.ComponentName
import android.content.Context
import android.view.OplusWindowManager
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.infocollection.utils.DeviceSdk
import com.oplus.infocollection.utils.InvokerFeatureUtils
import com.oplus.infocollection.utils.InvokerPackageUtils
import com.oplus.infocollection.utils.SdkLevelMapper
import com.oplus.screenshot.OplusScreenshotCompatible

object DenyPagePreChecker {

    @JvmStatic
    fun getCollectActivity(hostPackage: String): ComponentName {
        // Only the package varies; the collect activity class name is fixed.
        return ComponentName(hostPackage, "com.oplus.infocollection.activity.CollectInfoActivity")
    }

    @JvmStatic
    private fun getTopActivityFromWindowManager(oplusWindowManager: OplusWindowManager): ComponentName? {
        return try {
            // A null or empty window list is logged and makes the whole function return null
            // through the non-local return inside run.
            val topWinList = oplusWindowManager.allVisibleWindowInfo
                ?.takeIf {
                    it.isNotEmpty()
                } ?: run {
                InvokerLogger.errorMessage(
                    TAG,
                    "getTopActivity",
                    "ERROR! Empty allVisibleWindowInfo"
                )
                return null
            }
            // Takes the first window that has a non-null componentName; if none has one, the
            // result is null.
            topWinList.firstNotNullOfOrNull {
                it.componentName
            } ?: topWinList[0].componentName
        } catch (e: Throwable) {
            InvokerLogger.errorWithThrowable(
                TAG,
                "getTopActivity",
                "ERROR!",
                e
            )
            null
        }
    }

    @JvmStatic
    fun getTopActivity2(context: Context): ComponentName? {
        // SDK level 33 goes through SdkLevelMapper before being compared with the device level.
        val targetSdk = SdkLevelMapper.map(33)
        return if (DeviceSdk.getSdkLevel() >= targetSdk) {
            val topActivity = getTopActivityFromWindowManager(OplusWindowManager())
            InvokerLogger.debugLazy(
                TAG,
                "getTopActivity(OplusWindowManager)"
            ) {
                "$topActivity"
            }
            topActivity
        } else if (DeviceSdk.getSdkLevel() < targetSdk) {
            // Below the mapped level, the top activity comes from OplusScreenshotCompatible built
            // on the given context.
            val topActivity = OplusScreenshotCompatible(context).topActivity
            InvokerLogger.debugLazy(
                TAG,
                "getTopActivity(ScreenshotCompatible)"
            ) {
                "$topActivity"
            }
            topActivity
        } else {
            null
        }
    }

    @JvmStatic
    fun getUnsupportedActivities(context: Context, hostPackage: String): Array<String>? {
        val applicationData = InvokerPackageUtils.getApplicationData(
            context,
            hostPackage
        ) ?: return null

        // The meta-data value is a resource id for a string array. A missing meta-data bundle
        // returns null, and a missing key reads as 0, which is rejected below.
        val listResId =
            applicationData.metaData?.getInt("com.oplus.infocollection.depends.unsupported_activities")
                ?: return null
        InvokerLogger.debugLazy(
            TAG,
            "getUnsupportedActivities"
        ) {
            "listResId=$listResId"
        }
        if (listResId == 0) {
            return null
        }

        val resources = applicationData.resources ?: return null
        // The array is read from the host application's resources, so the id must belong to that
        // package.
        return resources.getStringArray(listResId).also {
            InvokerLogger.debugLazy(
                TAG,
                "getUnsupportedActivities"
            ) {
                "result.size=${it.size}"
            }
        }
    }

    @JvmStatic
    private fun hasScanningWindow(context: Context): Boolean {
        val state = InvokerFeatureUtils.getGlobalCollectScanning(context)
        InvokerLogger.debugLazy(
            TAG,
            "hasScanningWindow"
        ) {
            "state=$state"
        }
        // An unknown scanning state counts as not scanning.
        return state ?: false
    }

    @JvmStatic
    fun isOnDenyPages(context: Context, hostPackage: String): Boolean {
        // A scanning window denies collection before any top-activity lookup happens.
        if (hasScanningWindow(context)) {
            return true
        }
        val currentTop = getTopActivity2(context)
            .also {
                InvokerLogger.debugLazy(
                    TAG,
                    "isOnDenyPages"
                ) {
                    "currentTop=$it"
                }
            } ?: return false
        // ComponentName equality compares both package and class name.
        if (currentTop == getCollectActivity(hostPackage)) {
            InvokerLogger.infoMessage(
                TAG,
                "isOnDenyPages",
                "on collection page"
            )
            return true
        }
        return isOnUnsupportedActivities(context, hostPackage, currentTop)
    }

    @JvmStatic
    private fun isOnUnsupportedActivities(
        context: Context,
        hostPackage: String,
        currentTop: ComponentName
    ): Boolean {
        val unsupportedActivities = getUnsupportedActivities(context, hostPackage) ?: return false
        for (activity in unsupportedActivities) {
            // Entries use flattened "package/class" form, and a short form like "com.host/.Foo"
            // expands to com.host/com.host.Foo. A string without a slash unflattens to null, never
            // matches, and is skipped.
            if (currentTop == ComponentName.unflattenFromString(activity)) {
                InvokerLogger.debugLazy(
                    TAG,
                    "isOnDenyPages"
                ) {
                    "on unsupported page $activity"
                }
                return true
            }
        }
        return false
    }

    private const val TAG = "DenyPagePreChecker"
}
