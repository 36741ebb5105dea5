package helper

import android.graphics.Rect

/**
 * Holds the area the user chose on the clip screen, and when, for the main dialog to read.
 */
object DataManager {
    private val clipData = ClipData()

    fun getClipData(): ClipData = clipData

    class ClipData {
        private var clipRect: Rect? = null
        private var clipTime: Long = 0L

        fun getClipRect(): Rect? = clipRect

        fun setClipRect(rect: Rect?) {
            clipRect = rect?.let { Rect(it) }
        }

        fun setClipTime(time: Long) {
            clipTime = time
        }
    }
}
