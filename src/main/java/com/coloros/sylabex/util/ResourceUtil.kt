/*
 * Gathers static helpers that read colors, strings, integers, dimensions, drawables and system
 * services through the object returned by SylaBexApplication.provideSceneObjectFactory(), and
 * helpers that start activities. Several public accessors only forward to a numbered variant
 * (getColor to getColor2, getDimension and getDimension2 to getDimension3), so a change to the
 * numbered one reaches every caller. Launching runs from launchNewTask through
 * launchNewTaskWithFlag to startActivityNewTask. That method asks getTargetTaskId for a task whose
 * region holds a stored point, or builds a split-screen bundle with createSplitBundle, before it
 * starts the activity. No mutable state is kept, so each result depends on the night mode, locale
 * and window state at the time of the call.
 */
package com.coloros.sylabex.util

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.CommonUtils as FeatureConfig
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.flexiblewindow.FlexibleWindowManager
import java.util.Locale

class ResourceUtil {
    companion object {
        private const val TAG = "ResourceUtil"

        /**
         * Returns the companion itself, so callers can reach these members through
         * ResourceUtil.helper.
         */
        val helper: Companion
            get() = this

        fun getColor2(id: Int): Int = SylaBexApplication.provideSceneObjectFactory().getColor(id)

        fun getColor(id: Int): Int = getColor2(id)

        fun getString(id: Int): String = getString2(id)

        fun getDrawable(id: Int): Drawable? = getDrawable2(id)

        fun getSystemService(name: String): Any? = getSystemService2(name)

        @JvmStatic
        fun getDimension(id: Int): Float = getDimension3(id)

        @JvmStatic
        fun getDimension2(id: Int): Float = getDimension3(id)

        /**
         * Forwards unchanged to startActivityNewTask, with nativeApp defaulting to true and
         * fromQuickTile to false.
         */
        fun startActivity(
            intent: Intent,
            forceStopPackage: Boolean,
            nativeApp: Boolean = true,
            fromQuickTile: Boolean = false
        ) = startActivityNewTask(intent, forceStopPackage, nativeApp, fromQuickTile)

        fun getString2(id: Int): String = SylaBexApplication.provideSceneObjectFactory().getString(id)

        fun getInteger2(id: Int): Int =
            SylaBexApplication.provideSceneObjectFactory().resources.getInteger(id)

        fun getDrawable2(id: Int): Drawable? =
            SylaBexApplication.provideSceneObjectFactory().getDrawable(id)

        fun getSystemService2(name: String): Any? =
            SylaBexApplication.provideSceneObjectFactory().getSystemService(name)

        /**
         * Dark mode is checked again on every call; for example, selectByNightMode(a, b) gives a
         * while dark mode is on and b otherwise.
         */
        fun selectByNightMode(nightValue: Int, dayValue: Int): Int {
            return if (COUIDarkModeUtil.isNightMode(SylaBexApplication.provideSceneObjectFactory())) nightValue else dayValue
        }

        /**
         * Parses a color string such as "#FF0000"; returns null when it is null or invalid.
         */
        fun parseColor(color: String?): Int? {
            if (color == null) {
                return null
            }
            // Color.parseColor throws on an unrecognised string; the exception is logged with an
            // empty message and the method falls through to null, so callers never see it.
            try {
                return Color.parseColor(color)
            } catch (e: Exception) {
                Logger.exception(TAG, "", e)
            }
            return null
        }

        @JvmStatic
        fun getDimension3(id: Int): Float = SylaBexApplication.provideSceneObjectFactory().resources.getDimension(id)

        /**
         * The float is truncated toward zero rather than rounded, so 10.7 gives 10, unlike
         * Resources.getDimensionPixelSize.
         */
        fun getDimensionPixelSize(id: Int): Int = getDimension3(id).toInt()

        fun isRtl(): Boolean {
            // Reads only the process default locale, not the layout direction of any view or
            // configuration.
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        }

        /**
         * Chooses the split-screen launch position from the touch side and nativeApp,
         * and adds it to the intent's extras.
         */
        fun createSplitBundle(
            nativeApp: Boolean,
            intent: Intent
        ): Bundle {
            val bundle = Bundle()
            // The position is 0 exactly when isEnabled() equals nativeApp, and 1 otherwise.
            if (CardClickHandler.isEnabled()) { // 左边
                if (nativeApp) {
                    bundle.putInt("android.activity.launchInSplitPosition", 0)
                } else {
                    bundle.putInt("android.activity.launchInSplitPosition", 1)
                }
            } else { // 右边
                if (nativeApp) {
                    bundle.putInt("android.activity.launchInSplitPosition", 1)
                } else {
                    bundle.putInt("android.activity.launchInSplitPosition", 0)
                }
            }
            Logger.debug(
                TAG,
                "jump to other page split touch location left or top : ${CardClickHandler.isEnabled()}, nativeApp:$nativeApp"
            )
            // The same bundle goes into the intent extras and back to the caller, which
            // startActivityNewTask passes as launch options.
            intent.putExtras(bundle)
            return bundle
        }

        /**
         * 单页小窗 需要拉起到正确的window
         */
        fun startActivityNewTask(
            intent: Intent,
            forceStopPackage: Boolean,
            nativeApp: Boolean,
            fromQuickTile: Boolean = false
        ) {
            Logger.debug(TAG, "startActivityNewTask:package = ${intent.`package`}")
            var launchBundle: Bundle? = null
            val inPocketStudio = FeatureConfig.isInPocketStudio2()
            // Flags are skipped only for a native app opened inside pocket studio and not from a
            // quick tile; in that case forceStopPackage has no effect, because CLEAR_TASK is only
            // added together with NEW_TASK.
            if (!inPocketStudio || !nativeApp || fromQuickTile) { // 口袋模式外。。。
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (forceStopPackage) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
            // Stays -1 unless pocket studio is active and nativeApp is true.
            val taskId = getTargetTaskId(nativeApp, inPocketStudio)
            // 没有找到正确的taskId，立刻拉起分屏逻辑，粗粒度判断是否是拉起其他App
            if (taskId == -1 && nativeApp && FeatureConfig.isInMultiWindowMode() && FeatureConfig.isLauncherAppSplitScreen(intent)) {
                launchBundle = createSplitBundle(nativeApp, intent)
            }
            // Tries a found task first, then the split bundle, then a plain start. A failure is
            // only logged, so callers get no signal that the launch failed.
            runCatching {
                if (taskId != -1) {
                    FlexibleWindowManager.getInstance().startActivityInTask(intent, taskId)
                } else if (launchBundle != null) {
                    SylaBexApplication.provideSceneObjectFactory().startActivity(intent, launchBundle)
                } else {
                    SylaBexApplication.provideSceneObjectFactory().startActivity(intent)
                }
            }.onFailure {
                Logger.error(TAG, "startActivity error:${it.message}")
            }
        }

        fun launchNewTaskWithFlag(intent: Intent, forceStopPackage: Boolean) {
            // Always treats the target as a native app that is not launched from a quick tile.
            startActivityNewTask(intent, forceStopPackage, true)
        }

        fun launchNewTask(intent: Intent) {
            launchNewTaskWithFlag(intent, false)
        }

        fun getTargetTaskId(nativeApp: Boolean, isInPocketStudio: Boolean): Int {
            var targetTaskId = -1
            // 不是native 应用，不会有分屏逻辑。
            if (isInPocketStudio && nativeApp) { // 拉起的native app
                // If any link in this chain is null, no lookup happens and -1 is returned.
                SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mPoint?.let {
                    val taskRegions: Map<Int, Rect>? =
                        FlexibleWindowManager.getInstance().getPocketStudioTaskRegion(0)
                    Logger.debug(TAG, "Runtime into getTargetTaskId method for taskIds: $taskRegions point:$it")
                    if (!taskRegions.isNullOrEmpty()) {
                        // Takes the first region in map iteration order that contains the point.
                        // Rect.contains includes the left and top edges but excludes the right and
                        // bottom ones, so for (0,0,500,1000) the point (499,10) matches and
                        // (500,10) does not.
                        for (entry in taskRegions.entries) {
                            if (entry.value.contains(it.x, it.y)) {
                                targetTaskId = entry.key
                                break
                            }
                        }
                    }
                }
            }
            return targetTaskId
        }
    }
}
