package app.music

import android.graphics.Bitmap
import android.graphics.Rect
import app.util2.Logger
import app.util2.ScreenCapture
import java.util.concurrent.ConcurrentHashMap

/**
 * Screenshots of the screen the overlay was called on: the last capture, and the capture kept for
 * each trigger request (its request code) until [clear].
 */
object ScreenShotCache {
    private const val TAG = "ScreenShotCache"

    private val requestBitmaps = ConcurrentHashMap<Long, Bitmap>()

    @Volatile
    private var screenShot: Bitmap? = null

    /** Captures the whole display at its own size now; null when the capture fails. */
    @JvmStatic
    fun capture(): Bitmap? {
        val bitmap = try {
            ScreenCapture.screenshot(Rect(), 0, 0, 0, 0)
        } catch (e: Exception) {
            Logger.error(TAG, "capture failed", e)
            null
        }
        if (bitmap != null) screenShot = bitmap
        return bitmap
    }

    /** The last screenshot taken, or null. */
    @JvmStatic
    fun getScreenShot(): Bitmap? = screenShot

    /** The screenshot kept for this request, or null when none was loaded. */
    @JvmStatic
    fun getBitmap(requestCode: Long): Bitmap? = requestBitmaps[requestCode]

    /** The screenshot for this request: the kept one when [useCache] holds, else a new capture kept for it. */
    @JvmStatic
    fun loadBitmap(requestCode: Long, useCache: Boolean): Bitmap? {
        if (useCache) requestBitmaps[requestCode]?.let { return it }
        val bitmap = capture() ?: return null
        requestBitmaps[requestCode] = bitmap
        return bitmap
    }

    @JvmStatic
    fun clear() {
        requestBitmaps.clear()
        screenShot = null
    }
}
