/*
 * Geometry and rendering helpers for drag shadows. Text shadows are made by inflating a TextView,
 * measuring it and laying it out by hand, then drawing it into a bitmap. Image shadows wrap an
 * existing bitmap. computeLayersSize stacks up to three shrinking card rects, and layoutDrawRects
 * pads that area. scaleShadowSize chooses a scale by area tier. getTouchPoint and adjustTouchPoint
 * share one anchor.
 */
package app.drag

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oplus.supertext.ostatic.R
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import app.supertext.util.DisplayHelperFactory
import app.supertext.util.SuperTextLog

internal object DragShadowUtils {

    /**
     * Widens global by twice the padding on the right and bottom, then shifts every item rect by
     * the padding, so each rect gets a padding-wide margin on all four sides. Example: with
     * padding 8, global 0,0,100,120 becomes 0,0,116,136, and a rect at 0,0 moves to 8,8.
     */
    @JvmStatic
    fun layoutDrawRects(context: Context, global: Rect, list: List<RectF>) {
        val padding: Int = context.resources.getDimensionPixelSize(R.dimen.collection_drag_shadow_extend)
        val offset = padding.toFloat()
        global.right = global.right + 2 * padding
        global.bottom = global.bottom + 2 * padding
        for (itemRect in list) {
            itemRect.offset(offset, offset)
        }
    }

