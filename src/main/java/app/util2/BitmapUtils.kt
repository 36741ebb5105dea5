/*
 * Holds two bitmap helpers on a companion object, and both take null and return null for it. One
 * cuts a bitmap down to the split-screen rectangle while split or pocket mode is active. The other
 * scales a bitmap down by a single factor so that its larger side matches the matching requested
 * bound. No state is kept between calls.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.Matrix
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.SplitAreaUtil

class BitmapUtils {

    companion object BitmapTransforms {
        /**
         * 分屏状态下裁剪为分屏区域，否则复制原图
         */
        fun cropToVisibleArea(bitmap: Bitmap?): Bitmap? {
            // If split mode is active but the split rectangle is unavailable, the whole bitmap is
            // passed to createBitmap instead, so any non-null input still yields a bitmap.
            var result = bitmap
            if (CommonUtils.isInSplitScreenOrPocket()) {
                result = bitmap?.let { bitmapNotNull ->
                    SplitAreaUtil.getSplitRect()?.let {
                        // Left and top are clamped to 0, and width and height are clamped to what
                        // remains of the bitmap, so the crop stays inside it. For example, rect
                        // (-10,200)-(1080,1200) on a 1080x2400 bitmap gives x 0, y 200, width
                        // min(1090,1080)=1080 and height min(1000,2200)=1000.
                        val left = it.left.coerceAtLeast(0)
                        val top = it.top.coerceAtLeast(0)
                        Bitmap.createBitmap(
                            bitmapNotNull,
                            left,
                            top,
                            it.width().coerceAtMost(bitmapNotNull.width - left),
                            it.height().coerceAtMost(bitmapNotNull.height - top),
                            null,
                            false
                        )
                    } ?: Bitmap.createBitmap(
                        bitmapNotNull, 0, 0,
                        bitmapNotNull.width, bitmapNotNull.height,
                        null,
                        false
                    )
                }
            } else {
                result = bitmap?.let { bitmapNotNull ->
                    Bitmap.createBitmap(
                        bitmapNotNull, 0, 0, bitmapNotNull.width, bitmapNotNull.height,
                        null,
                        false
                    )
                }
            }
            return result
        }

        /**
         * 调整图片分辨率
         */
        fun resizeBitmap(bitmapOld: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
            var bitmap = bitmapOld
            // A null or recycled input returns null.
            if (bitmap == null || bitmap.isRecycled) return null
            val width = bitmap.width
            val height = bitmap.height
            // Scaling is skipped only when both sides are strictly smaller than the bounds. A
            // bitmap that is smaller on one side but larger or equal on the other is still scaled.
            if (width < newWidth && height < newHeight) {
                Logger.logDebug("resizeBitmap", "no need to resize!")
                return bitmapOld
            }
            // The factor comes from the wider side. A 2000x1000 bitmap with bounds 1000x1000 gives
            // 1000/2000=0.5, so the result is 1000x500. Square and portrait bitmaps use
            // newHeight/height, and both axes share one factor, which keeps the aspect ratio.
            var top = if (width > height) newWidth.toFloat() else newHeight.toFloat()
            var down = if (width > height) width.toFloat() else height.toFloat()
            val scaleWidth = top / down
            val scale = Matrix()
            scale.postScale(scaleWidth, scaleWidth)
            if (!bitmap.isRecycled) {
                try {
                    bitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, width, height,
                            scale, true)
                } catch (ae: Throwable) {
                    // Any Throwable from createBitmap, out-of-memory errors included, makes the
                    // result null.
                    bitmap = null
                    Logger.logDebug("BitmapUtils",
                        "ScannerRequest resizeBitmap error:" + ae.message)
                }
            } else {
                return null
            }
            return bitmap
        }
    }
}
