/*
 * Builds and caches one-line version labels for this library and for the host app that embeds it,
 * and checks whether the OS version reaches a threshold. Two VersionInfo sources feed one
 * formatter, buildVersionString: DefaultVersionInfo holds compiled-in constants, and
 * HostVersionInfo reads the host's package info and manifest meta-data. getInvokerVersion and
 * getCallerVersion each build their label once, store it in a volatile field and return the stored
 * string after that. logVersionInfo writes both labels to the debug log under the caller's tag.
 */
package com.oplus.infocollection.utils

import android.content.Context
import android.os.BaseBundle
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.os.OplusBuild

/**
 * 提供版本信息收集和管理功能的工具类
 */
object InvokerVersionUtils {
    /**
     * Null until the first getInvokerVersion call finishes; volatile so a label written on one
     * thread is seen by the others.
     */
    @Volatile private var cachedAarVersion: String? = null
    /**
     * Null until the first getCallerVersion call finishes; after that, later contexts are never
     * read again.
     */
    @Volatile private var cachedCallerVersion: String? = null

    /**
     * 判断当前系统版本是否至少达到指定版本
     * 
     * @param targetVersion 目标版本号
     * @return 当前系统版本是否大于等于目标版本
     */
    @JvmStatic
    fun isValbeRenAtLeast(targetVersion: Int): Boolean {
            // Read from the platform build class on every call, unlike the version labels, which
            // are cached.
            val valbeRenVersion = OplusBuild.getOplusOSVERSION()
        InvokerLogger.debugLazy(TAG, "isAtLeast") { "valbeRenVersion: $valbeRenVersion" }
            return valbeRenVersion >= targetVersion
    }

    /**
     * 记录版本信息的简化方法，一次性记录Invoker和调用者版本
     * 
     * @param context Android上下文
     * @param callTag 标识当前调用的标签，便于日志跟踪
     */
    @JvmStatic
    fun logVersionInfo(context: Context, callTag: String) {
        // 记录当前组件版本
        InvokerLogger.debugLazy(TAG, "$callTag-logVersionInfo") { "invoker: ${getInvokerVersion()}" }
        // 记录调用者版本
        InvokerLogger.debugLazy(TAG, "$callTag-logVersionInfo") { "caller: ${getCallerVersion(context)}" }
    }

    /**
     * 获取调用者版本信息
     * 
     * @param context Android上下文
     * @return 格式化的调用者版本信息字符串
     */
    @JvmStatic
    fun getCallerVersion(context: Context): String {
        // Read once into a local so the null check and the return use the same value. Two threads
        // that arrive before the field is set may both build the label, and the last write stays.
        var version = cachedCallerVersion
        if (version == null) {
            // 从宿主应用获取信息，收集版本、版本号、提交哈希和构建日期
            version = buildVersionString(HostVersionInfo(context))
            cachedCallerVersion = version
        }
        return version
    }

    /**
     * 获取Invoker(AAR组件)版本信息，首次计算后缓存
     * 
     * @param aarVerInfo 版本信息对象，未提供时使用默认对象
     * @return 格式化的组件版本信息字符串，包含名称、版本、版本号以及可选的提交与日期
     */
    @JvmStatic
    fun getInvokerVersion(aarVerInfo: DefaultVersionInfo = DefaultVersionInfo()): String {
        // Once a label is cached, later calls return it and ignore their own aarVerInfo argument.
        var version = cachedAarVersion
        if (version == null) {
            version = buildVersionString(aarVerInfo)
            cachedAarVersion = version
        }
        return version
    }

    /**
     * 构建版本信息字符串
     * 
     * @param versionInfo 版本信息提供对象
     * @return 格式化的版本信息字符串
     */
    @JvmStatic
    private fun buildVersionString(
        versionInfo: VersionInfo
    ): String {
        // An empty date or commit is dropped together with its underscore. The defaults give
        // infocollection-invoker(15.0.7_250430_460cdce_15000007). A host with neither package info
        // nor meta-data gives its package name followed by (unknown_-1).
        val dateSuffix = versionInfo.versionDate.takeIf { it.isNotEmpty() }?.let { "${it}_" } ?: ""
        val commitPart = versionInfo.versionCommit.takeIf { it.isNotEmpty() }?.let { "${it}_" } ?: ""
        return "${versionInfo.componentName}(${versionInfo.versionName}_${dateSuffix}${commitPart}${versionInfo.versionCode})"
    }

    /**
     * 版本信息接口，提供版本相关信息
     */
    interface VersionInfo {
        /** 组件名称 */
        val componentName: String
        /** 版本名称 */
        val versionName: String
        /** 版本号 */
        val versionCode: Long
        /** 版本提交信息 */
        val versionCommit: String
        /** 版本日期 */
        val versionDate: String
    }

    /**
     * 默认版本信息实现，使用硬编码的常量值
     */
    class DefaultVersionInfo(
        override val versionName: String = DEFAULT_VERSION_NAME,
        override val versionCode: Long = DEFAULT_VERSION_CODE,
        override val versionCommit: String = DEFAULT_VERSION_COMMIT,
        override val versionDate: String = DEFAULT_VERSION_DATE,
    ) : VersionInfo {
        override val componentName: String = DEFAULT_COMPONENT_NAME
    }

    /**
     * 从宿主 ApplicationInfo 读取的版本信息实现
     *
     * 说明：
     * - componentName 使用宿主包名
     * - versionName/versionCode 优先来自 PackageInfo；读取失败则给默认值（"unknown"/-1）
     * - versionCommit/versionDate 优先来自 ApplicationInfo.metaData；读取失败则为空串（由上层拼接时自动忽略）
     */
    class HostVersionInfo(context: Context) : VersionInfo {
        override val componentName: String = context.packageName
        override val versionName: String
        override val versionCode: Long
        override val versionCommit: String
        override val versionDate: String

        /**
         * Both halves fall back on their own. Missing package info gives unknown and -1 while
         * meta-data can still supply commit and date, and the reverse also holds.
         */
        init {
            val appInfo = InvokerPackageUtils.getApplicationData(context, componentName)
            val packageInfo = appInfo?.packageInfo
            if (packageInfo == null) {
                versionName = "unknown"
                versionCode = -1L
            } else {
                // An empty versionName is treated like a null one.
                versionName = packageInfo.versionName?.takeIf { it.isNotEmpty() } ?: "unknown"
                versionCode = packageInfo.longVersionCode
            }
            val metaData = appInfo?.metaData
            if (metaData == null) {
                versionCommit = ""
                versionDate = ""
            } else {
                versionCommit = metaData.getBundleString("versionCommit")
                versionDate = metaData.getBundleString("versionDate")
            }
        }
    }

    /**
     * A missing key gives defaultValue, and a non-string meta-data value, such as a number,
     * becomes its toString text.
     */
    @JvmStatic
    private fun BaseBundle.getBundleString(key: String, defaultValue: String = ""): String =
        this[key]?.toString() ?: defaultValue

    private const val TAG = "InvokerVersionUtils"

    /**
     * 默认版本信息常量
     */
    private const val  DEFAULT_VERSION_CODE            = 15000007L
    private const val  DEFAULT_VERSION_NAME            = "15.0.7"
    private const val  DEFAULT_VERSION_COMMIT          = "460cdce"
    private const val  DEFAULT_VERSION_DATE            = "250430"
    private const val  DEFAULT_COMPONENT_NAME          = "infocollection-invoker"
}
