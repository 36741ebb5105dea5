/*
 * Draws the text-recognition overlay held in model.superTextData onto a canvas, along with a scale
 * effect for swiped images. Boolean flags set by the setters choose which layers draw() paints.
 * fadeTo animates the alpha of the link and background paints, and startSwipeScale animates
 * imageScale. Both call view.refresh() on every frame, so draw() repaints with the new values.
 * Swiped images are copied into swipedImages when a scale starts, and only the draw pass reads
 * that list.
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
import com.oplus.supertext.core.utils.getThemeColor
import com.oplus.supertext.core.utils.getThemeColorWithAlpha
import com.oplus.supertext.ostatic.R
import kotlin.math.max

class SuperTextRender(
    private val context: Context,
    private val view: RenderView,
    private val model: SuperTextModel
    ) {

    /**
     * Receives the target state passed to fadeTo once the fade finishes, whether it was animated
     * or applied at once.
     */
    interface OnFadeEndListener {
        fun onFadeEnd(fade: Boolean)
    }

    // fade动画的Animator
    private var fadeAnimator: ValueAnimator? = null
    private var pulseAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null

    /**
     * When true, the overlay on scaled images starts from the background colour's alpha instead of
     * the fixed 26.
     */
    private var keepBackgroundAlpha = false
    private var showOcrPoints = false
    private var faded = false
    private var showLink = false
    /**
     * Gates both the background alpha updates in applyAlpha and the drawing of the background
     * path. It also makes the link path draw.
     */
    private var showBackground = false
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linkPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val swipePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This is lazy, so the view's config is read on first use rather than during construction. A
     * config colour takes precedence over the resource colour.
     */
    private val backgroundColor = lazy {
        view.superTextConfig.backgroundColor ?: context.getColor(R.color.background_color)
    }
    /**
     * Starts fully transparent, and only applyAlpha raises its alpha.
     */
    private val backgroundPaint = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = backgroundColor.value
            alpha = 0
        }
    }
    //流动线的画笔
    private val antPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 图像背景
    private val imageBgPaint = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }
    // 图像相关文字背景
    private val imageTextBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val p1Paint = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
    }
    private val p3Paint = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
    }
    /**
     * The top byte of this colour sets the link paint's full alpha in fadeTo.
     */
    private val strokeColor = context.getThemeColor()
    /**
     * The smallest stroke width the link path is drawn with.
     */
    private val minStrokeWidth = context.resources.getDimension(R.dimen.dp_1_6)
    /**
     * Used only by the fade animation; the scale animation has its own fixed 300 ms.
     */
    private var animDuration = 300L
    private val dashOnLength = context.resources.getDimension(R.dimen.dp_4)
    private val dashOffLength = context.resources.getDimension(R.dimen.dp_3)
    /**
     * Destination rect, reused for each swiped image in draw().
     */
    private val tmpRect = RectF()
    private val scaleImageMatrix = lazy { Matrix() }
    /**
     * The images captured when startSwipeScale runs, not a live view of the model.
     */
    private val swipedImages = mutableListOf<ImageItem>()
    // 图像放大系数
    private var imageScale = 1.0f

    init {
        boxPaint.apply {
            color = strokeColor
            style = Paint.Style.STROKE
        }
        linkPaint.apply {
            color = strokeColor
            // Invisible until fadeTo raises the alpha.
            alpha = 0
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimension(R.dimen.stroke_width)
        }
        swipePaint.apply {
            color = context.getThemeColorWithAlpha(77)
        }
        antPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimension(R.dimen.dp_2)
            color = Color.WHITE
            pathEffect = DashPathEffect(floatArrayOf(dashOnLength, dashOffLength), 0f)
        }
        imageTextBgPaint.apply {
            style = Paint.Style.FILL
            color = 0x30FFFFFF.toInt()
        }
    }

    /**
     * Listeners are removed before cancel(), so no update or end callback runs during
     * cancellation.
     */
    private fun cancelPulseAnimator() {
        pulseAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
            pulseAnimator = null
        }
    }

    private fun cancelScaleAnimator() {
        scaleAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
            scaleAnimator = null
        }
    }

    private fun getScaleImageMatrix() = scaleImageMatrix.value

    private fun getBackgroundPaint(): Paint {
        return backgroundPaint.value
    }

    private fun getBackgroundColor(): Int {
        return backgroundColor.value
    }

    private fun getP1Paint(): Paint {
        return p1Paint.value
    }

    private fun getP3Paint(): Paint {
        return p3Paint.value
    }

    private fun getImageBgPaint(): Paint {
        return imageBgPaint.value
    }

    fun setShowLink(show: Boolean) {
        showLink = show
    }

    fun release() {
    }

    fun isRenderable() = true

    /**
     * Stops the pulse and scale animators; a running fade animator is left untouched.
     */
    fun cancelAnimators() {
        cancelPulseAnimator()
        cancelScaleAnimator()
    }

    /**
     * Each alpha is the top byte of an ARGB colour. For example, 0xFF3366FF ushr 24 is 255, so at
     * percent 0.5 the link alpha is 127. A true fade goes to full alpha and a false fade goes to
     * 0. With needAnim false, the final alpha is applied at once and the listener is called
     * synchronously.
     */
    fun fadeTo(fade: Boolean, listener: OnFadeEndListener?, needAnim: Boolean) {
        val linkPathAlpha = strokeColor ushr 24
        val textBackgroundAlpha = getBackgroundColor() ushr 24
        if (!needAnim) {
            applyAlpha(textBackgroundAlpha, linkPathAlpha, if (fade) 1f else 0f)
            onFadeEnd(listener, fade)
            return
        }

        // Cancelling also fires the old animator's end callback, so its listener gets its own fade
        // value and fadeAnimator is set to null before the new animator is stored.
        fadeAnimator?.takeIf { it.isRunning }?.cancel()
        // The animation starts from 0 or 1 rather than the current alpha, so reversing a fade
        // midway jumps to the start value.
        val start = if (fade) 0f else 1f
        val end = if (fade) 1f else 0f
        val animator = ValueAnimator.ofFloat(start, end).apply {
            duration = animDuration
            interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
            addUpdateListener {
                applyAlpha(textBackgroundAlpha, linkPathAlpha, it.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onFadeEnd(listener, fade)
                }
            })
            start()
        }

        fadeAnimator = animator

    }

    /**
     * The listener runs before faded is updated.
     */
    private fun onFadeEnd(listener: OnFadeEndListener?, fade: Boolean) {
        fadeAnimator = null
        listener?.onFadeEnd(fade)
        faded = fade
    }

    /**
     * The percent runs from 0 to 1. The background alpha changes only while showBackground is
     * true, so turning it on later leaves the paint at its last alpha, which starts at 0.
     */
    private fun applyAlpha(textBackgroundAlpha: Int, linkPathAlpha: Int, percent: Float) {
        if (showBackground) getBackgroundPaint().alpha =
            (textBackgroundAlpha * percent).toInt()
        linkPaint.alpha = (linkPathAlpha * percent).toInt()
        view.refresh()
    }

    /**
     * Layers are painted in order, so later paths cover earlier ones. Nothing from the model is
     * drawn while superTextData is null, but scaled images can still be drawn.
     */
    fun draw(canvas: Canvas) {
        model.superTextData?.run {
            if (showOcrPoints) {
                canvas.drawPath(textBoxPath, boxPaint)
                ocrLineTextDataList.forEach {
                    it.textPointDataList.forEach { textPointData ->
                        canvas.drawCircle(textPointData.p1.x, textPointData.p1.y, 2f, getP1Paint())
                        canvas.drawCircle(textPointData.p3.x, textPointData.p3.y, 2f, getP3Paint())
                    }
                }
            }
            if (showLink || showBackground) {
                // The stroke width is taken from the data on every draw, with minStrokeWidth as
                // the floor.
                canvas.drawPath(renderLinkPath, linkPaint.also {
                    it.strokeWidth = max(this.linkPathSize, minStrokeWidth)
                })
            }
            if (showBackground) {
                canvas.drawPath(renderBackgroundPath, getBackgroundPaint())
            }
            canvas.drawPath(antPath, antPaint)
            // antPath is drawn twice, first as a dashed white outline and then filled. The colour
            // is reset on every frame because the scaled-image loop below overwrites this paint's
            // colour.
            canvas.drawPath(antPath, getImageBgPaint().also {
                it.color = 0x1A000000.toInt()
            })
            canvas.drawPath(renderImageTextBackgroundPath, imageTextBgPaint)
            canvas.drawPath(swipePath, swipePaint)
        }
        if (imageScale != 1f) {
            swipedImages.forEach {
                // The matrix translates to the rect's top-left, then scales about the rect's
                // centre. For a rect of 100..200 at scale 1.05, the origin-based copy 0..100
                // becomes 100..200 and then 97.5..202.5.
                getScaleImageMatrix().apply {
                    reset()
                    postTranslate(it.imageRect.left, it.imageRect.top)
                    postScale(
                        imageScale,
                        imageScale,
                        it.imageRect.centerX(),
                        it.imageRect.centerY()
                    )
                }
                getScaleImageMatrix().mapRect(
                    tmpRect,
                    RectF(it.imageRect).apply { offsetTo(0f, 0f) })
                canvas.drawBitmap(
                    it.imageBitmap,
                    it.imageShowRect,
                    tmpRect,
                    imagePaint
                )
                val alpha = if (keepBackgroundAlpha) getBackgroundColor() ushr 24 else 26
                // The overlay alpha falls linearly from full at scale 1 to 0 at 1.05. For example,
                // with alpha 26 at scale 1.025, (0.025 / 0.05) * 26 = 13.
                val backgroundAlpha = ((1.05f - imageScale) / (1.05f - 1f) * alpha).toInt()
                canvas.drawRect(tmpRect, getImageBgPaint().also {
                    // Shifting the alpha into the top byte gives black at that alpha.
                    it.color = backgroundAlpha shl 24
                })
            }
        }
    }

    fun setShowOcrPoints(show: Boolean) {
        showOcrPoints = show
    }

    fun setShowBackground(show: Boolean) {
        showBackground = show
    }

    fun setAnimDuration(duration: Long) {
        this.animDuration = duration
    }

    /**
     * The animation runs from the current imageScale, so a reversal midway continues smoothly. A
     * true small scales up to 1.05f, and false returns to 1f. If superTextData is null the image
     * list stays empty. Any running scale is cancelled before the list is rebuilt.
     */
    fun startSwipeScale(small: Boolean, keepBackgroundAlpha: Boolean) {
        this.keepBackgroundAlpha = keepBackgroundAlpha
        cancelScaleAnimator()
        swipedImages.clear()
        model.superTextData?.swipedImageItem?.forEach {
            swipedImages.add(it.value)
        }
        val end = if (small) 1.05f else 1f
        scaleAnimator = ValueAnimator.ofFloat(imageScale, end).apply {
            duration = 300L
            addUpdateListener {
                imageScale = it.animatedValue as Float
                view.refresh()
            }
            interpolator = COUIMoveEaseInterpolator()
            start()
        }
    }

    companion object

}
