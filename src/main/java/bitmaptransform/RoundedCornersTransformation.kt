/*
 * Paints a source bitmap onto a bitmap of the same size, taken from Glide's pool or newly created,
 * as a rounded rectangle through a bitmap shader, then strokes an optional border with the same
 * corner radius. The radius and border width feed both the drawing and the disk cache key, so
 * changing either gives a separate cache entry. The requested outWidth and outHeight are not used,
 * so the output always keeps the source bitmap's dimensions.
 */
package bitmaptransform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.coloros.sylabex.R
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundedCornersTransformation(
        context: Context,
        private val radius: Float = context.resources.getDimension(R.dimen.large_corner_radius),
        borderWidth: Float = 1f
) : BitmapTransformation() {

    /**
     * Stays null when borderWidth is zero or negative; then no stroke is drawn and the cache key
     * records a width of 0.
     */
    private val borderPaint: Paint? = if (borderWidth > 0) {
        Paint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.card_outline_border_color)
            strokeWidth = borderWidth
            style = Paint.Style.STROKE
        }
    } else null

    /**
     * Writes the radius and border width into the key, so cache entries are told apart by them.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Example: radius 12 and border 1 give the string
        // "bitmaptransform.RoundedCornersTransformation12.0,1.0".
        messageDigest.update(("bitmaptransform.RoundedCornersTransformation" + radius + "," +
                (borderPaint?.strokeWidth ?: 0f)).toByteArray(Charsets.UTF_8))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // roundBitmap returns null only for a null bitmap, and toTransform is declared non-null
        // here.
        return roundBitmap(pool, toTransform, radius, borderPaint)!!
    }

    companion object RoundedBitmapCompanion {
        private fun roundBitmap(pool: BitmapPool, bitmap: Bitmap?, radius: Float, paint: Paint?): Bitmap? {
            if (bitmap == null) return null

            // A pooled bitmap may still hold pixels from its last use, which is why the canvas is
            // cleared before drawing.
            val output = pool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                    ?: Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

            // The rectangle below matches the bitmap's size, so the shader draws each pixel once
            // without stretching.
            val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val bitmapPaint = Paint().apply {
                isAntiAlias = true
                setShader(shader)
            }

            val rect = RectF(0f, 0f, output.width.toFloat(), output.height.toFloat())

            Canvas(output).apply {
                // Clearing to transparent keeps the areas outside the rounded corners see-through,
                // even on a reused bitmap.
                drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                drawRoundRect(rect, radius, radius, bitmapPaint)
                if (paint != null) {
                    // The stroke is centred on the rectangle's edge, so half of its width falls
                    // outside the bitmap and is clipped.
                    drawRoundRect(rect, radius, radius, paint)
                }
                // Detaches the canvas from the output before the bitmap is handed back.
                setBitmap(null)
            }
            return output
        }
    }
}
