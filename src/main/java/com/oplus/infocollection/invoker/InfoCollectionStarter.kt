/*
 * Finds an info-collection host app and starts its collection service. start picks the preferred
 * host package, or else the first package that queryHostApps finds. createHostIntent then builds
 * an explicit intent whose action comes from that host's meta-data or falls back to the default
 * action. start adds the StartExtra fields, the caller's own package and a random serial, and
 * calls startForegroundService. It returns true only when a component came back. queryHostApps
 * finds every service that answers the default action, keeps only packages with the two accepted
 * prefixes, and lists ".demo" packages after the others.
 */
package com.oplus.infocollection.invoker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.infocollection.utils.DeviceSdk
import com.oplus.infocollection.utils.InvokerPackageUtils
import com.oplus.infocollection.utils.SdkLevelMapper
import m7.StartExtra
import java.util.concurrent.ThreadLocalRandom

class InfoCollectionStarter(
  private val context: Context,
  private val preferredHostPackage: String?,
) {
  private companion object {
  }

  /**
   * A null or "" preferred package means discovery is used; this returns null when discovery finds
   * no host, which makes start fail.
   */
  private fun resolveHostPackage(): String? {
    return if (preferredHostPackage.isNullOrEmpty()) {
      queryHostApps().firstOrNull()
    } else {
      preferredHostPackage
    }
  }

  fun createInfoCollectionIntent(): Intent {
    return Intent("oplus.intent.action.INFO_COLLECTION")
  }

  /**
   * When the host's application data or its meta-data is missing, or the action string is empty,
   * the default action is used; setPackage confines the intent to that one host.
   */
  fun createHostIntent(hostPackageName: String): Intent {
    val collectionActionName =
      InvokerPackageUtils.getApplicationData(context, hostPackageName)
        ?.metaData
        ?.getString("com.oplus.infocollection.collection_start_action")
        ?.takeIf { it.isNotEmpty() }
        ?: "oplus.intent.action.INFO_COLLECTION"
    return Intent(collectionActionName).apply {
      setPackage(hostPackageName)
    }
  }

  /**
   * The TIRAMISU level goes through SdkLevelMapper before it is compared with DeviceSdk; at or
   * above it the flags-object overload is used, below it the int-flag overload, both with no
   * flags.
   */
  fun Context.queryServices(intent: Intent): List<ResolveInfo> {
    val tiramisuLevel = SdkLevelMapper.toSdkLevel(Build.VERSION_CODES.TIRAMISU)
    return when {
      DeviceSdk.currentSdk() >= tiramisuLevel ->
        packageManager.queryIntentServices(intent, PackageManager.ResolveInfoFlags.of(0L))

      DeviceSdk.currentSdk() < tiramisuLevel ->
        @Suppress("DEPRECATION")
        packageManager.queryIntentServices(intent, 0)

      else -> emptyList()
    }
  }

  fun queryHostApps(): List<String> {
    val serviceInfoList = context.queryServices(createInfoCollectionIntent())
    if (serviceInfoList.isEmpty()) {
      InvokerLogger.debugMessage("InfoCollectionStarter", "queryServiceHostApps", "empty")
      return emptyList()
    }

    // 检查 Manifest 中配置的 PackageName 是否符合要求，主要用于验证 demo
    val standardPackageNames = ArrayList<String>()
    val demoPackageNames = ArrayList<String>()
    for (serviceInfo in serviceInfoList) {
      // Entries without service or application info are skipped, as are packages outside the two
      // prefixes; each kept entry adds its package, so two services in one package add it twice.
      // Example: com.oplus.a.demo and com.coloros.b give [com.coloros.b, com.oplus.a.demo].
      val applicationInfo = serviceInfo.serviceInfo?.applicationInfo ?: continue
      val matchedPackageName =
        applicationInfo.packageName?.takeIf { it.startsWith("com.oplus.") || it.startsWith("com.coloros.") }
          ?: continue
      if (matchedPackageName.endsWith(".demo")) {
        demoPackageNames += matchedPackageName
      } else {
        standardPackageNames += matchedPackageName
      }
    }
    // 确保 Demo 的顺序在最后
    standardPackageNames += demoPackageNames

    InvokerLogger.debugLazy("InfoCollectionStarter", "queryServiceHostApps") { "$standardPackageNames" }
    return standardPackageNames
  }

  fun start(extra: StartExtra): Boolean {
    val packageName = resolveHostPackage()
    if (packageName == null) {
      InvokerLogger.warnMessage("InfoCollectionStarter", "start", "ERROR! No available host package name.")
      return false
    }
    // The random serial is sent as startSerial so this launch can be told apart from others.
    val startSerial = Math.abs(ThreadLocalRandom.current().nextInt())
    val startIntent = createHostIntent(packageName).apply {
      // packageName and className are added only when non-empty, and the two nullable extras only
      // when non-null; the remaining fields are always put.
      extra.packageName?.takeIf { it.isNotEmpty() }?.let { putExtra("packageName", it) }
      extra.className?.takeIf { it.isNotEmpty() }?.let { putExtra("className", it) }
      extra.hasChangeDelCaptureConfig?.let { putExtra("hasChangeDelCaptureConfig", it) }
      extra.gestureRect?.let { putExtra("gestureRect", it) }
      putExtra("supportSplitScreen", extra.supportSplitScreen)
      putExtra("startSource", context.packageName)
      putExtra("startSerial", startSerial)
      putExtra("taskId", extra.taskId)
      putExtra("taskArea", extra.taskArea)
    }

    InvokerLogger.debugLazy("InfoCollectionStarter", "startInfoCollection") { "start, extra=$extra" }
    // startForegroundService returns null when no matching service is found, so start reports
    // false in that case.
    val component = context.startForegroundService(startIntent)
    InvokerLogger.debugLazy("InfoCollectionStarter", "startInfoCollection") { "result, component=$component" }

    return component != null
  }
}
