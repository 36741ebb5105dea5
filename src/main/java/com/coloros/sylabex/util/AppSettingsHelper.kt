/*
 * Stateless helpers that answer device and package questions, convert values and trigger side
 * effects. The questions cover locale, version codes, manifest meta-data and system properties.
 * The conversions cover dp to pixels, MD5 digests, bitmap resizing, bitmaps to Base64 and decimal
 * text. The side effects are a haptic effect, an update dialog and a control-center app call. The
 * package and system-property lookups catch failures and return a fallback such as 0, false, null
 * or an empty string instead of throwing. The control-center path runs handleCurrentApp, then
 * handleAppByPackage to resolve a uid, then dispatchHandleApp, which uses OplusActivityManager
 * above Android Q and a reflective call otherwise.
 */
package com.coloros.sylabex.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.View
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import com.coloros.sylabex.SylaBexApplication
import com.heytap.addon.app.OplusActivityManager
import com.heytap.addon.os.LinearmotorVibrator
import com.heytap.addon.os.WaveformEffect
import app.util.Base64Utils
import app.util2.Logger
import app.util2.SystemPropertiesUtil as SystemPropertyUtils
import update.UpdateDialog
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds no instance state; every member lives in the companion object and is called as
 * AppSettingsHelper.name.
 */
class AppSettingsHelper {

    companion object {
        /** The questionnaire cards come with the improvement plan the trigger has switched on. */
        fun isQuestionSwitchOn(): Boolean = SearchRepository.getIntentData().mImprovePlan == 1

        /**
         * True when the smart sidebar's version code is at least the fixed threshold;
         * getVersionCode reports an absent package as 0, which gives false.
         */
        fun isSmartSidebarLowVersion(): Boolean {
            val context = SylaBexApplication.context
            val version = getVersionCode(context, "com.coloros.smartsidebar")
            val isLowVersion: Boolean = version >= 13000027
            Logger.debug("Utils", "isFixSmartSidebarFailureToPositionY isSmartSidebarLowVersion:$isLowVersion")
            return isLowVersion
        }

        /**
         * Asks OplusActivityManager for the foreground activity's component; if that call throws,
         * the result is null, so callers must handle null.
         */
        fun getTopComponentName(): ComponentName? {
            val activityManager = OplusActivityManager()
            var componentName: ComponentName? = null
            try {
                componentName = activityManager.topActivityComponentName
            } catch (e: Exception) {
                Logger.warn("CommonUtils", "getTopComponentName : exception = ${e.message}")
            }
            return componentName
        }

        /**
         * Both this app and the colordirectservice package must declare supportSpeechAssist as
         * true in their manifest meta-data; a missing package or key on either side gives false.
         */
        fun isSpeechAssistSupported(): Boolean {
            val appContext = SylaBexApplication.context
            return getMetaDataBoolean(appContext, "com.coloros.sylabex", "supportSpeechAssist") &&
                    getMetaDataBoolean(appContext, "com.coloros.colordirectservice", "supportSpeechAssist")
        }

        /**
         * Tests the first entry of the configuration's locale list by prefix, so zh with any
         * region or script counts.
         */
        fun isZhLocale(): Boolean {
            val context = SylaBexApplication.context
            val locale = context.resources.configuration.locales.get(0)
            val language = locale.language
            return language.startsWith("zh")
        }

        /**
         * Uses the JVM default locale rather than the resources configuration, so it follows
         * Locale.setDefault changes.
         */
        fun isRtlLayout(): Boolean {
            val locale = Locale.getDefault()
            return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
        }

        /**
         * Reads the configuration's single locale field and compares its language code for exact
         * equality, unlike the prefix test on the locale list in isZhLocale.
         */
        fun isChineseLanguage(): Boolean {
            val context = SylaBexApplication.context
            val locale = context.resources.configuration.locale
            val language = locale.language
            return language == "zh" || language == "zh-TW"
        }

        /**
         * Plays the customized three-dimension touch waveform only when the system
         * haptic_feedback_enabled setting is exactly 1; a missing setting reads as 0, and a failed
         * read leaves the flag false, so both skip vibration.
         */
        fun vibrate2() {
            var isHapticFeedbackEnabled = false
            try {
                val context = SylaBexApplication.context
                val value = Settings.System.getInt(context.contentResolver, "haptic_feedback_enabled", 0)
                isHapticFeedbackEnabled = value == 1
            } catch (e: Exception) {
                Logger.warn("Utils", "vibrate : exception = $e")
            }

            Logger.debug("Utils", "vibrate : isHapticFeedbackEnabled = $isHapticFeedbackEnabled")
            if (!isHapticFeedbackEnabled) {
                return
            }

            try {
                val linearmotorVibrator = LinearmotorVibrator(SylaBexApplication.context)
                val builder = WaveformEffect.Builder()
                builder.setEffectType(WaveformEffect.EFFECT_CUSTOMIZED_THREE_DIMENSION_TOUCH)
                linearmotorVibrator.vibrate(builder.build())
                Logger.debug("Utils", " execute vibrate ")
            } catch (noClassDefFound: NoClassDefFoundError) {
                Logger.debug("Utils", "Exception ${noClassDefFound.message}")
            } catch (exception: Throwable) {
                Logger.debug("Utils", "Exception ${exception.message}")
            }
        }

        /**
         * Returns 0 on any Throwable, including a package that is not installed, so 0 stands for
         * both unknown and absent.
         */
        fun getVersionCode(context: Context, packageName: String): Long {
            return try {
                val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                info.longVersionCode
            } catch (e: Throwable) {
                0
            }
        }

        /**
         * Falls back to uid 0 when the package cannot be found; handleAppByPackage still passes
         * that 0 on.
         */
        private fun getUidFromPackage(context: Context, packageName: String): Int {
            return try {
                val appInfo = context.packageManager.getApplicationInfo(packageName, 0)
                appInfo.uid
            } catch (e: Exception) {
                Logger.warn("Utils", "getUidFromPkg Exception = ${e.message}")
                0
            }
        }

        /**
         * Picks the Oplus addon call above Android Q (API 29) and the reflective
         * OppoActivityManager call on Q and below.
         */
        private fun dispatchHandleApp(packageName: String, uid: Int) {
            Logger.debug("Utils", "handleAppFromControlCenter ")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                handleAppViaOplus(packageName, uid)
            } else {
                handleAppViaReflection(packageName, uid)
            }
        }

