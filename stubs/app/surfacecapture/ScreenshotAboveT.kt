// Stand-in for the platform's display screenshot on Android 13/14 (a hidden SurfaceControl API): it hands over the
// same picture as the vendor capture stand-in, the file the setting sylabex.screen names.
package app.surfacecapture

import android.graphics.Bitmap
import android.graphics.Rect
import com.oplus.screenshot.OplusScreenCapture

object ScreenshotAboveT {
    @JvmStatic
    fun screenshot(rect: Rect?, width: Int, height: Int, rotation: Int, displayIndex: Int): Bitmap? =
        OplusScreenCapture.getInstance().captureDisplay(
            OplusScreenCapture.DisplayCaptureArgs.Builder(displayIndex).setSourceCrop(rect ?: Rect()).setSize(width, height).build()
        )?.asBitmap()
}
