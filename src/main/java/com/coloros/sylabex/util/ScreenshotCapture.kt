package com.coloros.sylabex.util

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.OplusWindowManager
import android.view.SurfaceControl
import app.util2.Logger
import com.oplus.screenshot.OplusScreenCapture

/**
 * 全屏截图：截取整个屏幕，去掉给定的图层（侧边栏、导航栏等）
 */
object ScreenshotCapture {

    @JvmStatic
    fun capture(excludeLayers: Array<SurfaceControl>): Bitmap? {
        return try {
            val screen = OplusWindowManager().getLongshotWindowByTypeForR(-1)
            OplusScreenCapture.getInstance().captureLayers(
                OplusScreenCapture.LayerCaptureArgs.Builder(screen)
                    .setSourceCrop(Rect())
                    .setFrameScale(1f)
                    .setPixelFormat(PixelFormat.RGBA_8888)
                    .setExcludeLayers(excludeLayers)
                    .build()
            )?.asBitmap()
        } catch (e: Throwable) {
            Logger.error("ScreenshotCapture", "capture failed: ${e.message}")
            null
        }
    }
}