        private fun handleAppViaOplus(packageName: String, uid: Int) {
            val activityManager = OplusActivityManager()
            try {
                activityManager.handleAppFromControlCenter(packageName, uid)
            } catch (e: Exception) {
                Logger.warn("Utils", "handleAppFromControlCenter e $e")
            }
        }

        /**
         * Hashes the UTF-8 bytes with MD5 and Base64-encodes the 16-byte digest. Flags 3 combine
         * NO_PADDING and NO_WRAP, which gives 22 characters. Every + and / is then removed, so the
         * result can be shorter than 22 and no longer maps back to the digest. Returns null if
         * hashing throws.
         */
        @SuppressLint("UnsafeHashAlgorithmDetector")
        fun md5Base64(string: String): String? {
            return try {
                val digest = MessageDigest.getInstance("MD5").digest(string.toByteArray(Charset.forName("UTF-8")))
                val base64 = Base64.encodeToString(digest, 3)
                if (base64.contains("+") || base64.contains("/")) {
                    base64.replace("+", "").replace("/", "")
                } else {
                    base64
                }
            } catch (e: Exception) {
                Logger.error("Utils", "", e)
                null
            }
        }

        /**
         * Looks up the framework status_bar_height dimension by name; getIdentifier returns 0 when
         * it is absent, which yields -1.
         */
        fun getStatusBarHeight(): Int {
            val context = SylaBexApplication.context
            val identifier: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (identifier > 0) {
                context.resources.getDimensionPixelSize(identifier)
            } else {
                -1
            }
        }

        /**
         * Converts through the display density and truncates toward zero: 10 dp at density 2.75
         * gives 27.5 and returns 27.
         */
        fun dpToPx(context: Context, dp: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
        }

        /**
         * Appends each cardId followed by a comma, so a non-empty result ends with a comma: ids a
         * and b give "a,b,", and an empty list gives an empty string.
         */
        fun joinCardNames(cardList: List<CardUIInfo>): String {
            var joinedNames = ""
            cardList.forEach { card -> joinedNames += card.cardId + "," }
            return joinedNames
        }

