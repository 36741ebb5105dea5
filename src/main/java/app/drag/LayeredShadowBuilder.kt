/*
 * Builds a drag shadow from one or more bitmaps stacked as rounded cards, with a count badge when
 * more than one item is dragged. The framework calls onProvideShadowMetrics first; it sizes the
 * shadow and fills drawRects through DragShadowUtils. onDrawShadow then needs one rect per bitmap
 * and paints them from the last index to the first, so index 0 ends up on top. Each layer gets a
 * card shadow, a rounded clip and its bitmap. A single bitmap of type 2 switches to card mode,
 * which drops the corner rounding.
 */
package app.drag

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import app.shadow.ShadowDrawable
import app.shadow.ShapeModelBuilder
import app.supertext.util.SuperTextLog
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * count is kept apart from bitmaps.size: it is the badge number, and with several bitmaps it is
 * what computeLayersSize sizes the layout from.
 */
class LayeredShadowBuilder(
    private val bitmaps: List<ShadowBitmap>,
    private val count: Int,
    private val context: Context
) : View.DragShadowBuilder(), DragListener {
    private val shadowRect = Rect()
    /**
     * Index-aligned with bitmaps and empty until onProvideShadowMetrics fills it; onDrawShadow
     * refuses to draw while the sizes differ.
     */
    private val drawRects = mutableListOf<RectF>()
    private val clipPath = Path()
    private val paint = Paint().apply {
        isAntiAlias = true
        // 0.85 × 255 = 216.75, truncated to 216, so every layer and crop is drawn slightly
        // translucent.
        alpha = (0.85f * 255).toInt()
    }
    private var cardMode = false
    private val cardRadius =
        context.resources.getDimension(com.oplus.supertext.ostatic.R.dimen.collection_drag_shadow_card_radius)
    private val cardElevation =
        context.resources.getDimension(com.oplus.supertext.ostatic.R.dimen.collection_drag_shadow_card_elevation)

    /**
     * Card mode is set only for exactly one bitmap whose type is 2; several bitmaps never use it.
     */
    init {
        if (bitmaps.size == 1) {
            if (bitmaps.first().type == 2) {
                cardMode = true
            }
        }
    }

    /**
     * Center-crops the source so its aspect ratio matches the target, keeping the full length of
     * the constraining side. For a 200×100 source and a 100×100 target, realRatio 2 > 1,
     * half-width l = 100 × 1 / 2 = 50, and the crop is left 50, right 150, top 0, bottom 100. It
     * assumes rect starts at (0, 0), since it copies rect.bottom or rect.right as the far edge.
     */
    private fun computeCropRect(rect: Rect, f: RectF): Rect {
        val tempRect = Rect()
        val realRatio = rect.width().toFloat() / rect.height()
        val targetRatio = f.width() / f.height()
        if (realRatio > targetRatio) {
            tempRect.top = 0
            tempRect.bottom = rect.bottom
            val l = (rect.height() * targetRatio) / 2f
            tempRect.left = (rect.exactCenterX() - l).roundToInt()
            tempRect.right = (rect.exactCenterX() + l).roundToInt()
        } else {
            tempRect.left = 0
            tempRect.right = rect.right
            val l = (rect.width() / targetRatio) / 2f
            tempRect.top = (rect.exactCenterY() - l).roundToInt()
            tempRect.bottom = (rect.exactCenterY() + l).roundToInt()
        }
        return tempRect
    }

    private fun drawBitmap(index: Int, f: RectF, canvas: Canvas) {
        val shadowBitmap = bitmaps[index]
        val drawRect = Rect(0, 0, shadowBitmap.width, shadowBitmap.height)
        SuperTextLog.debug(TAG, "drawBitmap: $drawRect in $f")
        // Type 2 bitmaps are cropped to fill f without distortion; all other types are stretched
        // whole into f.
        if (shadowBitmap.type == 2) {
            //裁切完全
            val computeCropRect = computeCropRect(drawRect, f)
            canvas.drawBitmap(shadowBitmap.bitmap, computeCropRect, f, paint)
        } else {
            canvas.drawBitmap(shadowBitmap.bitmap, drawRect, f, paint)
        }
    }

    private fun drawBitmapWithShadow(index: Int, drawArea: RectF, canvas: Canvas) {
        // The save/restore pair keeps this layer's clip from cutting the layers drawn after it.
        canvas.save()
        val radius = if (cardMode) {
            0f
        } else {
            //每往下一层，圆角按 0.9 递减
            val scale = 0.9.pow(index.toDouble())
            SuperTextLog.debug(TAG, "drawBitmapAndShadow: $scale $drawArea")
            (scale * cardRadius).toFloat()
        }
        // The shadow is painted before the clip is applied, so the part falling outside the
        // rounded card is not clipped away.
        drawCardShadow(radius, drawArea, canvas)
        clipPath.reset()
        clipPath.addRoundRect(drawArea, radius, radius, Path.Direction.CCW)
        canvas.clipPath(clipPath)
        drawBitmap(index, drawArea, canvas)
        canvas.restore()
    }

    /**
     * Creates a fresh shape and ShadowDrawable on every call and paints it over area rounded
     * outward to whole pixels; the fill is tinted transparent so only the shadow color shows.
     */
    private fun drawCardShadow(radius: Float, area: RectF, canvas: Canvas) {
        ShapeModelBuilder().setCornerRadius(radius).run {
            ShadowDrawable(context, this).apply {
                this.setTint(Color.TRANSPARENT)
                setShadowColor(
                    context.resources.getColor(
                        com.oplus.supertext.ostatic.R.color.collection_card_shadow,
                        null
                    )
                )
                constantState.setPaintStyle(Paint.Style.FILL)
                setElevation(cardElevation)
                bounds = Rect().apply {
                    area.roundOut(this)
                }
                draw(canvas)
            }
        }
    }

    private fun drawCountBadge(canvas: Canvas) {
        val textView =
            View.inflate(context, com.oplus.supertext.ostatic.R.layout.collection_drag_text_tips, null) as TextView
        textView.text = count.toString()

        val itemHeight =
            context.resources.getDimensionPixelSize(com.oplus.supertext.ostatic.R.dimen.collection_drag_shadow_card_num_height)
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
        // The first pass uses an unspecified width to find the natural width of the text at the
        // fixed badge height.
        textView.measure(widthMeasureSpec, heightMeasureSpec)
        //根据实际宽度，动态控制最终宽度
        val widthMeasureSpec2 =
            View.MeasureSpec.makeMeasureSpec(
                max(textView.measuredWidth, itemHeight),
                View.MeasureSpec.EXACTLY
            )
        val heightMeasureSpec2 =
            View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
        textView.measure(widthMeasureSpec2, heightMeasureSpec2)
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        textView.invalidate()

        val countRect = Rect(0, 0, textView.measuredWidth, textView.measuredHeight)
        val countBmp = Bitmap.createBitmap(countRect.width(), countRect.height(), Bitmap.Config.ARGB_8888)
        textView.draw(Canvas(countBmp))
        val margin =
            context.resources.getDimensionPixelSize(com.oplus.supertext.ostatic.R.dimen.collection_drag_shadow_card_num_width_margin)

        // Puts the badge's right edge margin pixels past the top card's right edge and its top
        // margin pixels above it: with right 300, top 20, width 40 and margin 8, it lands at (268,
        // 12).
        countRect.offsetTo(
            (drawRects.first().right - countRect.width() + margin).toInt(),
            (drawRects.first().top - margin).toInt()
        )
        SuperTextLog.debug(TAG, "drawCount: in $countRect")
        canvas.drawBitmap(countBmp, null, countRect, null)
    }

    override fun onDragStart() {
    }

    override fun onDragEnd() {
    }

    override fun onDrawShadow(canvas: Canvas) {
        if (bitmaps.isEmpty()) {
            SuperTextLog.error(TAG, "onDrawShadow: empty bitmap")
            return
        }
        if (bitmaps.size != drawRects.size) {
            SuperTextLog.error(TAG, "onDrawShadow: not same size with bitmap and drawRect")
            return
        }

        //从最底层开始绘制，第一张图在最上面
        for (index in bitmaps.indices.reversed()) {
            drawBitmapWithShadow(index, drawRects[index], canvas)
        }
        // With count 1 or less no badge is drawn; drawCountBadge reads drawRects.first(), which
        // the size checks above guarantee exists.
        if (count > 1) {
            drawCountBadge(canvas)
        }
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        // With no bitmaps, the out points keep whatever values the framework passed in.
        if (bitmaps.isEmpty()) {
            return
        }
        if (bitmaps.size == 1) {
            val bitmap = bitmaps.first()
            bitmap.run {
                val sourceSize = Point(width, height)
                val newSize = DragShadowUtils.scaleShadowSize(context, sourceSize)
                shadowRect.set(0, 0, newSize.x, newSize.y)

                // The single rect starts as the full scaled shadow area before layoutDrawRects
                // places it inside shadowRect.
                drawRects.add(RectF(shadowRect))
                DragShadowUtils.layoutDrawRects(context, shadowRect, drawRects)
                val coordinate = DragShadowUtils.getTouchPoint(drawRects.first())
                outShadowSize.set(shadowRect.width(), shadowRect.height())
                outShadowTouchPoint.set(coordinate.x, coordinate.y)
            }
        } else {
            // The returned point gives the shadow width and height; drawRects is handed to it and
            // must end up with one rect per bitmap for onDrawShadow to draw.
            DragShadowUtils.computeLayersSize(
                context, count, drawRects
            ).run {
                shadowRect.set(0, 0, x, y)
                DragShadowUtils.layoutDrawRects(context, shadowRect, drawRects)
                val coordinate = DragShadowUtils.getTouchPoint(drawRects.first())
                outShadowSize.set(shadowRect.width(), shadowRect.height())
                outShadowTouchPoint.set(coordinate.x, coordinate.y)
            }
        }
    }

    /**
     * type selects cropping in drawBitmap and, for a lone bitmap, card mode; width and height are
     * read live from the bitmap.
     */
    data class ShadowBitmap(val bitmap: Bitmap, val type: Int) {
        val height: Int
            get() = bitmap.height
        val width: Int
            get() = bitmap.width
    }

    companion object {
        private const val TAG = "LayersShadowBuilder"
    }
}
