/*
 * Drags a single image whose shadow begins as the image at its on-screen size and then animates
 * into the scaled full bitmap. onProvideShadowMetrics must run first: it fixes the shadow size and
 * touch point and computes the rects that act as the start and end frames. onDragStart and
 * onDragEnd animate drawRect and showRect between those frames, redrawing the shadow on each step.
 * onDrawShadow paints the shadow drawable behind the part of the bitmap selected by showRect,
 * scaled into drawRect.
 */
package app.drag

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.oplus.supertext.core.data.ImageItem
import com.oplus.supertext.core.view.supertext.TextToolView
import app.supertext.util.SuperTextLog
import app.shadow.ShadowDrawable
import app.shadow.ShapeModelBuilder
import kotlin.math.roundToInt

/**
 * 适用于单图拖动，在拖拽动画执行过程中过渡到阴影
 */
class SingleImageShadowBuilder(
    private val shadowBitmap: LayeredShadowBuilder.ShadowBitmap,
    private val item: ImageItem,
    private val touchPoint: PointF,
    private val view: View,
    private val matrix: Matrix
) : View.DragShadowBuilder(), DragListener {
    /**
     * Destination of the drawing inside the shadow, changed on each animation step.
     */
    private val drawRect = Rect()
    /**
     * Source region of the bitmap that is stretched into drawRect.
     */
    private val showRect = Rect()
    /**
     * Kept so onDragEnd can cancel a running animation before starting the opposite one.
     */
    private var animator: ValueAnimator? = null
    private val paint = Paint().apply {
        isAntiAlias = true
        alpha = (0.85f * 255).toInt()
    }
    private val shadowShape = ShapeModelBuilder().setCornerRadius(0f)
    /**
     * Built once and reused; onDrawShadow only moves its bounds to follow drawRect.
     */
    private val shadowDrawable = ShadowDrawable(view.context, shadowShape).apply {
        setTint(Color.TRANSPARENT)
        setShadowColor(
            view.context.resources.getColor(
                com.oplus.supertext.ostatic.R.color.collection_card_shadow, null
            )
        )
        constantState.setPaintStyle(Paint.Style.FILL)
        setElevation(
            view.context.resources.getDimension(com.oplus.supertext.ostatic.R.dimen.collection_drag_shadow_card_elevation)
        )
    }

    //原始图片框尺寸
    private val imageRect = Rect(item.imageRect)
    private val imageRealRect = Rect(item.imageRealRect)

    //原始图片在位图中的区域
    private val scaledImageRect = Rect()

    //完整位图区域
    private val touchSizeRect = Rect()

    //以touchPoint计算的原始图片区域
    private val scaledRect = Rect()

    //以原始图片所在区域得阴影图片区域
    private val paddedRect = Rect()

    //最终阴影尺寸，在touchPoint所在原点之外
    private val touchAreaRect = Rect()

    /**
     * Linear interpolation of each edge from rect1 to rect2, written into rect: a left going from
     * 0 to 100 at f = 0.25 becomes 25.
     */
    private fun interpolateRect(rect: Rect, rect1: Rect, rect2: Rect, f: Float) {
        val rectTop = rect2.top
        val rectBottom1 = rect1.bottom
        val rectTop1 = rect1.top
        val rectBottom = rect2.bottom
        val rectLeft1 = rect1.left
        val rectRight1 = rect1.right
        val rectLeft = rect2.left
        val rectRight = rect2.right
        rect.set(
            ((rectLeft - rectLeft1) * f + rectLeft1).roundToInt(),
            ((rectTop - rectTop1) * f + rectTop1).roundToInt(),
            ((rectRight - rectRight1) * f + rectRight1).roundToInt(),
            ((rectBottom - rectBottom1) * f + rectBottom1).roundToInt()
        )
    }

    /**
     * mode true animates back to the image's own place and region; false animates out to the
     * scaled full bitmap at the shadow's top-left corner.
     */
    private fun playTouchPointMoveAnim(mode: Boolean) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)

        val drawRect1 = Rect(drawRect)
        val showRect1 = Rect(showRect)

        // drawRect2 and showRect2 are snapshots of the start frame; drawRect1 and showRect1 are
        // scratch rects that get rewritten on each step.
        val drawRect2 = Rect(drawRect)
        val targetDrawRect = Rect()
        val showRect2 = Rect(showRect)
        val targetShowRect = Rect()

        val fraction: Float
        if (mode) {
            targetDrawRect.set(scaledRect)
            targetShowRect.set(scaledImageRect)
            // The start fraction is how far drawRect.left already lies between the two frames, so
            // reversing halfway continues from the current spot. After onProvideShadowMetrics,
            // drawRect.left equals paddedRect.left, so mode false starts at 0.
            fraction = (drawRect.left - touchAreaRect.left) / (paddedRect.left - touchAreaRect.left).toFloat()
        } else {
            targetDrawRect.set(touchAreaRect)
            targetShowRect.set(touchSizeRect)
            fraction = (drawRect.left - paddedRect.left) / (touchAreaRect.left - paddedRect.left).toFloat()
        }
        SuperTextLog.info(
            TAG,
            "playTouchPointMoveAnim with $mode from $drawRect2($showRect2) to $targetDrawRect($targetShowRect)"
        )
        valueAnimator.run {
            duration = 350
            interpolator = COUIMoveEaseInterpolator()
            setCurrentFraction(fraction)
            addUpdateListener {
                (it.animatedValue as? Float)?.let {
                    // animatedValue already passes through the interpolator, so the rects follow
                    // the eased curve.
                    interpolateRect(drawRect1, drawRect2, targetDrawRect, it)
                    interpolateRect(showRect1, showRect2, targetShowRect, it)
                }
                drawRect.set(drawRect1)
                showRect.set(showRect1)
                // Asks the view to call onDrawShadow again with the new rects.
                view.updateDragShadow(this@SingleImageShadowBuilder)
            }
            var cancel = false
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    //自动隐藏字选工具栏
                    (view as TextToolView).hideTextTool()
                    // onAnimationEnd also runs after a cancel, so the flag keeps a cancelled
                    // animation from snapping to its target and overwriting the state the next
                    // animation starts from.
                    if (!cancel) {
                        drawRect.set(targetDrawRect)
                        showRect.set(targetShowRect)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancel = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        valueAnimator.start()
        animator = valueAnimator
    }

    override fun onDragStart() {
        playTouchPointMoveAnim(false)
    }

    override fun onDragEnd() {
        // Cancelling first leaves drawRect partway along, and the return animation starts from
        // there.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        playTouchPointMoveAnim(true)
    }

    override fun onDrawShadow(canvas: Canvas) {
        // The shadow is drawn first so the translucent bitmap sits on top of it.
        shadowDrawable.bounds = drawRect
        shadowDrawable.draw(canvas)

        canvas.drawBitmap(
            shadowBitmap.bitmap,
            showRect,
            drawRect,
            paint
        )
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        val values = FloatArray(9)
        // In Android's 3×3 layout, values[2] and values[5] are the x and y translation.
        matrix.getValues(values)
        // This moves the caller's PointF in place, turning the touch point into coordinates
        // without the matrix translation.
        this.touchPoint.x = this.touchPoint.x - values[2]
        this.touchPoint.y = this.touchPoint.y - values[5]

        val originalSize = Point(shadowBitmap.width, shadowBitmap.height)
        scaledImageRect.set(imageRect)
        // Moves the image box so it is relative to imageRealRect, which gives the image's region
        // within the bitmap.
        scaledImageRect.offsetTo(imageRect.left - imageRealRect.left, imageRect.top - imageRealRect.top)
        touchSizeRect.set(0, 0, originalSize.x, originalSize.y)
        // The image box is mapped through the matrix and rounded outward, and the translation is
        // then taken back out, so the rect keeps the mapped size without the translation offset.
        scaledRect.set(RectF(imageRect).apply { matrix.mapRect(this) }.run {
            Rect().apply { roundOut(this) }
        })
        scaledRect.run {
            offset(-values[2].toInt(), -values[5].toInt())
        }
        paddedRect.set(scaledRect)
        val paddingF = 0.05f
        // 5% in total on each axis, split over both sides: a 400-pixel width gets 10 pixels on
        // each side, becoming 420.
        val hPadding = (paddedRect.width() * paddingF / 2f).toInt()
        val vPadding = (paddedRect.height() * paddingF / 2f).toInt()
        paddedRect.run {
            left -= hPadding
            top -= vPadding
            right += hPadding
            bottom += vPadding
        }

        DragShadowUtils.scaleShadowSize(view.context, originalSize).run {
            touchAreaRect.set(0, 0, this.x, this.y)
        }
        val actualTouchPoint = Point(this.touchPoint.x.toInt(), this.touchPoint.y.toInt())
        //最终在实际的touchPoint之外
        val finalShadowRect = Rect(paddedRect)
        finalShadowRect.offsetTo(0, 0)
        // The shadow covers both the padded image and the scaled full bitmap at the origin. It is
        // then tripled from (0, 0): a 420×210 image with a 300×300 area unions to 420×300 and
        // grows to 1260×900, with the touch point at its center (630, 450).
        finalShadowRect.union(touchAreaRect)
        val zoom = 3
        finalShadowRect.right *= zoom
        finalShadowRect.bottom *= zoom
        val finalTouchPoint = Point(finalShadowRect.centerX(), finalShadowRect.centerY())
        // Shifts the image rects so the actual touch point lands on the shadow's center, keeping
        // the image at the same place relative to the finger.
        scaledRect.offsetTo(
            finalTouchPoint.x - actualTouchPoint.x + scaledRect.left,
            finalTouchPoint.y - actualTouchPoint.y + scaledRect.top
        )
        paddedRect.offsetTo(
            finalTouchPoint.x - actualTouchPoint.x + paddedRect.left,
            finalTouchPoint.y - actualTouchPoint.y + paddedRect.top
        )
        // This runs after the rects have been placed, so only the reported touch point goes
        // through it, not the layout of the rects.
        DragShadowUtils.adjustTouchPoint(finalTouchPoint, touchAreaRect)
        outShadowSize.set(finalShadowRect.width(), finalShadowRect.height())
        outShadowTouchPoint.set(finalTouchPoint.x, finalTouchPoint.y)
        // The first frame shows just the image region, padded, under the finger.
        drawRect.set(paddedRect)
        showRect.set(scaledImageRect)
    }

    companion object {
        private const val TAG = "SingleImageShadowBuilder"
    }
}
