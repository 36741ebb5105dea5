/*
 * Draws the overlay for recognized text and images on a canvas and runs the fade and scale
 * animations that drive it. Each frame, draw reads the current data from the presenter and strokes
 * or fills its paths with a fixed set of paints, gated by the OCR-line, link and background flags.
 * animateFade changes the alpha of the link and background paints over time, and animateScale
 * changes a shared scale factor used to enlarge swiped images. Both animators call
 * view.hideTextTool() on every step while the canvas is drawn with the paints' current state.
 */
package com.oplus.supertext.core.view.supertext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.PathInterpolator
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.oplus.supertext.core.data.ImageItem
import com.oplus.supertext.ostatic.R
import app.supertext.util.SystemUtils
import kotlin.math.max

/**
 * Holds all paint and animation state for one view; its methods are expected to be called from the
 * thread that drives that view's animators and drawing.
 */
class SuperTextPainter(
    private val context: Context,
    private val view: TextToolView,
    private val model: SuperTextPresenter
) {
    companion object

    /**
     * Reports the target visibility once a fade completes, whether it ran as an animation or was
     * applied at once.
     */
    interface FadeCallback {
        fun onFadeFinished(shown: Boolean)
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val linkPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val swipePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Uses the config's color when it is set and otherwise the resource color; it is read once, so
     * later config changes are not picked up.
     */
    private val backgroundColor by lazy {
        view.getSuperTextConfig().backgroundColor ?: context.getColor(R.color.background_color)
    }
    /**
     * Starts fully transparent, so the background stays invisible until a fade raises its alpha.
     */
    private val backgroundPaintLazy by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = backgroundColor
            it.alpha = 0
        }
    }
    /**
     * Drawn with a dash pattern so the ant path shows as alternating dashes and gaps.
     */
    private val antPathPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val overlayPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also { it.style = Paint.Style.FILL }
    }
    private val imageBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val startPointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also {
            it.color = Color.RED
            it.strokeWidth = 2f
            it.style = Paint.Style.FILL
        }
    }
    private val endPointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also {
            it.color = Color.BLACK
            it.strokeWidth = 2f
            it.style = Paint.Style.FILL
        }
    }

    /**
     * Reading the theme color once keeps the border and link strokes the same color for this
     * painter's lifetime.
     */
    private val themeColor = SystemUtils.getThemeColor(context)
    private val minLinkWidth = context.resources.getDimension(R.dimen.dp_1_6)

    /**
     * Used only by animated fades; animateScale keeps its own fixed length.
     */
    private var animationDuration: Long = 300L

    /**
     * Link paint begins at alpha 0, matching the background paint, so nothing link-related shows
     * before the first fade.
     */
    init {
        borderPaint.color = themeColor
        borderPaint.style = Paint.Style.STROKE

        linkPaint.color = themeColor
        linkPaint.alpha = 0
        linkPaint.style = Paint.Style.STROKE
        linkPaint.strokeWidth = context.resources.getDimension(R.dimen.stroke_width)

        swipePaint.color = SystemUtils.getColorWithAlpha(context, 0x4d)

        antPathPaint.style = Paint.Style.STROKE
        antPathPaint.strokeWidth = context.resources.getDimension(R.dimen.dp_2)
        antPathPaint.color = Color.WHITE
        val dashLength = context.resources.getDimension(R.dimen.dp_4)
        val gapLength = context.resources.getDimension(R.dimen.dp_3)
        antPathPaint.pathEffect = DashPathEffect(floatArrayOf(dashLength, gapLength), 0f)

        imageBackgroundPaint.style = Paint.Style.FILL
        imageBackgroundPaint.color = 0x30FFFFFF
    }

    private var faded = false

    /**
     * Each animator field is null whenever no animation of that kind is owned here.
     */
    private var fadeAnimator: ValueAnimator? = null
    private var alphaAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null

    /**
     * Listeners are removed before cancel, so a cancelled alpha animation fires no further updates
     * or end events.
     */
    private fun cancelAlphaAnimator() {
        alphaAnimator?.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
            alphaAnimator = null
        }
    }

    /**
     * Same pattern as the alpha animator: listeners are removed first, so cancelling triggers no
     * late scale updates.
     */
    private fun cancelScaleAnimator() {
        scaleAnimator?.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
            scaleAnimator = null
        }
    }

    private val tempRect = RectF()
    private val matrixLazy: Matrix by lazy { Matrix() }

    /**
     * Filled by animateScale and read on each draw; it goes stale if the presenter's data changes
     * without another animateScale call.
     */
    private val swipedImages = arrayListOf<ImageItem>()
    private var imageScale = 1f

    fun setShowLinks(show: Boolean) {
        this.showLinks = show
    }

    private var showLinks = false
    fun reset() {
    }

    /**
     * Both alphas come from the top byte of a color: a background color 0xCC000000 gives 204, and
     * at fraction 0.5 the paint alpha becomes 102.
     */
    fun animateFade(show: Boolean, callback: FadeCallback?, animated: Boolean) {
        val targetAlpha = backgroundColor ushr 24
        val linkAlpha = themeColor ushr 24

        // A non-animated call jumps to the end value and reports completion on the spot.
        if (!animated) {
            applyFadeAlpha(targetAlpha, linkAlpha, if (show) 1f else 0f)
            finishFade(callback, show)
            return
        }

        // Cancelling a running animator still calls its onAnimationEnd, so the earlier callback is
        // told its own target before the new fade begins.
        if (fadeAnimator?.isRunning == true) {
            fadeAnimator?.cancel()
        }

        // The value runs 0→1 when showing and 1→0 when hiding, and it scales the target alphas
        // directly.
        val animator = ValueAnimator.ofFloat(
            if (show) 0f else 1f,
            if (show) 1f else 0f
        ).apply {
            duration = animationDuration
            interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
            addUpdateListener { anim ->
                val fraction = anim.animatedValue as Float
                applyFadeAlpha(targetAlpha, linkAlpha, fraction)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finishFade(callback, show)
                }
            })
        }

        animator.start()
        fadeAnimator = animator
    }

    private fun applyFadeAlpha(targetAlpha: Int, linkAlpha: Int, fraction: Float) {
        // The background alpha changes only while showBackground is set, so toggling that flag
        // mid-fade leaves the background at whatever alpha it last had.
        if (showBackground) backgroundPaintLazy.alpha = (targetAlpha * fraction).toInt()
        linkPaint.alpha = (linkAlpha * fraction).toInt()
        view.hideTextTool()
    }

    private fun finishFade(callback: FadeCallback?, shown: Boolean) {
        fadeAnimator = null
        callback?.onFadeFinished(shown)
        faded = shown
    }

    fun isLinkVisible(): Boolean = true

    private var showOcrLines = false
    private var showBackground = false

    fun cancelAnimations() {
        cancelAlphaAnimator()
        cancelScaleAnimator()
    }

    /**
     * Drawing order sets the layering: the link stroke goes under the background fill, and the ant
     * path, image-text background and swipe path sit on top.
     */
    fun draw(canvas: Canvas) {
        val result = model.getSuperTextData()
        if (result != null) {

            if (showOcrLines) {
                val boxPath = result.textBoxPath
                canvas.drawPath(boxPath, borderPaint)

                val ocrLines = result.ocrLineTextDataList
                for (ocrLine in ocrLines) {
                    val pointDataList = ocrLine.textPointDataList
                    for (pointData in pointDataList) {
                        canvas.drawCircle(pointData.p1.x, pointData.p1.y, 2f, startPointPaint)
                        canvas.drawCircle(pointData.p3.x, pointData.p3.y, 2f, endPointPaint)
                    }
                }
            }

            if (showLinks || showBackground) {
                val linkPath = result.renderLinkPath

                // 线宽不小于最小线宽
                linkPaint.strokeWidth = max(result.linkPathSize, minLinkWidth)
                canvas.drawPath(linkPath, linkPaint)
            }

            if (showBackground) {
                canvas.drawPath(result.renderBackgroundPath, backgroundPaintLazy)
            }

            // The ant path is drawn twice, once as a dashed white stroke and then as a fill with
            // overlayPaint.
            canvas.drawPath(result.antPath, antPathPaint)
            // overlayPaint is shared with the image loop below, so its color is set here before
            // each use rather than once.
            canvas.drawPath(result.antPath, overlayPaint.also { it.color = 0x1A000000 })
            canvas.drawPath(result.renderImageTextBackgroundPath, imageBackgroundPaint)
            canvas.drawPath(result.swipePath, swipePaint)
        }

        // At scale exactly 1 no images are redrawn, so swiped images appear only while a scale
        // animation is moving or has left the scale above 1.
        if (imageScale != 1f) {
            for (imageItem in swipedImages) {
                matrixLazy.reset()
                matrixLazy.postTranslate(imageItem.imageRect.left.toFloat(),imageItem.imageRect.top.toFloat())
                matrixLazy.postScale(
                    imageScale, imageScale, imageItem.imageRect.centerX().toFloat(),
                    imageItem.imageRect.centerY().toFloat()
                )

                // The image rect is moved to the origin, translated back to its left/top and then
                // scaled about its center. For rect (100,100,200,200) at 1.05 this gives
                // (97.5,97.5,202.5,202.5).
                matrixLazy.mapRect(tempRect, RectF(imageItem.imageRect).also { it.offsetTo(0f, 0f) })

                canvas.drawBitmap(
                    imageItem.imageBitmap,
                    imageItem.imageShowRect,
                    tempRect,
                    imagePaint
                )

                val backgroundAlpha = if (useImageAlpha) (backgroundColor ushr 24) else 0x1A
                // The weight is 1 at scale 1 and 0 at scale 1.05. At 1.025 it is 0.5, so the
                // overlay alpha is half of backgroundAlpha and fades out as the image grows.
                val scaleWeight = (1.05f - imageScale) / (1.05f - 1f)
                overlayPaint.color = ((scaleWeight * backgroundAlpha).toInt() shl 24)
                canvas.drawRect(tempRect, overlayPaint)
            }
        }
    }

    private var useImageAlpha = false

    /**
     * The animation starts from the current imageScale, so reversing partway through carries on
     * smoothly without a jump.
     */
    fun animateScale(scaled: Boolean, useImageAlpha: Boolean) {
        this.useImageAlpha = useImageAlpha
        cancelScaleAnimator()

        // 收集被滑选的图片
        swipedImages.clear()
        // Only the values of the swiped-image map are kept; if there is no data, the list stays
        // empty and nothing is scaled.
        model.getSuperTextData()?.let {
            it.swipedImageItem?.forEach { key, value ->
                swipedImages.add(value)
            }
        }

        // 1.05 must match the constant in the draw weight formula, or the overlay would not reach
        // zero at full scale.
        val targetScale = if (scaled) 1.05f else 1f
        scaleAnimator = ValueAnimator.ofFloat(imageScale, targetScale).apply {
            duration = 300
            addUpdateListener {
                imageScale = it.animatedValue as Float
                view.hideTextTool()
            }
            interpolator = COUIMoveEaseInterpolator()
            start()
        }
    }

    fun setShowOcrLines(show: Boolean) {
        showOcrLines = show
    }

    fun setShowBackground(show: Boolean) {
        showBackground = show
    }

    /**
     * Takes effect on the next animated fade; it does not change a fade that is already running.
     */
    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }
}