        /**
         * Looks up android.app.OppoActivityManager and its handleAppFromControlCenter(String, int)
         * at runtime. A missing class or method, or an error inside the invoked call, is caught as
         * Throwable and only logged.
         */
        private fun handleAppViaReflection(packageName: String, uid: Int) {
            try {
                val clazz = Class.forName("android.app.OppoActivityManager")
                val oppoActivityManager = clazz.getConstructor().newInstance()
                val method: Method = clazz.getMethod(
                    "handleAppFromControlCenter",
                    String::class.java,
                    Int::class.javaPrimitiveType
                )
                method.invoke(oppoActivityManager, packageName, uid)
            } catch (e: Throwable) {
                Logger.warn("Utils", "handleAppFromControlCenter error: ${e.message}")
            }
        }

        /**
         * Always true below Android R; from R on, the app's own DirectSkill meta-data flag
         * decides.
         */
        fun isDirectSkillSupported(context: Context): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || getMetaDataBoolean(context, "com.coloros.sylabex", "DirectSkill")
        }

        fun checkUpdate(context: Context) {
            Logger.debug("Utils", "checkUpdate")
            UpdateDialog.Builder(context, com.coloros.sylabex.R.string.coui_app_store_update_tips)
                .setThemeColor(context.resources.getColor(com.coloros.sylabex.R.color.sylabex_loading_view_progress_color))
                .create()
                .show()
        }

        /**
         * Parses the text as a Float and formats it with pattern #0.00, using the default locale's
         * symbols and DecimalFormat's HALF_EVEN rounding. For example, "3.14159" gives "3.14", "5"
         * gives "5.00", and unparsable text gives "--".
         */
        fun formatFloatTwoDecimals(string: String): String {
            try {
                val obj = DecimalFormat("#0.00")
                val d2 = string.toFloat()
                return obj.format(d2.toDouble())
            } catch (e: Exception) {
                return "--"
            }
        }

        fun isFeatureSupported(context: Context, pkg: String, key: String): Boolean = getMetaDataBoolean(context, pkg, key)

        /**
         * Reads a boolean from the named package's manifest meta-data. A missing package, a
         * package without a meta-data bundle (the null access throws inside the try) or an absent
         * key all give false.
         */
        fun getMetaDataBoolean(context: Context, pkg: String, key: String): Boolean {
            return try {
                val packageManager = context.packageManager
                val ai = packageManager.getApplicationInfo(pkg,
                    PackageManager.GET_META_DATA)
                ai.metaData.getBoolean(key, false)
            } catch (e: Exception) {
                Logger.debug("Utils", "get metadata exception!!!")
                return false
            }
        }

        /**
         * Returns silently for a null context or a null or empty package name.
         */
        private fun handleAppByPackage(context: Context?, packageName: String?) {
            if (context == null || packageName.isNullOrEmpty()) {
                return
            }
            val uid = getUidFromPackage(context, packageName)
            dispatchHandleApp(packageName, uid)
        }

        /**
         * Applies the control-center handling to this app's own package, resolving its uid first.
         */
        fun handleCurrentApp(context: Context?) {
            if (context == null) {
                Logger.warn("Utils", "handleAppFromControlCenter context is null")
                return
            }
            val currentPackageName: String = context.packageName
            handleAppByPackage(context, currentPackageName)
        }

        /**
         * Returns the original bitmap untouched only when both sides are strictly below their
         * limits; a side equal to its limit still goes through the matrix. The factor comes from
         * the longer side's limit alone, with a square treated as tall, and is applied to both
         * axes so the aspect ratio holds.
         */
        fun resizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
            var resizedBitmap: Bitmap? = null
            val realWidth = bitmap.width
            val realHeight = bitmap.height
            if (realWidth < maxWidth && realHeight < maxHeight) {
                Logger.debug("Utils", "resizeBitmap return, no need to resize!")
                return bitmap
            }
            var scaleW = 1.0f
            var scaleH = 1.0f
            // Example: 2000x1000 with limits 500x500 gives scaleW 0.25 and a scaled height of 250,
            // so both scales become 0.25 and the result is 500x250. For 10000x1 with a width limit
            // of 100, the height would round to 0, so scaleH stays 1 and the result is 100x1.
            if (realWidth > realHeight) {
                scaleW = maxWidth / realWidth.toFloat()
                val s = scaleW * realHeight
                val h = s.roundToInt()
                // keep the vertical scale at 1 when the scaled height would collapse to zero
                if (h > 0) {
                    scaleH = scaleW
                }
            } else {
                scaleH = maxHeight / realHeight.toFloat()
                val s = scaleH * realWidth
                val w = s.roundToInt()
                // keep the horizontal scale at 1 when the scaled width would collapse to zero
                if (w > 0) {
                    scaleW = scaleH
                }
            }
            val matrix = Matrix()
            matrix.postScale(scaleW, scaleH)
            try {
                // Applies the matrix to the whole source area with filtering; if createBitmap
                // throws, the unscaled original is returned instead.
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, realWidth, realHeight, matrix, true)
            } catch (e: Exception) {
                Logger.warn("Utils", "createBitmap e = $e")
            }

            return resizedBitmap ?: bitmap
        }

        /**
         * Compresses as JPEG at the given quality, which Bitmap.compress expects in 0..100, and
         * Base64-encodes the bytes; an exception or a null encoding yields an empty string.
         */
        fun bitmapToBase64(bitmap: Bitmap, quality: Int): String {
            var outputStream: ByteArrayOutputStream? = null
            var base64 = ""
            try {
                outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                base64 = Base64Utils.encodeBase64ToString(outputStream.toByteArray()) ?: ""
            } catch (e: Exception) {
                Logger.error("Utils", "bitmapToBase64", e)
            } finally {
                // Close failures are ignored; closing a ByteArrayOutputStream has no effect in any
                // case.
                try {
                    if (outputStream != null) {
                        outputStream.close()
                    }
                } catch (e: Exception) {
                }
            }

            return base64
        }

        /**
         * Reads the ro.boot.prjname system property; any Throwable from the property helper
         * becomes an empty string.
         */
        fun getProductName(): String {
            return try {
                SystemPropertyUtils.getString("ro.boot.prjname")
            } catch (e: Throwable) {
                Logger.warn("Utils", "system result prjname faile ${e.message}")
                ""
            }
        }

        /**
         * Returns the user-visible label, or an empty string when the package is not installed or
         * the lookup fails.
         */
        fun getAppName(context: Context, packageName: String): String {
            val pm = context.packageManager
            var name = ""
            try {
                val applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                name = pm.getApplicationLabel(applicationInfo).toString()
            } catch (e: Throwable) {
                Logger.warn("Utils", "getAppNameByPackageName failed:${e.message}")
            }
            return name
        }

        /**
         * Copies through a pooled Parcel: it writes the input, rewinds and reads it back with the
         * input class's loader. The cast to T is unchecked, so a wrong T surfaces as a
         * ClassCastException where the caller uses the value.
         */
        fun <T : Parcelable> copyParcelable(input: Parcelable): T? {
            val parcel = Parcel.obtain()
            try {
                parcel.writeParcelable(input, 0)
                // Without rewinding to position 0, the read would start after the written data and
                // find nothing.
                parcel.setDataPosition(0)
                @Suppress("UNCHECKED_CAST")
                return parcel.readParcelable<Parcelable>(input.javaClass.classLoader) as T?
            } finally {
                // Recycling in finally returns the parcel to the pool even when reading throws.
                parcel.recycle()
            }
        }

        /**
         * Returns an empty string for a null or empty name, a package that is not installed, or a
         * null versionName, so callers never receive null.
         */
        fun getVersionName(context: Context, packageName: String?): String {
            val packageManager = context.packageManager
            var versionName: String? = ""
            if (packageName == null || packageName.isEmpty()) {
                return ""
            }
            try {
                val packInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = packInfo.versionName
                Logger.warn("CommonUtils", "versionName = $versionName")
            } catch (e: Exception) {
                Logger.error("CommonUtils", "", e)
                return ""
            }

            return if (versionName == null) "" else versionName
        }
    }
}
