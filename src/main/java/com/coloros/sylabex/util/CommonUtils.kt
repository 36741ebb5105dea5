/*
 * Answers device, package and window-state questions for the rest of the app from a singleton of
 * static helpers, alongside a few text, URL and EventBus utilities. Most helpers take the context
 * from SylaBexApplication and combine three sources: the Oplus OS version from OplusBuild,
 * installed package version codes or manifest metadata, and feature flags read through
 * AppSettingsHelper. Window-state queries wrap the Oplus activity, split-screen, zoom and
 * flexible-window managers, and most of them turn a thrown exception into false or null. The only
 * shared state is immutable: a log tag, a host list and a compiled regex, so calls need no
 * particular order.
 */
package com.coloros.sylabex.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.WindowManager
import android.webkit.URLUtil

import androidx.appcompat.app.AppCompatActivity

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.ui.ttsArtical.TTSPlayService
import com.heytap.addon.app.OplusActivityManager
import com.heytap.addon.app.OplusAppInfo
import com.heytap.addon.os.OplusBuild
import com.heytap.addon.splitscreen.OplusSplitScreenManager
import com.oplus.flexiblewindow.FlexibleWindowManager
import com.oplus.zoomwindow.OplusZoomWindowManager

import java.math.BigDecimal
import java.util.regex.Pattern

import ability.AbilityQuery as AbilityHelper

import org.greenrobot.eventbus.EventBus

import app.util2.Logger

import splitscreen.SplitScreenHelper

object CommonUtils {

    private const val TAG = "CommonUtils"

    /**
     * 是否支持图片识别
     */
    @JvmStatic
    fun isPictureRecognitionSupported(): Boolean {
        val context = SylaBexApplication.getContext()
        // True only when AppSettingsHelper reports the recognize-picture flag for the OCR scanner
        // package.
        return AppSettingsHelper.isFeatureSupported(
            context,
            "com.coloros.ocrscanner",
            "support_recognize_picture"
        )
    }

    @JvmStatic
    fun isOverUAndNoPad(isSupportNumber: Boolean): Boolean {
        val version = OplusBuild.getOplusOSVERSION()
        val versionCondition = version >= 30

        val context = SylaBexApplication.getContext()
        // The ability query counts only when it returns exactly 1; any other value makes the whole
        // check false.
        val queryAbility = AbilityHelper.queryAbility(context, isSupportNumber) == 1
        val directServiceVersionCondition = isDirectServiceCollectionSupported()

        Logger.debug(
            TAG, "isOverUAndNoPad:" +
                    "version:" + versionCondition +
                    "queryAbility:" + queryAbility +
                    " directServiceVersionCondition:" + directServiceVersionCondition
        )
        // All three conditions have already been evaluated so the log line can show each one,
        // which means both the ability query and the collection-flag lookup always run, even when
        // the version check fails.
        return versionCondition && queryAbility &&
                directServiceVersionCondition
    }

    @JvmStatic
    fun isMallSearchSupported(): Boolean {
        val isOs15OrHigher = OplusBuild.getOplusOSVERSION() >= 34
        val context = SylaBexApplication.getContext()
        // The OS version picks which flag key to read: at 34 or above the os15 key is used, below
        // it the older key, and the two are never combined.
        return if(isOs15OrHigher) {
            AppSettingsHelper.isFeatureSupported(
                context,
                "com.coloros.ocrscanner",
                "support_mall_search_os15"
            )
        } else {
            AppSettingsHelper.isFeatureSupported(
                context,
                "com.coloros.ocrscanner",
                "support_mall_search"
            )
        }
    }

    @JvmStatic
    fun isPocketStudioSupported(): Boolean {
        return DeviceFeatureModeUtils.isSupportPocketStudio(SylaBexApplication.getContext())
    }


