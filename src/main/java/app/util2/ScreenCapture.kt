/*
 * Takes a screenshot as a Bitmap, choosing the implementation by OS version: OplusScreenCapture
 * through captureArea on the newest branch, otherwise ScreenshotAboveT or ScreenshotLegacy.
 * captureArea has two modes. When width or height is zero it captures layers of the longshot
 * window at frame scale 1, keeping the crop's own size. Otherwise it captures the display scaled
 * to width by height. Any Throwable during capture is logged and turned into a null result.
 */
package app.util2

import app.util2.Logger as LogUtil
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.OplusWindowManager
import android.view.SurfaceControl
import app.captureerror.CaptureException
import app.legacycapture.ScreenshotLegacy
import app.surfacecapture.ScreenshotAboveT
import com.oplus.screenshot.OplusScreenCapture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

object ScreenCapture {

    /**
     * Captures a specific area of the screen.
     *
     * @param sourceCrop The area to capture, defined by a {@link Rect}.
     * @param width capture bitmap's (destWidth/scaledWidth)(px)
     * @param height capture bitmap's (destHeight/scaledHeight)(px)
     *
     * Note: To bitmap size is best not to exceed sourceCrop
     *
     * @return mirror screen bitmap.
     */
    @JvmStatic
    fun captureArea(sourceCrop: Rect, width: Int, height: Int): Bitmap? {
        return try {
            val instance = OplusScreenCapture.getInstance()
            // A zero in either dimension means there is no target size, so the layer path is
            // taken; for example, width 0 with height 500 still captures at the crop's size.
            if (width == 0 || height == 0) {
                val windowManager = OplusWindowManager()
                val displayToken: SurfaceControl = windowManager.getLongshotWindowByTypeForR(-1)
                instance.captureLayers(
                    OplusScreenCapture.LayerCaptureArgs.Builder(displayToken)
                        .setSourceCrop(sourceCrop)
                        .setFrameScale(1f)
                        .setPixelFormat(PixelFormat.RGBA_8888)
                        .build()
                )?.asBitmap()
            } else {
                instance.captureDisplay(
                    OplusScreenCapture.DisplayCaptureArgs.Builder(0)
                    .setSourceCrop(sourceCrop)
                    .setSize(width, height)
                    .build()
                )?.asBitmap()
            }
        } catch (e: Throwable) {
            LogUtil.error("OplusSurfaceControl", "captureDisplay, captureDisplay failed: " + e.message)
            null
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, CaptureException::class)
    fun screenshot(
        rect: Rect?,
        width: Int,
        height: Int,
        rotation: Int,
        displayIndex: Int,
    ): Bitmap? {
        // isOverV is checked first, so that branch wins whenever both version checks would hold.
        return if (OsVersion.isOverV()) {
            LogUtil.debug("OplusSurfaceControl", "screenshot, isOverV")
            var bitmap: Bitmap? = null
            // runBlocking holds the calling thread until the IO coroutine finishes, so screenshot
            // stays synchronous even though the capture runs on the IO dispatcher. In this branch
            // rotation and displayIndex are not used, and a null rect returns null without
            // capturing.
            runBlocking {
                val async = async(Dispatchers.IO) {
                    rect?.let {
                        bitmap = captureArea(it, width, height)
                    }
                }
                async.await()
            }
            LogUtil.debug("OplusSurfaceControl", "screenshot-Bitmap$bitmap")
            bitmap
        } else if(OsVersion.isAboveT()) {
            LogUtil.debug("OplusSurfaceControl", "screenshot, isAboveT")
            ScreenshotAboveT.screenshot(rect,width, height,rotation,displayIndex)
        }
        else {
            LogUtil.debug("OplusSurfaceControl", "screenshot")
            ScreenshotLegacy.screenshot(rect,width, height,rotation,displayIndex)
        }
    }
}
