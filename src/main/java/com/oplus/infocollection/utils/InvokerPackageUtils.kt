package com.oplus.infocollection.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import com.oplus.infocollection.debug.InvokerLogger
import reserved.DeviceSdk.current as currentLevel
import reserved.SdkLevel.Companion.fromApi as mapLevel

object InvokerPackageUtils {
  private const val TAG = "InvokerPackageUtils"

  /**
   * Get the data of an application from a package.
   *
   * @param[context] The current application context.
   * @param[appPackage] A package to get the application meta data.
   * @return Return the [ApplicationData], otherwise null when the package is not exists.
   */
  @JvmStatic
  fun getApplicationData(context: Context, appPackage: String): ApplicationData? {
    // Construction does no lookup; reading applicationInfo triggers it and caches the result.
    val applicationData = ApplicationData(context, appPackage)
    // A null application info stands for a missing package or a failed lookup, so no wrapper is
    // returned.
    if (applicationData.applicationInfo == null) return null
    return applicationData
  }

  /**
   * Get a PackageInfo object.
   *
   * @receiver The current application context.
   * @param[appPackage] The package to look up.
   * @return PackageInfo object.
   */
  @JvmStatic
  @Throws(PackageManager.NameNotFoundException::class)
  fun Context.getPackageInfo2(appPackage: String): PackageInfo? {
    val level = mapLevel(Build.VERSION_CODES.TIRAMISU)
    if (currentLevel() >= level) {
      // if version is TIRAMISU and above, to further get object.
      val of = PackageManager.PackageInfoFlags.of(0L)
      return getPackageManager().getPackageInfo(appPackage, of)
    } else if (currentLevel() < level) {
      // Before TIRAMISU the int flags overload is used with the same flag 0.
      return getPackageManager().getPackageInfo(appPackage, 0)
    }
    // Unreachable in practice because the two branches cover every level.
    return null
  }

  /**
   * Get an ApplicationInfo object including its meta data.
   *
   * @receiver The current application context.
   * @param[appPackage] The package to look up.
   * @return ApplicationInfo object.
   */
  @JvmStatic
  @Throws(PackageManager.NameNotFoundException::class)
  fun Context.getApplicationInfo2(appPackage: String): ApplicationInfo? {
    val level = mapLevel(Build.VERSION_CODES.TIRAMISU)
    if (currentLevel() >= level) {
      // if version is TIRAMISU, the above operations will be parsed to further get object.
      val applicationInfoFlags = PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
      return getPackageManager()
        .getApplicationInfo(appPackage, applicationInfoFlags)
    } else if (currentLevel() < level) {
      return getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA)
    }
    // Unreachable in practice because the two branches cover every level.
    return null
  }

  /**
   * Wrapper encapsulating the information obtained from a package
   *
   * @param context The current application context.
   * @param packageName A package to get the application meta data as [Bundle].
   */
  class ApplicationData(private val context: Context, internal val packageName: String) {

    /**
     * Each lazy value is computed once on first read; a null result is cached too and never
     * retried.
     */
    val packageInfo: PackageInfo? by lazy { obtainPackageInfo() }
    val applicationInfo: ApplicationInfo? by lazy { obtainApplicationInfo() }
    val metaData: Bundle? by lazy { obtainMetaData() }
    val resources: Resources? by lazy { obtainResources() }

    internal fun obtainApplicationInfo(): ApplicationInfo? {
      // NameNotFoundException and other failures are logged and become null.
      return runCatching { context.getApplicationInfo2(packageName) }
        .onFailure {
          InvokerLogger.errorLazy(
              tag = TAG,
              source = "getApplicationData",
              exception = it
          ) { "ERROR when get app info for $packageName" }
        }
        .getOrNull()
    }

    internal fun obtainMetaData(): Bundle? {
      // Goes through the lazy property so the lookup is shared with applicationInfo.
      val applicationInfo = this.applicationInfo
      if (applicationInfo == null) return null
      val metaData = applicationInfo.metaData
      // A package without meta data is only warned about; null is still returned.
      if (metaData == null) {
        InvokerLogger.warnLazy(
            tag = TAG,
            source = "getApplicationData"
        ) { "ERROR! No application meta data for $packageName" }
      }
      return metaData
    }

    internal fun obtainPackageInfo(): PackageInfo? {
      return runCatching { context.getPackageInfo2(packageName) }
        .onFailure {
          InvokerLogger.errorLazy(
              tag = TAG,
              source = "getApplicationData",
              exception = it
          ) { "ERROR when get package info for $packageName" }
        }
        .getOrNull()
    }

    internal fun obtainResources(): Resources? {
      val applicationInfo = this.applicationInfo
      if (applicationInfo == null) return null
      // Resources are loaded from the cached application info, so they are null whenever that
      // lookup failed.
      return runCatching { context.getPackageManager().getResourcesForApplication(applicationInfo) }
        .onFailure {
          InvokerLogger.errorLazy(
              tag = TAG,
              source = "getApplicationData",
              exception = it
          ) { "ERROR when get app resources for $packageName" }
        }
        .getOrDefault(null)
    }
  }
}