    private fun normalizeUrl(url: String): String {
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            url.startsWith("HTTP://") -> "http" + url.substring(4)
            url.startsWith("HTTPS://") -> "https" + url.substring(5)
            else -> "http://$url"
        }
    }


    /**
     * Exact host strings matched by getFaviconUrl; subdomains not listed here are not treated as
     * matches.
     */
    private val wechatHosts = arrayListOf("mp.weixin.qq.com", "weixin.qq.com", "weixin.com")

    // 中文字符的Unicode范围
    private val chineseCharPattern = Pattern.compile("[\u4e00-\u9fa5]")

    @JvmStatic
    fun getFaviconUrl(host: String?): String {
        return if (wechatHosts.contains(host)) "host/favicon.ico"
        else "https://$host/favicon.ico"
    }


    @JvmStatic
    fun isSupportJumpToRead(): Boolean {
        val colorOsVersion = OplusBuild.getOplusOSVERSION()
        val versionCode = getServiceVersionCode("com.coloros.colordirectservice")
        Logger.debug(TAG, "direct service versionCode:$versionCode")
        // Both gates are required, and a missing direct-service package yields version code 0 from
        // getServiceVersionCode, so this is false whenever that package is absent.
        val result =
            colorOsVersion >= 29 && versionCode >= 130403L
        Logger.debug(TAG, "supportJumpToRead: tag= $result, v= $colorOsVersion")
        return result
    }

    @JvmStatic
    fun isScreenTranslateSupported(): Boolean {
        // supportTranslateAPP、supportGlobalTranslation 有一个true，即为支持
        return !getTranslateAppPackage().isNullOrEmpty() || supportScreenTranslate()
    }

    /**
     * 是否支持全局翻译
     */
    private fun supportScreenTranslate(): Boolean {
        var supportGlobalTranslation = false
        try {
            val packageInfo = SylaBexApplication.getContext().packageManager.getApplicationInfo(
                "com.coloros.ocrscanner",
                PackageManager.GET_META_DATA
            )
            // A missing key yields false from Bundle.getBoolean; a package with no metadata bundle
            // throws here and the catch leaves the result false.
            supportGlobalTranslation =
                packageInfo.metaData.getBoolean("supportGlobalTranslation")
        } catch (t: Throwable) {
            Logger.error(TAG, "supportScreenTranslate get metadata failed:" + t.message)
        }
        return supportGlobalTranslation
    }

    /**
     * 判断系统版本是否不低于30
     */
    @JvmStatic
    fun isOsVersionAtLeast30(): Boolean {
        val colorOsVersion = OplusBuild.getOplusOSVERSION()
        return colorOsVersion >= 30
    }

    /**
     * 获取支持屏幕翻译的翻译 APP 包名
     *
     * @return 若支持，返回对应包名；若不支持，返回 null
     */
    @JvmStatic
    fun getTranslateAppPackage(): String? {
        val context = SylaBexApplication.getContext()
        // The package checked first wins, so when both are installed only the primary package's
        // metadata is ever consulted.
        val primaryPackage = "com.oplus.translate"
        val fallbackPackage = "com.coloros.translate"
        // 优先检查 oplus 包名，不存在则检查 color 包名
        val packageName = when {
            isPackageInstalled(primaryPackage) -> primaryPackage
            isPackageInstalled(fallbackPackage) -> fallbackPackage
            else -> {
                Logger.debug(TAG, "supportTranslateAPP: com.oplus.translate and com.colors.translate is don't exist")
                // This return leaves the whole function, not only the when expression, so no
                // metadata lookup happens.
                return null
            }
        }

        val supportScreenTranslate = try {
            val packageInfo = context.packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // The flag is an integer and must equal 1; a missing key reads as 0 and gives null
            // below.
            packageInfo.metaData.getInt("support_screen_translation") == 1
        } catch (t: Throwable) {
            Logger.error(TAG, "supportTranslateAPP: support_screen_translation get metadata failed:${t.message}")
            // Any failure, including a package without a metadata bundle, returns null rather than
            // falling back to the other package.
            return null
        }
        return if (supportScreenTranslate) {
            packageName
        } else {
            null
        }
    }

    @JvmStatic
    fun isTextParagraphNlpSupported(): Boolean {
        val context = SylaBexApplication.getContext()
        val supportNLP = AppSettingsHelper.isFeatureSupported(
            context,
            "com.coloros.colordirectservice",
            "support_text_paragraph_nlp"
        )
        Logger.debug(TAG, "checkSupportWithNPS: $supportNLP")
        return supportNLP
    }

    /**
     * 获取手机制造商
     */
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER


    @JvmStatic
    private fun getServiceVersionCode(packageName: String?): Long {
        val packageManager = SylaBexApplication.getContext().packageManager
        return try {
            // A null name throws on the non-null assertion, and that is caught below like a
            // missing package, so every failure returns 0L.
            val packageInfo = packageManager.getPackageInfo(packageName!!, 0)
            packageInfo.longVersionCode
        } catch (e: Throwable) {
            Logger.error(TAG, "getServiceVersion exception:" + e.message)
            0L
        }
    }


    @JvmStatic
    fun isChineseText(wordText: String): Boolean {
        if (wordText.isEmpty()) {
            Logger.debug(TAG, "translate onError: words isNullOrBlank")
            return false
        }
        // Half the character count, compared with the number of regex matches: "你好ab" has length
        // 4, so the threshold is 2.0, two characters match and the result is true; "你abc" gives
        // one match against 2.0 and is false.
        val threshold = wordText.length * 0.5
        var count = 0
        val matcher = chineseCharPattern.matcher(wordText)
        // Each find() advances past one matching character, so count ends up as the number of
        // characters in the range.
        while (matcher.find()) {
            count++
        }
        return count >= threshold
    }


    /**
     * 直达服务是否支持收藏
     */
    @JvmStatic
    fun isDirectServiceCollectionSupported(): Boolean {
        val context = SylaBexApplication.getContext()
        return AppSettingsHelper.isFeatureSupported(
            context,
            "com.coloros.colordirectservice",
            "support_collection"
        )
    }

    /**
     * 是否支持收藏二维码/条形码
     */
    @JvmStatic
    fun isCollectionQrSupported(): Boolean {
        val context = SylaBexApplication.getContext()
        // Both flags are read before combining so that both appear in the log, and both must be
        // true.
        val dsSupport = AppSettingsHelper.isFeatureSupported(
            context,
            "com.coloros.colordirectservice",
            "support_collection_qr"
        )
        val scannerSupport = AppSettingsHelper.isFeatureSupported(
            context,
            "com.coloros.ocrscanner",
            "support_multi_barcode"
        )
        Logger.debug(
            TAG, "isDirectServiceSupportCollectionQR " +
                    "isDirectServiceSupport:$dsSupport " +
                    "isScannerSupport:$scannerSupport"
        )
        return scannerSupport && dsSupport
    }

    /**
     * 判断无感收藏是否支持
     */
    @JvmStatic
    fun isCollectionQrAutoSupported(): Boolean {
        val context = SylaBexApplication.getContext()
        return AppSettingsHelper.isFeatureSupported(
            context,
            "com.coloros.colordirectservice",
            "support_collection_qr_auto"
        )
    }


    /**
     * 是否支持跟随效果
     */
    @JvmStatic
    fun shouldFollowSuit(isFullScreenApp: Int): Boolean {
        // The argument is compared with 29 as it stands; after that, the device must be neither in
        // split screen nor in pocket mode before the width test runs.
        if (isFullScreenApp >= 29 && !isInSplitScreenOrPocket()) {
            val screenWidth = ScreenUtil.getScreenWidth(SylaBexApplication.getContext())
            // ScreenUtil's screen width in pixels must reach 600 dp converted by dpToPx, so the
            // same physical width can pass or fail depending on density.
            val minimalWidth = dpToPx(600.0f)
            Logger.debug(
                TAG,
                "isFollowSuit:screenWidth = " + screenWidth + ", minimalWidth = " + minimalWidth
            )
            return screenWidth >= minimalWidth
        }
        return false
    }

    /**
     * 是否隐藏了导航栏
     */
    @JvmStatic
    fun isNavigationBarHidden(): Boolean {
        val context = SylaBexApplication.getContext()
        // The same secure setting is read twice; only the values 2 and 3 count as hidden, and an
        // unset value defaults to 0, giving false.
        return Settings.Secure.getInt(
            context.contentResolver,
            "hide_navigationbar_enable", 0
        ) == 2 || Settings.Secure.getInt(
            context.contentResolver, "hide_navigationbar_enable", 0
        ) == 3

    }

    /**
     * 判断是不是新的OCR版本
     */
    fun isNewOcrScanner(): Boolean {
        // getPackageVersionCode returns 0 when the scanner is not installed, so a missing package
        // reports false.
        val result =
            getPackageVersionCode("com.coloros.ocrscanner") >= 30200
        Logger.debug(TAG, "isNewOcrScanner:$result")
        return result
    }

    /**
     * 系统版本是否不低于22
     */
    fun isOsVersionAtLeast22(): Boolean {
            // Any exception from the OS version lookup is logged and treated as "not at least 22".
            try {
                val version = OplusBuild.getOplusOSVERSION()
                if (version >= 22) {
                    return true
                }
            } catch (exception: Exception) {
                Logger.error(TAG, "Get OsVersion Exception : $exception")
            }
            return false
        }

    /**
     * 判断指定包名的应用是否已安装
     *
     * @param packageName 应用包名
     * @return 包名不为空且应用已安装返回 true，否则返回 false
     */
    fun isPackageInstalled(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) return false

        val context = SylaBexApplication.getContext()
        return try {
            // Only NameNotFoundException is caught; other exceptions from the package manager
            // reach the caller.
            context.packageManager.getPackageInfo(packageName ?: "", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 打开指定 URL 链接
     *
     *
     * 仅当 Activity 非空、URL 非空且为合法格式时才会跳转，否则直接返回。
     * 支持修复无效的 URL 前缀，处于口袋模式时设置独立任务栈。
     *
     * @param activity Activity 实例
     * @param url 待打开的 URL 字符串
     */
    fun openUrl(activity: AppCompatActivity?, url: String?) {
        // A URL passes if either URLUtil or the WEB_URL pattern accepts it, so a scheme-less
        // address such as "example.com" can pass and then gets a scheme in normalizeUrl.
        if (activity == null || url.isNullOrEmpty() ||
            !(URLUtil.isValidUrl(url) || Patterns.WEB_URL.matcher(url).matches())
        ) {
            return
        }

        val normalizedUrl = normalizeUrl(url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl))
        // 在口袋模式下，设置新任务栈标识
        if (CommonUtils.isInPocketStudio2()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The intent is handed to ResourceUtil with both flags false.
        ResourceUtil.startActivity(intent, false, false)
    }

    /**
     * 注册事件订阅者
     *
     * @param obj 待注册的订阅者对象
     */
    fun registerEventBus(obj: Any) {
        // EventBus throws when the same subscriber is registered twice, so this guard makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj)
        }
    }

    /**
     * 格式化数字，保留两位小数
     *
     * @param num 待格式化的数字字符串
     * @return 保留两位小数的格式化结果，若为空或失败则返回空字符串
     */
    fun formatTwoDecimal(num: String): String {
        Logger.debug(TAG, "saveTwoDecimal$num")
        if (TextUtils.isEmpty(num)) {
            return ""
        }
        return try {
            // Parsing failures such as "abc" raise NumberFormatException, which the catch turns
            // into "", and so does "NaN", because BigDecimal rejects it.
            val number = num.toDouble()
            val bd = BigDecimal(number)
            // 四舍五入保留两位小数
            bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {
            Logger.debug(TAG, "saveTwoDecimal failed err=$e")
            ""
        }
    }

    /**
     * 判断地址提取功能是否可用
     *
     * @return 地址提取是否支持
     */
    fun isAddressExtractSupported(): Boolean {
        val colorOsVersion = OplusBuild.getOplusOSVERSION()
        val result = colorOsVersion >= 29
        Logger.debug(TAG, "supportAddressExtract: tag= $result, v= $colorOsVersion")
        return result
    }

    /**
     * 判断顶层窗口是否为 Zoom Window
     *
     * @return 顶层窗口是否为缩放窗口
     */
    val isTopWindowZoom: Boolean
        get() {
            // Nothing is reported unless the first top app info and its appInfo are both present;
            // either being null returns false.
            val topAppInfo = getTopAppInfo()
            if (topAppInfo != null && topAppInfo.appInfo != null) {
                // From API level 35 the answer comes from the zoom window manager's state and
                // needs a non-null state with windowShown true. The windowType and zoomPkg values
                // are only logged, not compared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    val currentZoomWindowState =
                        OplusZoomWindowManager.getInstance().currentZoomWindowState
                    val widowType = currentZoomWindowState?.windowType
                    val zoomPkg = currentZoomWindowState?.zoomPkg
                    val windowShown = currentZoomWindowState?.windowShown
                    Logger.debug(
                        TAG,
                        "topWindowIsZoom, zoomWindowState.widowType = " + widowType + ", zoomPkg = " + zoomPkg + ", windowShown = " + windowShown
                    )

                    val packageName: String? = topAppInfo.appInfo!!.packageName
                    return !TextUtils.isEmpty(packageName) && currentZoomWindowState != null && currentZoomWindowState.windowShown
                }
                // On older releases the top app's windowingMode must equal 100, and the package
                // name must be non-empty on both paths.
                val windowingMode = topAppInfo.windowingMode
                Logger.debug(TAG, "topWindowIsZoom, windowingMode = $windowingMode")
                val packageName: String? = topAppInfo.appInfo!!.packageName
                return !TextUtils.isEmpty(packageName) && windowingMode == 100
            } else {
                return false
            }
        }

    /**
     * 取消注册事件订阅者
     *
     * @param obj 待取消注册的订阅者对象
     */
    fun unregisterEventBus(obj: Any) {
        // Unregistering an object that was never registered is skipped, which makes this safe to
        // call from teardown paths that may run more than once.
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj)
        }
    }

    fun getPackageVersionCode(packageName: String): Int {
        val packageManager = SylaBexApplication.getContext().getPackageManager()
        // Uses the int versionCode field rather than the long version code; any failure, including
        // a missing package, is logged and returns 0.
        var versionCode = 0

        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            versionCode = info.versionCode
        } catch (e: Exception) {
            Logger.exception(TAG, "getPackageCode", e)
        }

        return versionCode
    }

    val directServicePackage: String
        get() {
            // Reads the direct-service version on every access, so the chosen package follows any
            // install or upgrade made since the last call.
            return if (isDirectServiceVersionSupported()) {
                "com.coloros.colordirectservice"
            } else {
                "com.coloros.prome.service"
            }
        }

    /**
     * 获取指定屏幕尺寸
     */
    fun getScreenSize(context: Context): IntArray? {
        var width = 0
        var height = 0
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From API level R the size is the current window's bounds, which can be smaller than the
        // display in multi-window; older releases use the real metrics of the default display. The
        // array is always width then height and never null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowRect = wm.currentWindowMetrics.bounds
            width = windowRect.width()
            height = windowRect.height()
        } else { //过时，兼容之前版本
            val display = wm.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getRealMetrics(outMetrics)
            height = outMetrics.heightPixels
            width = outMetrics.widthPixels
        }
        return intArrayOf(width, height)
    }

    fun getTopActivityComponent(): ComponentName? {
        return try {
            // Any throwable from the Oplus manager is logged and mapped to null, so callers must
            // handle a null component.
            OplusActivityManager().topActivityComponentName
        } catch (t: Throwable) {
            Log.e(TAG, "getTopComponentName: Exception = $t")
            null
        }
    }

    fun getTopAppInfo(): OplusAppInfo? {
            var appInfos: List<OplusAppInfo> = ArrayList()
            try {
                // Only RemoteException is caught here, and on that path the list stays empty, so
                // the method returns null.
                appInfos = OplusActivityManager().allTopAppInfos
            } catch (e: RemoteException) {
                Logger.warn(TAG, "getTopPacksge failed: Exception = $e")
            }

            var topList: OplusAppInfo? = null
            if (!appInfos.isEmpty()) {
                val size = appInfos.size
                Logger.debug(TAG, "appinfos:$appInfos and appinfos size:$size")
                // Only the first entry in the manager's list is returned as the top app; any
                // others are ignored here.
                topList = appInfos[0]
            } else {
                Log.e(TAG, "getTopPackagefailed,appInfos=" + appInfos)
            }
            return topList
        }

    val topAppInfoList: List<OplusAppInfo>?
        get() {
            var appInfos: List<OplusAppInfo> = ArrayList()
            try {
                appInfos = OplusActivityManager().allTopAppInfos
            } catch (e: RemoteException) {
                Logger.warn(TAG, "getTopPacksge failed: Exception = $e")
            }

            // Unlike getTopAppInfo this returns the whole list, and it returns null rather than an
            // empty list when nothing is found.
            if (!appInfos.isEmpty()) {
                val size = appInfos.size
                Logger.debug(TAG, "appinfos:$appInfos and appinfos size:$size")
                return appInfos
            } else {
                Log.e(TAG, "getTopPackagefailed,appInfos=$appInfos")
            }
            return null
        }

    /**
     * 判断是否是飞行模式
     */
    fun isAirplaneModeOn(): Boolean {
        val context = SylaBexApplication.getContext()
        val mode =
            Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        // Reads the global airplane-mode setting, where an unset value defaults to 0 and reports
        // false.
        return mode == 1
    }

    /**
     * 儿童空间或专注模式下禁止从网页跳转到其他应用
     */
    fun isJumpForbidden(): Boolean {
        val resolver = SylaBexApplication.getContext().contentResolver
        // Either flag alone is enough; both settings default to 0 when unset, which allows
        // jumping.
        return Settings.Global.getInt(resolver, "children_mode_on", 0) == 1 ||
            Settings.Secure.getInt(resolver, "focusmode_switch", 0) == 1
    }


    /**
     * True when at least half the lines count as Chinese; an empty list returns false. The
     * count is capped at the threshold, so it never grows past half.
     */
    fun isMostlyChineseWordList(words: List<String>): Boolean {
        if (words.isEmpty()) {
            Logger.debug(TAG, "translate onError: words isNullOrBlank")
            return false
        }

        val totalWords = words.size
        var threshold = totalWords * 0.5
        var chineseCount = 0

        for ((index, wordLine) in words.withIndex()) {
            if (isChineseText(wordLine) && chineseCount < threshold) {
                chineseCount++
            }
            // Early exit once at least half the lines have been seen: reaching the threshold means
            // true, and no Chinese line at all so far means false. Example: 4 lines give a
            // threshold of 2.0, so the check starts at index 2.
            if (index >= threshold) {
                if (chineseCount >= threshold) {
                    return true
                } else if (chineseCount == 0) {
                    return false
                }
            }
        }
        // Reached only when no early exit fired, for example a single line gives a threshold of
        // 0.5, index 0 never reaches it, and the result depends on that one line alone.
        return chineseCount >= threshold
    }


    /**
     * 是否是支持服务切换的版本
     */
    fun isDirectServiceVersionSupported(): Boolean {
        // A missing direct-service package reads as version 0, so it is reported as unsupported
        // and directServicePackage falls back to the other package name.
        return getPackageVersionCode("com.coloros.colordirectservice") >= 20311
    }

    /**
     * 判断是否处在分屏模式
     *
     * @return 是否处在分屏模式
     */
    fun isInMultiWindowMode(): Boolean {
        try {
            // Above Q the addon split-screen manager answers; on Q and below SplitScreenHelper's
            // mode counts as split screen whenever it is not -1. Exceptions from either path give
            // false.
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                OplusSplitScreenManager.getInstance().isInSplitScreenMode()
            } else (SplitScreenHelper.getSplitScreenMode() != -1)
        } catch (e: Exception) {
            Logger.error(TAG, "isInMultiWindowMode: Exception = $e")
        }
        return false
    }

    /**
     * 判断是否处于分屏或口袋模式
     *
     * @return 是否处于分屏或口袋模式
     */
    fun isInSplitScreenOrPocket(): Boolean = isInMultiWindowMode() || isInPocketStudio2()

    /**
     * 判断是否在口袋模式2中
     */
    fun isInPocketStudio2(): Boolean {
            try {
                // The support check goes first, so the flexible window manager is never queried on
                // devices where DeviceFeatureModeUtils reports no pocket studio.
                if(!isPocketStudioSupported()) {
                    return false
                }
                return FlexibleWindowManager.getInstance().isInPocketStudio(0)
            } catch (t: Throwable) {
                Logger.error(TAG, "isInPocketStudio error message:" + t.localizedMessage)
            }

            return false
        }

    /**
     * 判断是否处于口袋2模式
     *
     * @return 是否处于标准口袋2模式
     */
    val isInPocketStudioForStandard2: Boolean
        get() {
            try {
                if (!isPocketStudioSupported()) {
                    return false
                }
                // Same guard and error handling as isInPocketStudio2, but asks the standard-mode
                // variant with the same argument 0.
                return FlexibleWindowManager.getInstance().isInPocketStudioForStandard(0)
            } catch (t: Throwable) {
                Logger.error(
                    TAG,
                    "isInPocketStudioForStandard error message:" + t.localizedMessage
                )
            }
            return false
        }

    /**
     * 根据 Intent 判断应用是否处于分屏模式
     *
     * @param intent 启动 Intent
     * @return 是否处于分屏模式
     */
    fun isLauncherAppSplitScreen(intent: Intent): Boolean {
        val isLauncherAppSplitScreen: Boolean
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // This is the fully qualified com.oplus.splitscreen manager, a different class from
            // the addon OplusSplitScreenManager imported above; only the state value 1001 counts
            // as split screen.
            val splitScreenState = com.oplus.splitscreen.OplusSplitScreenManager.getInstance()
                .getSplitScreenState(intent)
            isLauncherAppSplitScreen =
                splitScreenState == 1001
        } else {
            isLauncherAppSplitScreen = false
        }

        Logger.debug(
            TAG,
            "isLauncherAppIsSplitScreen, " +
                    "isLauncherAppIsSplitScreen:" + isLauncherAppSplitScreen
        )
        return isLauncherAppSplitScreen
    }

    /**
     * 是否需要切换显示位置，取决于当前是否展示文章卡片以及移动的方向
     *
     * @param endPoint      终点坐标
     * @param screenXCenter 屏幕宽度
     * @return 是否需要切换显示位置
     */
    fun shouldRevertDisplayLocation(endPoint: Point, screenXCenter: Int): Boolean {
        // While TTS playback has started, the result is the inverse of TTSPlayService.isLeftDown
        // and the end point is ignored.
        return if (TTSPlayService.isPlayStarted) {
            Log.d(TAG, "article card is showing, so revert display location")
            !TTSPlayService.isLeftDown
        } else {
            Log.d(TAG, "article card is not showing, so use default display location")
            // Integer division halves the passed value: with 1080 the cut-off is 540, so x = 300
            // returns true and x = 700 returns false.
            endPoint.x <= screenXCenter / 2
        }
    }

    /**
     * 判断跟随效果是否开启
     */
    fun isSuitFollowEnabled(isSuit: Boolean): Boolean {
        val context = SylaBexApplication.getContext()
        val largeScreen = ScreenUtil.isLargeScreen(context)
        // isOverUAndNoPad(false) runs even when isSuit is false, because it is computed before the
        // conjunction.
        val overUAndNoPad = isOverUAndNoPad(false)
        return isSuit && largeScreen && overUAndNoPad
    }

    /**
     * 判断网络连接状态
     *
     * @return 是否有网络
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SylaBexApplication.getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Requires an active network whose info reports available; with no active network the
        // result is false.
        return networkInfo != null && networkInfo.isAvailable
    }
}
