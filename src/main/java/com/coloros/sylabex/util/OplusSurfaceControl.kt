/*
 * Captures the screen into a Bitmap, choosing a method by platform version. On the newest branch,
 * screenshot runs captureDisplay on the IO dispatcher and blocks the caller until it finishes;
 * older versions delegate to pc.a_2.a or c8.a_2.g with the crop, size, display and rotation.
 * captureDisplay captures the longshot window layer through OplusScreenCapture and turns any
 * failure into null.
 */
package com.coloros.sylabex.util

import app.util2.Logger as LogUtil
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.OplusWindowManager
import android.view.SurfaceControl
import com.oplus.screenshot.OplusScreenCapture
import com.oplus.screenshot.OplusScreenCapture.LayerCaptureArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * 截屏相关
 */
@SuppressLint("DiscouragedPrivateApi,PrivateApi")
object OplusSurfaceControl {
    /**
     * 长截屏
     */
    @JvmStatic
    fun captureDisplay(sourceCrop: Rect, width: Int, height: Int, excludeLayers: Array<SurfaceControl?>?): Bitmap? {
        // Any Throwable, including from the window or capture service, is logged and becomes null,
        // so callers only ever see a Bitmap or null.
        return try {
            val instance = OplusScreenCapture.getInstance()
            // A zero width or height selects the plain capture without excluded layers; otherwise
            // the size values are not used further and only select this branch.
            if (width == 0 || height == 0) {
                val longshotWindow = OplusWindowManager().getLongshotWindowByTypeForR(-1)
                val launchCaptureArgs = LayerCaptureArgs.Builder(longshotWindow)
                        .setSourceCrop(sourceCrop).setFrameScale(1.0f).setPixelFormat(1).build()
                instance.captureLayers(launchCaptureArgs)?.asBitmap()
            } else {
                LogUtil.debug("OplusSurfaceControl", "excludeLayers: $excludeLayers")
                val longshotWindow = OplusWindowManager().getLongshotWindowByTypeForR(-1)
                val builder = LayerCaptureArgs.Builder(longshotWindow)
                builder.setSourceCrop(sourceCrop).setFrameScale(1.0f)
                builder.setPixelFormat(1).build()
                // A null array leaves the builder's excluded layers unset.
                if (excludeLayers !== null) {
                    builder.setExcludeLayers(excludeLayers)
                }
                instance.captureLayers(builder.build())?.asBitmap()
            }
        } catch (e: Throwable) {
            LogUtil.error("OplusSurfaceControl", "captureDisplay, captureDisplay failed: " + e.message)
            null
        }
    }

    /**
     * 截屏
     * 根据不同版本选择不同的方式
     */
    @JvmStatic
    @Throws(b8.a_2::class, InterruptedException::class)
    fun screenshot(sourceCrop: Rect?, width: Int, height: Int, displayId: Int, rotation: Int, excludeLayers: Array<SurfaceControl?>?): Bitmap? {
        if (VersionCheck.isOverV) {
            LogUtil.debug("OplusSurfaceControl", "screenshot, isOverV")
            var resultBitmap: Bitmap? = null
            // runBlocking holds the calling thread until the IO task ends, so resultBitmap is
            // assigned before it is logged and returned.
            runBlocking {
                val workCoroutineScope = async(Dispatchers.IO) {
                    // A null sourceCrop skips the capture entirely and the method returns null.
                    sourceCrop?.let {
                        resultBitmap = captureDisplay(it, width, height, excludeLayers)
                    }
                }
                workCoroutineScope.await()
            }
            LogUtil.debug("OplusSurfaceControl", "screenshot-Bitmap$resultBitmap")
            return resultBitmap
        } else if (VersionCheck.isAboveT) {
            LogUtil.debug("OplusSurfaceControl", "screenshot, isAboveT")
            return pc.a_2.a(sourceCrop, width, height, displayId, rotation)
        } else {
            LogUtil.debug("OplusSurfaceControl", "screenshot")
            return c8.a_2.g(sourceCrop, width, height, displayId, rotation)
        }
    }
}
