/*
 * Glide transformation that scales the source to cover a square whose side is the smaller
 * requested dimension, clips it to a circle and strokes a coloured ring around it. transform first
 * brings the source into an alpha-capable config, then draws an opaque mask circle, draws the
 * image with SRC_IN so only pixels over the mask survive, and finally draws the border. equals,
 * hashCode and updateDiskCacheKey all derive from the border colour and width held in borderPaint,
 * so instances with equal values share cached results.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * A [BitmapTransformation] that crops an image into a circle and adds a border with
 * the given color and width inside the circle.
 */
class CircleBorderCrop(
    borderColor: Int,
    borderWidth: Float
) : BitmapTransformation() {

    /**
     * The mask and image paints carry no per-instance settings, so all instances share them.
     */
    companion object {
        /**
         * Written first into the disk cache key to tell this transformation's output apart from
         * others.
         */
        private val ID_BYTES = "com.coloros.sylabex.util.transforms.CircleBorderCrop".toByteArray(Key.CHARSET)

        private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        /**
         * SRC_IN keeps source pixels only where the destination already has alpha, which is inside
         * the mask circle.
         */
        private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            .apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }

        /**
         * Returns the input itself when its config already matches, otherwise a pooled copy that
         * transform must return to the pool.
         */
        private fun convertToConfig(pool: BitmapPool, bitmap: Bitmap): Bitmap {
            val config = chooseConfig(bitmap)
            if (config == bitmap.config) return bitmap
            val bmp = pool.get(bitmap.width, bitmap.height, config)
            Canvas(bmp).drawBitmap(bitmap, 0f, 0f, null)
            return bmp
        }

        /**
         * Half-float input stays RGBA_F16 and every other config becomes ARGB_8888, so the result
         * can hold transparent corners.
         */
        private fun chooseConfig(bitmap: Bitmap): Bitmap.Config {
            if (Bitmap.Config.RGBA_F16 == bitmap.config) return Bitmap.Config.RGBA_F16
            return Bitmap.Config.ARGB_8888
        }
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        color = borderColor
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    override fun transform(pool: BitmapPool, inBitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Example: output 200x300 gives size 200 and r 100; input 400x100 gives scaleX 0.5 and
        // scaleY 2, so maxScale 2 scales it to 800x200 at left -300, top 0, covering the square
        // centred.
        val size: Int = outWidth.coerceAtMost(outHeight)
        val r: Float = size.toFloat() / 2f
        val width: Int = inBitmap.width
        val height: Int = inBitmap.height
        val scaleX: Float = size.toFloat() / width
        val scaleY: Float = size.toFloat() / height
        val maxScale: Float = scaleX.coerceAtLeast(scaleY)
        val scaledWidth: Float = maxScale * width
        val scaledHeight: Float = maxScale * height
        val left: Float = (size - scaledWidth) / 2
        val top: Float = (size - scaledHeight) / 2
        val destRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

        val toTransform = convertToConfig(pool, inBitmap)
        // The result is square and gets setHasAlpha so the area outside the circle stays
        // transparent.
        val result: Bitmap = pool.get(size, size, chooseConfig(inBitmap))
        result.setHasAlpha(true)
        val borderWidth = borderPaint.strokeWidth

        val canvas = Canvas(result)
        // Draw a circle for the image mask.
        canvas.drawCircle(r, r, r - borderWidth, maskPaint)
        // Draw the image into the circle.
        canvas.drawBitmap(toTransform, null, destRect, imagePaint)
        // Draw the border at the edge of the circle image.
        canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint)
        // Detaches the result bitmap from the canvas once drawing is done.
        canvas.setBitmap(null)

        // Only the temporary converted copy goes back to the pool, because inBitmap is not owned
        // here.
        if (toTransform != inBitmap) {
            pool.put(toTransform)
        }

        return result
    }

    override fun equals(other: Any?): Boolean = other is CircleBorderCrop &&
        other.borderPaint.color == borderPaint.color &&
        other.borderPaint.strokeWidth == borderPaint.strokeWidth

    override fun hashCode(): Int {
        // Combines the colour and the float bits of the width on a fixed seed.
        return 31 * (31 * 465034820 + borderPaint.color) + borderPaint.strokeWidth.toBits()
    }

    /**
     * Appends the id, then 8 bytes holding the colour int and the width float in ByteBuffer's
     * big-endian order.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            ByteBuffer.allocate(8).putInt(borderPaint.color).putFloat(borderPaint.strokeWidth).array()
        )
    }
}
