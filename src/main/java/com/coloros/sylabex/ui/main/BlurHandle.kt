/*
 * Gives a view a blurred, rounded background through ViewRootManager, with an overlay color chosen
 * by blur support and night mode. applyViewBlur scales the default blur radius, sets the corner
 * radius and color, and installs the blur drawable as the background when one is returned. Any
 * exception in these steps is swallowed by runCatching, and since the background is set last, a
 * failure leaves it unchanged.
 */
package com.coloros.sylabex.ui.main

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.util2.Logger.logDebug
import com.coloros.sylabex.util.ResourceUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.view.ViewRootManager

object BlurHandle {

    private const val TAG = "BlurHandle"
    private const val DEF_BLUR_RADIUS = 220

    private fun isSupportedGaussBlur(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Reads the window manager's current cross-window blur state, which can be off even on
        // releases that support the call.
        return windowManager.isCrossWindowBlurEnabled()
    }

    private fun getOverlayColor(context: Context): Int {
        // isCrossWindowBlurEnabled exists from API 31 (S), so older releases always take the
        // no-blur colors.
        val isSupportedGaussBlur = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isSupportedGaussBlur(context)
        } else {
            false
        }
        logDebug(TAG, "applyViewBlurIfSupport isSupGauss WM: $isSupportedGaussBlur")
        val isDark = COUIDarkModeUtil.isNightMode(context)

        // Four colors in total: a no-blur pair and a blur pair, each split by night mode.
        return if (!isSupportedGaussBlur) {
            if (isDark) ResourceUtil.getColor(2131101912) else ResourceUtil.getColor(
                2131101911
            )
        } else {
            if (isDark) ResourceUtil.getColor(2131099827) else ResourceUtil.getColor(
                2131099826
            )
        }
    }

    fun applyViewBlur(view: View, radius: Float, ratioBlurRadius: Float = 1f) {
        runCatching {
            val context = view.context
            val overlayColor = getOverlayColor(context)
            ViewRootManager(view).also { viewRootManager ->
                viewRootManager.apply {
                    // The default 220 is scaled by ratioBlurRadius and truncated. For example, 0.5
                    // gives 110 and 0.333 gives 73.
                    setBlurRadius((ratioBlurRadius * DEF_BLUR_RADIUS).toInt())
                    setCornerRadius(radius)
                    setColor(overlayColor)
                    getBackgroundBlurDrawable()?.let {
                        view.background = it
                    }
                }
            }
        }
    }
}
