package app.utils2

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.content.pm.PackageInfoCompat
import app.util2.Logger as LogUtils

object AppUtils {
    private const val TAG = "AppUtils"

    /**
     * 检查应用是否已安装
     * @param context 应用上下文
     * @param pkgName 应用的包名（如 "com.example.app"）
     * @return 如果已安装则返回 true，否则返回 false
     */
    @JvmStatic
    fun isPackageInstalled(context: Context, pkgName: String): Boolean {
        // Also false below API 33, since getPackageInfo2 returns null there.
        return getPackageInfo2(context, pkgName) != null
    }

    /**
     * 根据应用的包名查询对应的 [PackageInfo] 对象
     *
     * @param context 应用上下文，用于获取 [PackageManager]
     * @param pkgName 应用的包名（如 "com.example.app"）
     * @return 如果应用存在返回对应的 [PackageInfo] 对象，否则返回：
     *         - `null`（API 级别低于 33 时）
     *         - `null`（应用未安装时）
     *         - `null`（发生 [PackageManager.NameNotFoundException] 异常时）
     */
    @JvmStatic
    fun getPackageInfo2(context: Context, pkgName: String): PackageInfo? {
        // An empty name returns null without a package manager lookup or log.
        if (TextUtils.isEmpty(pkgName)) {
            return null
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return null
            }
            return context.packageManager.getPackageInfo(
                pkgName,
                PackageManager.PackageInfoFlags.of(131072L)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // An uninstalled package lands here; it is logged and mapped to null.
            LogUtils.error(TAG, "Get package [$pkgName] failed.", e)
        }
        return null
    }

    /**
     * 检查指定应用的版本号是否大于给定的最低版本号
     *
     * @param context 应用上下文，用于获取包信息
     * @param minVersion 最低版本号（要求版本号必须严格大于此值）
     * @param packageName 要检查的应用包名
     * @return 如果应用版本号大于 [minVersion] 则返回 true，否则返回 false
     */
    @JvmStatic
    fun isVersionSupported(context: Context, minVersion: Long, packageName: String): Boolean {
        // A negative minimum is rejected before the package is even looked up.
        if (minVersion < 0) {
            return false
        }
        // 1. 获取应用的包信息
        val packageInfo = this.getPackageInfo2(context, packageName) ?: run {
            // 如果应用不存在（未安装），直接返回 false
            LogUtils.info(TAG, "pls check the app [$packageName] is installed")
            return false
        }

        // 2. 获取应用的版本号
        val currentVersion = PackageInfoCompat.getLongVersionCode(packageInfo)

        // 3. 判断当前版本号是否大于最低版本号
        val result = currentVersion > minVersion
        if (!result) {
            LogUtils.info(TAG, "[$packageName] version: $currentVersion not support")

        }
        return result
    }

    /**
     * 在主线程上执行给定的操作块
     *
     * @param block 需要在主线程上执行的操作块，类型为 `() -> Unit`，表示一个无参数、无返回值的操作。
     */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        // Always posts, even from the main thread, so the block never runs inline; it runs on a
        // later loop iteration.
        Handler(Looper.getMainLooper()).post { block() }
    }
}
