package com.coloros.sylabex.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import com.coloros.sylabex.SylaBexApplication
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig

/**
 * 屏幕尺寸、折叠屏、平板与导航栏相关的工具
 */
class ScreenUtil {
    companion object {
        private const val LARGE_SCREEN_WIDTH_DP = 600

        private var cachedNavigationBarHeight = -1

        private fun appContext(): Context = SylaBexApplication.getContext()

        private fun metrics(context: Context): DisplayMetrics = context.resources.displayMetrics

        /**
         * 屏幕的真实尺寸（含系统栏）
         */
        private fun realSize(context: Context): Point {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val bounds = wm.maximumWindowMetrics.bounds
            return Point(bounds.width(), bounds.height())
        }

        /**
         * 当前窗口的尺寸
         */
        private fun windowSize(context: Context): Point {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val bounds = wm.currentWindowMetrics.bounds
            return Point(bounds.width(), bounds.height())
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)).toInt()

        @JvmStatic
        @JvmOverloads
        fun getScreenWidth(context: Context = appContext()): Int = metrics(context).widthPixels

        @JvmStatic
        @JvmOverloads
        fun getScreenHeight(context: Context = appContext()): Int = metrics(context).heightPixels

        @JvmStatic
        fun getScreenSize(context: Context): IntArray = intArrayOf(getScreenWidth(context), getScreenHeight(context))

        @JvmStatic
        fun getRealScreenWidth(context: Context): Int = realSize(context).x

        @JvmStatic
        fun getRealScreenHeight(context: Context): Int = realSize(context).y

        @JvmStatic
        fun getPhysicalScreenWidth(context: Context): Int = getRealScreenWidth(context)

        @JvmStatic
        fun getPhysicalScreenHeight(context: Context): Int = getRealScreenHeight(context)

        @JvmStatic
        fun getDisplayWidth(context: Context): Int = getRealScreenWidth(context)

        @JvmStatic
        fun getDisplayHeight(context: Context): Int = getRealScreenHeight(context)

        @JvmStatic
        fun getWindowWidth(context: Context): Int = windowSize(context).x

        @JvmStatic
        fun getWindowHeight(context: Context): Int = windowSize(context).y

        /**
         * 屏幕高度减去状态栏与显示着的导航栏
         */
        @JvmStatic
        fun getUsableDisplayHeight(context: Context): Int {
            val navigationBar = if (isNavBarShowing(context)) getNavigationBarHeight() else 0
            return getRealScreenHeight(context) - getStatusBarHeight() - navigationBar
        }

        @JvmStatic
        fun getFoldingUsableHeight(context: Context): Int = getUsableDisplayHeight(context)

        @JvmStatic
        fun getUiOrientation(context: Context): Int = context.resources.configuration.orientation

        /**
         * 响应式布局给出的屏幕状态（折叠/展开）
         */
        @JvmStatic
        fun getUIConfigStatus(context: Context): UIConfig.Status =
            ResponsiveUIConfig.newInstance(context).uiStatus.value ?: UIConfig.Status.UNKNOWN

        @JvmStatic
        fun getStatusBarHeight(): Int = systemDimension("status_bar_height")

        @JvmStatic
        fun getNavigationBarHeight(): Int = systemDimension("navigation_bar_height")

        @JvmStatic
        fun getNavBarHeight(): Int = getNavigationBarHeight()

        @JvmStatic
        fun measureNavigationBarHeight(context: Context): Int = getNavigationBarHeight()

        /**
         * 第一次读取后记住的导航栏高度
         */
        @JvmStatic
        fun getCachedNavigationBarHeight(): Int {
            if (cachedNavigationBarHeight < 0) {
                cachedNavigationBarHeight = getNavigationBarHeight()
            }
            return cachedNavigationBarHeight
        }

        private fun systemDimension(name: String): Int {
            val resources = Resources.getSystem()
            val id = resources.getIdentifier(name, "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

        /**
         * 设置里隐藏了虚拟导航栏（全面屏手势），取值 2、3 表示隐藏
         */
        @JvmStatic
        fun isSoftNavigationBarHide(): Boolean {
            val mode = Settings.Secure.getInt(appContext().contentResolver, "hide_navigationbar_enable", 0)
            return mode == 2 || mode == 3
        }

        @JvmStatic
        fun isSoftNavigationBarHidden(): Boolean = isSoftNavigationBarHide()

        @JvmStatic
        fun isHideNavBar(): Boolean = isSoftNavigationBarHide()

        @JvmStatic
        fun isFullScreen(): Boolean = isSoftNavigationBarHide()

        /**
         * 横屏时也隐藏导航栏：取值 3 表示横竖屏都隐藏
         */
        @JvmStatic
        fun isHideNavBarInVertical(): Boolean =
            Settings.Secure.getInt(appContext().contentResolver, "hide_navigationbar_enable", 0) == 3

        @JvmStatic
        fun isSoftNavigationBarShow(): Boolean = !isSoftNavigationBarHide()

        @JvmStatic
        fun hasNavigationBar(): Boolean = !isSoftNavigationBarHide()

        @JvmStatic
        fun isNavBarShowing(context: Context): Boolean = !isSoftNavigationBarHide() && getNavigationBarHeight() > 0

        @JvmStatic
        fun isNavigationBarShown(context: Context): Boolean = isNavBarShowing(context)

        @JvmStatic
        @JvmOverloads
        fun isLargeScreen(context: Context = appContext()): Boolean =
            context.resources.configuration.screenWidthDp >= LARGE_SCREEN_WIDTH_DP

        @JvmStatic
        fun isSplitLayout(context: Context): Boolean = isLargeScreen(context)

        /**
         * 平板：不是折叠屏而最短边不小于 600dp
         */
        @JvmStatic
        fun isTabletDevice(context: Context): Boolean =
            !isFoldScreenDevice(context) &&
                    context.resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_WIDTH_DP

        /**
         * 带铰链角度传感器的设备是折叠屏
         */
        @JvmStatic
        @JvmOverloads
        fun isFoldScreenDevice(context: Context = appContext()): Boolean =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)

        @JvmStatic
        fun isFoldOrIsTriFoldDevice(): Boolean = isFoldScreenDevice()

        @JvmStatic
        fun isFoldOrTablet(context: Context): Boolean = isFoldScreenDevice(context) || isTabletDevice(context)

        /**
         * 折叠屏处于展开状态：最短边不小于 600dp
         */
        @JvmStatic
        fun isUnfolded(context: Context): Boolean =
            isFoldScreenDevice(context) &&
                    context.resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_WIDTH_DP

        @JvmStatic
        fun isNotUnfolded(context: Context): Boolean = !isUnfolded(context)

        @JvmStatic
        fun checkUnfolded(context: Context): Boolean = isUnfolded(context)

        @JvmStatic
        fun isFoldScreenUnfolded(): Boolean = isUnfolded(appContext())

        @JvmStatic
        fun isFoldingModeActive(): Boolean = isUnfolded(appContext())

        @JvmStatic
        fun isFoldingModeEnabled(): Boolean = isFoldingModeActive()

        /**
         * 折叠状态：1 展开，0 折叠或不是折叠屏
         */
        @JvmStatic
        fun getFoldingMode(): Int = if (isFoldingModeActive()) 1 else 0

        /**
         * 竖向折叠（A 型）与横向翻盖（B 型）的小屏折叠机：这两种机型只由厂商系统标出，普通设备都不是
         */
        @JvmStatic
        fun isModelTypeA(): Boolean = false

        @JvmStatic
        fun isModelTypeB(): Boolean = false
    }
}
