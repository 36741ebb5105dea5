/*
 * Finds the app that hosts the info-collection service and starts it as a foreground service with
 * caller details attached. startInfoCollection uses the host package given at construction; when
 * that is null or empty, it takes the first package found by queryServiceHostApps. startIntentFor
 * picks the start action from the host's meta-data and pins the intent to that package. Optional
 * extras are copied only when present, and the method reports success by whether the platform
 * returned a component.
 */
package infocollection

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.invoker.InvokerExtra
import logging.logError
import logging.logInfo
import logging.logInfoLazy
import reserved.DeviceSdk
import reserved.SdkLevel
import reserved.ToastHelper
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.abs

/**
 * 启动采集信息页面的入口。
 */
internal class InfoCollectionStarter(
    private val context: Context,
    private val hostPackage: String?,
) {


    private fun resolveHostPackage(): String? {
        val host = hostPackage
        // An empty string is treated like null, so "" also triggers discovery rather than being
        // used as a package name.
        return if (host.isNullOrEmpty()) queryHostApp() else hostPackage
    }

    fun collectionIntent(): Intent {
        return Intent(ACTION_INFO_COLLECTION)
    }

    /**
     * 根据宿主应用[hostPackageName]的meta-data生成启动intent。
     */
    fun startIntentFor(hostPackageName: String): Intent {
        // If the package lookup, its metaData or the start-action entry is missing or empty, the
        // default INFO_COLLECTION action is used. The resulting intent is always restricted to
        // hostPackageName.
        val action = ToastHelper.queryPackage(context, hostPackageName)?.metaData?.getString(
            META_COLLECTION_START_ACTION
        ).takeIf {
            !it.isNullOrEmpty()
        } ?: ACTION_INFO_COLLECTION
        return Intent(action).also { it.setPackage(hostPackageName) }
    }

    fun Context.queryServices(intent: Intent): List<ResolveInfo> {
        // The ResolveInfoFlags overload exists only from API 33, so older devices use the
        // int-flags overload. Both pass no flags.
        val tiramisu = SdkLevel.fromApi(33)
        return when {
            //since 33 Android 13
            DeviceSdk.current() >= tiramisu -> packageManager.queryIntentServices(intent, PackageManager.ResolveInfoFlags.of(0L))
            DeviceSdk.current() < tiramisu -> packageManager.queryIntentServices(intent, 0)
            else -> emptyList()
        }
    }

    private fun queryHostApp(): String? {
        return queryServiceHostApps().firstOrNull()
    }

    /**
     * 查询那些App具有接收[collectionIntent]的Service。
     */
    fun queryServiceHostApps(): List<String> {
        // The collection intent carries no package, so every installed service that matches the
        // action is returned and then filtered below.
        val serviceList = context.queryServices(collectionIntent())

        if (serviceList.isNullOrEmpty()) {
            logInfo(TAG, "queryServiceHostApps", "empty")
            return emptyList()
        }

        val packageList: MutableList<String> = mutableListOf()
        val testList: MutableList<String> = mutableListOf()

        serviceList.forEach {
            // Entries with no package name, or outside the two vendor prefixes, are dropped
            // silently.
            it.serviceInfo?.applicationInfo?.packageName?.takeIf {
                it.startsWith("com.oplus.") || it.startsWith("com.coloros.")
            }?.let {
                // 以.demo结尾的包排在最后
                if (it.endsWith(".demo")) {
                    testList += it
                } else {
                    packageList += it
                }
            }
        }

        // Discovery order is kept within each group, so [x.demo, y, z] becomes [y, z, x.demo].
        // This makes queryHostApp prefer a non-demo host whenever one exists.
        packageList.addAll(testList)
        logInfoLazy(TAG, "queryServiceHostApps", result = { packageList.toString() })
        return packageList
    }

    fun startInfoCollection(extra: InvokerExtra): Boolean {
        val startSerial = resolveHostPackage()
        val hostApp = startSerial
        if (hostApp == null) {
            logError(TAG, "start", "ERROR! No available host package name.")
            return false
        }

        // A random serial sent as START_SERIAL, so each start request carries its own value.
        val startDesc = abs(ThreadLocalRandom.current().nextInt())
        val intent = startIntentFor(hostApp)
        // Null or empty package and class names are left out. supportSplitScreen, taskId and
        // taskArea below are always added.
        extra.packageName?.takeIf {
            it.length > 0
        }?.let {
            intent.putExtra(PACKAGE_NAME, it)
        }

        extra.className?.takeIf {
            it.length > 0
        }?.let {
            intent.putExtra(CLASS_NAME, it)
        }

        extra.hasChangeDelCaptureConfig?.let {
            intent.putExtra(HAS_CHANGE_DEL_CAPTURE_CONFIG, it)
        }

        extra.gestureRect?.let {
            intent.putExtra(GESTURE_RECT, it)
        }

        intent.putExtra(SUPPORT_SPLIT_SCREEN, extra.supportSplitScreen)

        intent.putExtra(START_SOURCE, context.packageName)
        intent.putExtra(START_SERIAL, startDesc)
        intent.putExtra(TASK_ID, extra.taskId)
        intent.putExtra(TASK_AREA, extra.taskArea)

        logInfoLazy(TAG, "startInfoCollection", result = { "start, extra=${extra}" })

        // A null return means no matching service was started, which this method reports as false.
        val componentName = context.startForegroundService(intent)
        logInfoLazy(TAG, "startInfoCollection", result = { "result, component=${componentName}" })

        return componentName != null
    }

    companion object {
        private const val TAG = "InfoCollectionStarter"

        private const val ACTION_INFO_COLLECTION = "oplus.intent.action.INFO_COLLECTION"

        private const val META_COLLECTION_START_ACTION = "com.oplus.infocollection.collection_start_action"

        private const val PACKAGE_NAME = "packageName"
        private const val CLASS_NAME = "className"
        private const val HAS_CHANGE_DEL_CAPTURE_CONFIG = "hasChangeDelCaptureConfig"
        private const val GESTURE_RECT = "gestureRect"
        private const val SUPPORT_SPLIT_SCREEN = "supportSplitScreen"
        private const val START_SOURCE = "startSource"
        private const val START_SERIAL = "startSerial"
        private const val TASK_ID = "taskId"
        private const val TASK_AREA = "taskArea"
    }
}