    /**
     *
     * 创建普通的阴影, 按照shadow的测量宽高, 创建bitmap, 支持阴影为图片或者文字, 使用这个即可.
     */
    @JvmStatic
    fun captureBitmap(shadowView: View): Bitmap {
        // The view must already be measured and laid out. A zero measured width or height makes
        // createBitmap throw.
        val shadowSize = Point()
        shadowSize.set(shadowView.measuredWidth, shadowView.measuredHeight)
        val bitmap = Bitmap.createBitmap(shadowSize.x, shadowSize.y, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        shadowView.draw(canvas)
        return bitmap
    }

    // type 2: image shadow
    @JvmStatic
    fun createShadowItem(bitmap: Bitmap): LayeredShadowBuilder.ShadowBitmap {
        return LayeredShadowBuilder.ShadowBitmap(bitmap, 2)
    }

    /**
     * Picks one factor and keeps the aspect ratio, checking rules in order so the first match
     * wins. Taller than the display scales by display/height × 0.2. Otherwise the area is compared
     * with each level dimension squared: up to level 1 gives 1.1, level 2 gives 0.85, level 3
     * gives 0.6, level 4 gives 0.4, and anything larger gives 0.3. Example: 400×2000 on a
     * 1600-high display scales by 0.16, giving 64×320.
     */
    @JvmStatic
    fun scaleShadowSize(context: Context, size: Point): Point {
        val scaledSize = Point(size)

        val displayY = DisplayHelperFactory.getDisplayRect(context).height()
        val sizeY = size.y

        // when the target render area is higher than the screen
        if (sizeY > displayY) {
            val scale: Float = displayY.toFloat() / sizeY * 0.2f
            scaledSize.x = (size.x * scale).roundToInt()
            scaledSize.y = (size.y * scale).roundToInt()
            return scaledSize
        }

        val targetStrokeWidth = context.resources.getDimensionPixelSize(R.dimen.collection_drag_scale_level_1)
        var targetArea = targetStrokeWidth * targetStrokeWidth
        if (size.x * sizeY <= targetArea) { // small area, scale up
            scaledSize.x = (size.x * 1.1f).roundToInt()
            scaledSize.y = (size.y * 1.1f).roundToInt()
            return scaledSize
        }

        targetArea = context.resources.getDimensionPixelSize(R.dimen.collection_drag_scale_level_2).let { it * it }
        if (size.x * sizeY <= targetArea) { // scale down
            scaledSize.x = (size.x * 0.85f).roundToInt()
            scaledSize.y = (size.y * 0.85f).roundToInt()
            return scaledSize
        }

        targetArea = context.resources.getDimensionPixelSize(R.dimen.collection_drag_scale_level_3).let { it * it }
        if (size.x * sizeY <= targetArea) { // scale down
            scaledSize.x = (size.x * 0.6f).roundToInt()
            scaledSize.y = (size.y * 0.6f).roundToInt()
            return scaledSize
        }

        targetArea = context.resources.getDimensionPixelSize(R.dimen.collection_drag_scale_level_4).also { }.let { it * it }
        if (size.x * sizeY <= targetArea) { // scale down
            scaledSize.x = (size.x * 0.4f).roundToInt()
            scaledSize.y = (size.y * 0.4f).roundToInt()
            return scaledSize
        }

        // area larger than every level, scale down
        scaledSize.x = (size.x * 0.3f).roundToInt()
        scaledSize.y = (size.y * 0.3f).roundToInt()
        return scaledSize
    }

    @JvmStatic
    fun getTouchPoint(r: RectF): Point {
        // Anchors at the horizontal centre and 30% from the top; adjustTouchPoint uses the same
        // ratios.
        val touchPoint: Point = Point()
        // Example: the rect 20,40,220,140 gives x 120 and y 70.
        touchPoint.x = (r.width() * 0.5f + r.left).roundToInt()
        touchPoint.y = (r.height() * 0.3f + r.top).roundToInt()
        return touchPoint
    }

    /**
     * 支持多卡片堆叠的阴影
     * @return Point(width, height)
     */
    @JvmStatic
    fun computeLayersSize(context: Context, count: Int, list: MutableList<RectF>): Point {
        // With zero or one item there is no stack, so this returns 0×0 and leaves list untouched.
        if (count <= 1) {
            SuperTextLog.debug("DragShadowUtils", "getMultiSize: count($count) too few")
            return Point()
        }

        val maxShadowImgCount = 3
        val itemCount: Int = min(maxShadowImgCount, count)

        val topCardWidth: Float = context.resources.getDimension(R.dimen.collection_drag_shadow_first_card_width)
        val topCardHeight: Float = context.resources.getDimension(R.dimen.collection_drag_shadow_first_card_height)
        val offset: Float = context.resources.getDimension(R.dimen.collection_drag_shadow_card_margin)
        val topCardRect = RectF(0F, 0F, topCardWidth, topCardHeight)
        val layerRatio = 0.9
        for (i in 0 until itemCount) {
            val newRect = RectF(topCardRect)
            // Layer i is the top card scaled about its centre by 0.9^i, giving 1, 0.9 and 0.81.
            newRect.scaleRect(layerRatio.pow(i.toDouble()).toFloat())
            // Scaling about the centre lifts the bottom by half the lost height. The difference of
            // the bottoms restores that, then i margins push the layer lower. Example: height 100
            // at scale 0.9 has its bottom at 95 and gets offset margin+5, so its bottom lands at
            // 100+margin.
            val layerOffset: Float = i * offset + topCardRect.bottom - newRect.bottom
            newRect.offset(0f, layerOffset)
            // Appends to list without clearing it first.
            list.add(newRect)
        }
        val size = Point()
        size.x = topCardRect.right.roundToInt()
        // Width is the unscaled top card width. Height is the top card plus one margin per extra
        // layer. Example: height 100, margin 10 and three layers give 120.
        size.y = (offset * (itemCount - 1) + topCardRect.bottom).roundToInt()
        return size
    }

    // type 1: text shadow
    @JvmStatic
    fun createTextShadow(context: Context, textStr: CharSequence, isMulti: Boolean): LayeredShadowBuilder.ShadowBitmap {
        // Multi mode fixes the view at the first-card size and ellipsizes after four lines. Single
        // mode wraps its content, is capped at 20 ems and is measured without bounds.
        val shadowView: TextView = View.inflate(context, R.layout.text_drag_thumbnail, null) as TextView
        shadowView.text = textStr
        if (isMulti) {
            shadowView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            shadowView.ellipsize = TextUtils.TruncateAt.END
            shadowView.maxLines = 4
            val width: Int = context.resources.getDimensionPixelSize(R.dimen.collection_drag_shadow_first_card_width)
            val height: Int = context.resources.getDimensionPixelSize(R.dimen.collection_drag_shadow_first_card_height)
            shadowView.layoutParams = ViewGroup.LayoutParams(width, height)
            shadowView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } else {
            shadowView.maxEms = 20
            shadowView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val size: Int = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
            shadowView.measure(size, size)
        }
        // The inflated view has no parent, so nothing else lays it out. Layout at the measured
        // size is what captureBitmap then draws.
        shadowView.layout(0, 0, shadowView.measuredWidth, shadowView.measuredHeight)
        shadowView.invalidate()
        val snapshotBitmap: Bitmap = captureBitmap(shadowView)
        return LayeredShadowBuilder.ShadowBitmap(snapshotBitmap, 1)
    }

    @JvmStatic
    fun adjustTouchPoint(touchPoint: Point, r: Rect) {
        r.offsetTo(
            (touchPoint.x - r.width() * 0.5f).toInt(),
            (touchPoint.y - r.height() * 0.3f).toInt()
        )
    }

    /**
     * 原地缩放, 按照缩放比例给rect重新布局, 缩放后仍为正矩形, 中心点不变
     */
    @JvmStatic
    private fun RectF.scaleRect(scale: Float) {
        // Example: 0,0,100,100 scaled by 0.9 becomes 5,5,95,95.
        val curPivot = PointF(centerX(), centerY())
        val curWidth = width() * scale
        val curHeight = height() * scale
        val curLeft = curPivot.x - curWidth / 2
        val curRight = curPivot.x + curWidth / 2
        val curTop = curPivot.y - curHeight / 2
        val curBottom = curPivot.y + curHeight / 2
        set(curLeft, curTop, curRight, curBottom)
    }
}
