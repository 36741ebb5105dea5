/*
 * Draws an animated guide over a view and runs the animations that drive it. startAnimations turns
 * the model's guide-line point pair into a chain of AnimatorSets held by AnimatorController. Their
 * update listeners write points, alphas and bounds into one GuideState. draw() reads that state on
 * every invalidate and paints three things: an expanding quadrilateral, a circle cluster with a
 * gradient trail and, for unmerged text, a rounded border. setCallback must come before start(),
 * because the callback is captured when the controller is first built. Once stop() runs or the
 * closing fade-out ends, the stopped flag turns draw() and start() into no-ops for good.
 */
package com.oplus.supertext.core.view.supertext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.supertext.core.data.TextPointData
import com.oplus.supertext.ostatic.R
import kotlin.math.max
import kotlin.math.min

/**
 * [SuperText]引导模块
 *
 */
class SuperTextGuide(
    private val model: SuperTextModel,
    val view: View
) {

    /**
     * Set by stop() or at the end of the closing fade-out and never cleared, so one instance
     * guides only once; draw(), start() and isActive() all read it.
     */
    private var stopped = false

    /**
     * Read only when the controller is first created in startAnimations, so a value set after
     * start() does not reach the animations already built.
     */
    private var callback: GuideCallback? = null

    /**
     * Created by the first segment that has points; later segments and the closing animations
     * append to this same controller.
     */
    private var animatorController: AnimatorController? = null

    /**
     * Declared before state and the paints because their initializers read its values, and Kotlin
     * runs property initializers in declaration order.
     */
    private val resources = GuideResources(view.context)

    /**
     * Frame state shared between the animator update listeners, which write it, and draw(), which
     * only reads it.
     */
    private val state = GuideState(resources)

    /**
     * True until stop() or the end of the closing fade-out; it does not tell whether any animation
     * has started.
     */
    fun isActive(): Boolean {
        return !stopped
    }

    /**
     * The three circle paints are reused for both the CLEAR pass and the normal pass in draw(), so
     * their xfermode, shader, color and alpha are set again there on every frame.
     */
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = resources.getWhiteColor()
    }

    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = resources.getAccentColor()
    }

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = resources.getWhiteColor()
    }

    private val endColor = COUIContextUtil.getColor(view.context, R.color.end_grow)
    private val startColor = COUIContextUtil.getColor(view.context, R.color.start_grow)
    /**
     * Two-stop horizontal gradient: startColor at the trail's left end, endColor at the circle
     * center.
     */
    private val colors = intArrayOf(startColor, endColor)
    private val positions = floatArrayOf(0.0f, 1.0f)

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = resources.getPrimaryColor()
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Reused for the quadrilateral and then rebuilt for the border, so each use calls reset()
     * first.
     */
    private val clipPath = Path()

    private val marginSmall: Int by lazy {
        view.context.resources.getDimensionPixelSize(R.dimen.layout_grid_margin_small)
    }
    /**
     * Lazy, so the measured size is read once on first use and later layout changes are not seen;
     * if it is first read before measurement it stays 0, and clampToCanvas then pulls every point
     * to the margin.
     */
    private val screenHeight: Int by lazy {
        view.measuredHeight
    }
    private val screenWidth: Int by lazy {
        view.measuredWidth
    }

    /**
     * Paints the quadrilateral, then the circle cluster, then the border. Sizes taken from
     * resources are divided by the canvas X scale so they keep their on-screen size on a zoomed
     * canvas, while points from state are used as given.
     */
    fun draw(canvas: Canvas) {
        if (stopped) {
            return
        }

        // X scale of the current canvas matrix; a zero or negative value falls back to 1, so the
        // divisions below never divide by zero or flip sign.
        val matrix = canvas.matrix
        val widthScale = FloatArray(9).run {
            matrix.getValues(this)
            this[Matrix.MSCALE_X]
        }.run {
            if (this > 0f) this else 1f
        }
        // 正常返回的坐标点全为0
        if (!(state.pathPoint1.equals(0f, 0f)) && !(state.pathPoint3.equals(0f, 0f))) {
            // Both corners leave the origin only after the expand animator's first update, so
            // before that no quadrilateral is drawn.
            clipPath.reset()
            // 若为合并文本，则绘制两部分
            if (!(state.pathPoint5.equals(0f, 0f)) && !(state.pathPoint7.equals(0f, 0f))) {
                // Quadrilateral cached from the previous segment; it is added as its own contour,
                // so both stay filled while the new one expands.
                clipPath.moveTo(state.pathPoint5.x, state.pathPoint5.y)
                clipPath.lineTo(state.pathPoint6.x, state.pathPoint6.y)
                clipPath.lineTo(state.pathPoint7.x, state.pathPoint7.y)
                clipPath.lineTo(state.pathPoint8.x, state.pathPoint8.y)
            }
            // pathPoint1 and pathPoint4 are the fixed ends of the segment, while pathPoint2 and
            // pathPoint3 slide toward p2 and p3 as the expand fraction grows.
            clipPath.moveTo(state.pathPoint1.x, state.pathPoint1.y)
            clipPath.lineTo(state.pathPoint2.x, state.pathPoint2.y)
            clipPath.lineTo(state.pathPoint3.x, state.pathPoint3.y)
            clipPath.lineTo(state.pathPoint4.x, state.pathPoint4.y)
            clipPath.close()

            // pathAlpha rests at the resources' outer alpha and only drops during the closing
            // fade-out.
            fillPaint.alpha = state.pathAlpha
            canvas.drawPath(clipPath, fillPaint)
        }

        // Example: a radius of 30 on a canvas scaled by 2 gives 15, so the circle keeps the same
        // size on screen.
        val radiusRatio = state.radius.div(widthScale)
        if (radiusRatio > 0) {
            // The center is clamped so the whole circle plus marginSmall stays inside the view.
            // With radiusRatio 15, marginSmall 16, width 1080 and scale 1, r2 is 31 and cx is held
            // in 31..1049, so a center at x = 5 is drawn at 31.
            val radiusRatio2 = marginSmall.plus(radiusRatio)
            val cx = max(radiusRatio2, state.center.x)
                .run {
                    min(
                        (screenWidth.toFloat().div(widthScale) - radiusRatio2),
                        this
                    )
                }
            val cy = max(radiusRatio2, state.center.y)
                .run {
                    min(
                        (screenHeight.toFloat().div(widthScale) - radiusRatio2),
                        this
                    )
                }
            val mask = Canvas.ALL_SAVE_FLAG
            // Offscreen layer, so the CLEAR draws below erase only the gradient drawn inside this
            // layer, not the quadrilateral or the view beneath; restoreToCount then composites the
            // result.
            val saveCount = canvas.saveLayer(null, null, mask)
            if (state.gradientWidth > 0f) {
                // The trail extends left of the center by radiusRatio times gradientWidth: with
                // radiusRatio 15 and gradientWidth 4.5 it spans cx - 67.5 to cx, and it is one
                // circle diameter tall.
                val bgl = cx - radiusRatio * state.gradientWidth
                val bgr = cx
                val gradient = LinearGradient(
                    bgl,
                    cy,
                    bgr,
                    cy,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
                )
                glowPaint.shader = gradient
                glowPaint.alpha = state.middleAlpha
                canvas.drawRect(bgl, cy - radiusRatio, bgr, cy + radiusRatio, glowPaint)
            }
            // First pass: punch holes the size of each circle so the translucent circles drawn
            // next do not show the gradient through them.
            val mode = PorterDuff.Mode.CLEAR
            ringPaint.alpha = state.outerAlpha
            ringPaint.xfermode = PorterDuffXfermode(mode)
            canvas.drawCircle(cx, cy, state.outerRadius.div(widthScale), ringPaint)
            glowPaint.alpha = state.middleAlpha
            glowPaint.xfermode = PorterDuffXfermode(mode)
            canvas.drawCircle(cx, cy, state.middleRadius.div(widthScale), glowPaint)
            circlePaint.alpha = state.innerAlpha
            circlePaint.xfermode = PorterDuffXfermode(mode)
            canvas.drawCircle(cx, cy, state.radius.div(widthScale), circlePaint)
            // Second pass: xfermodes and shaders are cleared and colors reset before the alphas,
            // since setting a color also overwrites a paint's alpha.
            circlePaint.xfermode = null
            glowPaint.xfermode = null
            ringPaint.xfermode = null
            ringPaint.shader = null
            ringPaint.color = resources.getWhiteColor()
            ringPaint.alpha = state.outerAlpha
            canvas.drawCircle(cx, cy, state.outerRadius.div(widthScale), ringPaint)
            glowPaint.shader = null
            glowPaint.color = resources.getAccentColor()
            glowPaint.alpha = state.middleAlpha
            canvas.drawCircle(cx, cy, state.middleRadius.div(widthScale), glowPaint)
            circlePaint.shader = null
            circlePaint.color = resources.getWhiteColor()
            circlePaint.alpha = state.innerAlpha
            canvas.drawCircle(cx, cy, state.radius.div(widthScale), circlePaint)
            canvas.restoreToCount(saveCount)
        }
        if (state.outerBounds.width() > 0 && state.innerBounds.width() > 0) {
            // Both boxes start at left 0 and are moved apart only when the border fade-in starts,
            // so equal lefts mean that animation has not begun.
            if (state.outerBounds.left == state.innerBounds.left) {
                return
            }
            /* 合并文本不绘制 */
            if (!state.pathPoint5.equals(0f, 0f) && !state.pathPoint7.equals(0f, 0f)) {
                return
            }
            // The outer box stays anchored at its right edge and top while its size is divided by
            // the scale.
            val outerBounds =
                RectF(state.outerBounds).apply {
                    left = right - width().div(widthScale)
                    bottom = top + height().div(widthScale)
                }
            // The alpha is placed in the top byte of the primary color, replacing the color's
            // own alpha bits.
            borderPaint.color = (resources.getPrimaryColor() and 0x00FFFFFF) or (state.borderAlpha shl 24)
            // Outer shape: a circle joined with its top-right quarter square, giving a round shape
            // with one square corner.
            clipPath.reset()
            clipPath.addCircle(
                outerBounds.centerX(),
                outerBounds.centerY(),
                min(outerBounds.width(), outerBounds.height()) / 2,
                Path.Direction.CW
            )
            clipPath.addRect(
                outerBounds.centerX(),
                outerBounds.top,
                outerBounds.right,
                outerBounds.centerY(),
                Path.Direction.CW
            )
            // The inner box is anchored at its left edge and top instead, and its added square is
            // the top-left quarter, mirroring the outer shape.
            val innerBounds =
                RectF(state.innerBounds).apply {
                    right = left + width().div(widthScale)
                    bottom = top + height().div(widthScale)
                }
            clipPath.addCircle(
                innerBounds.centerX(),
                innerBounds.centerY(),
                min(innerBounds.width(), innerBounds.height()) / 2,
                Path.Direction.CW
            )
            clipPath.addRect(
                innerBounds.left,
                innerBounds.top,
                innerBounds.centerX(),
                innerBounds.centerY(),
                Path.Direction.CW
            )
            // All four contours run clockwise, so under the default winding fill each circle and
            // its square merge into one filled region.
            canvas.drawPath(clipPath, borderPaint)
        }
    }

    /**
     * Must be called before start(); see the callback field.
     */
    fun setCallback(callback: GuideCallback) {
        this.callback = callback
    }

    fun start() {
        if (stopped) {
            return
        }
        /* 设置外侧不裁剪 */
        setParentClipping(true)
        // Parent clipping is already off at this point; if the model has no guide-line data
        // nothing animates, and clipping stays off until stop().
        model.getSuperTextData()?.guideLineData?.also {
            startAnimations(it.first, it.second)
            animatorController?.start()
        }
    }

    /**
     * Cancels the first set of the chain and restores the parent's clipping; the stopped flag then
     * blocks any later draw or start.
     */
    fun stop() {
        stopped = true
        animatorController?.cancel()
        setParentClipping(false)
    }

    /**
     * @param clip true为不裁剪，false为裁剪
     */
    private fun setParentClipping(clip: Boolean) {
        (view.parent as? ViewGroup)?.also {
            // clip true turns both parent flags off, false turns them back on.
            it.clipToPadding = !clip
            it.clipChildren = !clip
        }
    }

    // 将每组坐标点限制在可视区域内（左右上下边距）
    private fun clampToCanvas(point: PointF): PointF {
        // Uses the model's matrix rather than the canvas's, defaulting to scale 1 when it is null
        // or its X scale is not positive.
        val matrix = model.getMatrix()
        val widthScale = matrix?.let {
            FloatArray(9).run {
                matrix.getValues(this)
                this[Matrix.MSCALE_X]
            }.run {
                if (this > 0f) this else 1f
            }
        } ?: 1f
        val screenWidth = screenWidth.toFloat().div(widthScale)
        val screenHeight = screenHeight.toFloat().div(widthScale)
        // Example: width 1080, scale 2 and margin 16 give a usable width of 540 and a margin of 8,
        // so x is held in 8..532.
        val margin = resources.getMargin().toFloat().div(widthScale)
        val x = clampX(point.x, screenWidth, margin)
        val y = clampY(point.y, screenHeight, margin)
        return PointF(x, y)
    }

    /**
     * When maxX is less than twice the margin, the outer max wins and the result is the margin
     * itself.
     */
    private fun clampX(x: Float, maxX: Float, topMargin: Float): Float {
        return max(min(x, maxX - topMargin), topMargin)
    }

    private fun clampY(y: Float, maxY: Float, topMargin: Float): Float {
        return max(min(y, maxY - topMargin), topMargin)
    }

    /**
     * Appends one segment's animations built from current's four clamped corners. It then appends
     * the closing border animations when next is null, or recurses once with next. A null current
     * skips its own segment, so when both are null nothing is appended. Two segments give: expand
     * 1, shrink 1, expand 2, shrink 2, border fade-in, fade-out.
     */
    private fun startAnimations(current: TextPointData?, next: TextPointData?) {
        if (current != null) {
            val p1 = clampToCanvas(current.p1)
            val p2 = clampToCanvas(current.p2)
            val p3 = clampToCanvas(current.p3)
            val p4 = clampToCanvas(current.p4)
            // Midpoint of p1 and p2, used only if this call creates the controller, so onStart
            // receives the center of the segment that created it.
            val center = PointF(
                (p1.x + p2.x) / 2,
                (p1.y + p2.y) / 2
            )

            if (animatorController == null) {
                animatorController = AnimatorController(callback, center)
            }
            animatorController?.also {
                // Three animators run together, so this set lasts as long as its longest child,
                // the 1200 ms expand.
                val listener1 = AnimatorSet().apply {
                    playTogether(
                        ValueAnimator.ofInt(0, resources.getFullAlpha()).apply {
                            duration = colorDuration
                            interpolator = LinearInterpolator()
                            addUpdateListener { animation ->
                                /* 外圈 255 * 30%，中圈 255 * 50%，内圈 255 */
                                val fraction = animation.animatedValue as Int
                                /* 实时更新大圆圆心 */
                                state.center.set(
                                    (p1.x + p4.x) / 2,
                                    (p1.y + p4.y) / 2
                                )
                                state.innerAlpha = fraction
                                // Example: at a value of 200 the inner circle gets 200, the middle
                                // 127 and the outer 76.
                                state.middleAlpha = if (fraction > 127) 127 else fraction
                                state.outerAlpha = if (fraction > 76) 76 else fraction
                                view.invalidate()
                            }
                        },
                        ValueAnimator.ofFloat(1f, 4.5f).apply {
                            // The width factor grows from 1 to 4.5 circle radii, stretching the
                            // gradient trail left of the circle.
                            duration = pulseDuration
                            interpolator = pulseInterpolator
                            addUpdateListener { animation ->
                                state.gradientWidth = animation.animatedValue as Float
                                view.invalidate()
                            }
                        },
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = expandDuration
                            interpolator = easeInterpolator
                            addUpdateListener { animation ->
                                val fraction = animation.animatedValue as Float
                                /* 更新左侧待展开点坐标 */
                                state.pathPoint1.set(p1)
                                // Example: at fraction 0.5 pathPoint2 is halfway from p1 to p2 and
                                // pathPoint3 halfway from p4 to p3, and the center sits midway
                                // between them, so the circle rides the growing edge.
                                state.pathPoint2.set(
                                    p1.x + (p2.x - p1.x) * fraction,
                                    p1.y + (p2.y - p1.y) * fraction
                                )
                                /* 更新右侧待展开点坐标 */
                                state.pathPoint3.set(
                                    p4.x + (p3.x - p4.x) * fraction,
                                    p4.y + (p3.y - p4.y) * fraction
                                )
                                state.pathPoint4.set(p4)
                                /* 实时更新大圆圆心 */
                                state.center.set(
                                    (state.pathPoint2.x + state.pathPoint3.x) / 2,
                                    (state.pathPoint2.y + state.pathPoint3.y) / 2
                                )
                                view.invalidate()
                            }
                            addListener(object : AnimatorListenerAdapter() {
                                // Runs before this segment writes any corner, so pathPoint1..4
                                // still hold the previous segment's final corners, and copying
                                // them keeps that quadrilateral drawn. For the first segment they
                                // are still at the origin and nothing is copied.
                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    // 若存在两部分路径，则缓存第一组的坐标点，并在绘制中依次绘制第一组，第二组
                                    if (!state.pathPoint1.equals(0f, 0f) && !state.pathPoint3.equals(0f, 0f)) {
                                        state.pathPoint5.x = state.pathPoint1.x
                                        state.pathPoint5.y = state.pathPoint1.y
                                        state.pathPoint6.x = state.pathPoint2.x
                                        state.pathPoint6.y = state.pathPoint2.y
                                        state.pathPoint7.x = state.pathPoint3.x
                                        state.pathPoint7.y = state.pathPoint3.y
                                        state.pathPoint8.x = state.pathPoint4.x
                                        state.pathPoint8.y = state.pathPoint4.y
                                    }
                                }
                            })
                        }
                    )
                }
                it.addAnimator(listener1)
            }
        }
        // 小圆收缩动画
        animatorController?.also {
            val listener2 = AnimatorSet().apply {
                play(
                    ValueAnimator.ofInt(resources.getFullAlpha(), 0).apply {
                        // The delay counts from the start of this shrink set, not from the expand
                        // set.
                        duration = shrinkDuration
                        interpolator = easeInterpolator
                        startDelay = shrinkDelay
                        addUpdateListener { animation ->
                            val fraction = animation.animatedValue as Int
                            // The same caps as the fade-in, in reverse: alphas fall from 255 to 0
                            // and the circles vanish.
                            state.innerAlpha = fraction
                            state.middleAlpha = if (fraction > 127) 127 else fraction
                            state.outerAlpha = if (fraction > 76) 76 else fraction
                            view.invalidate()
                        }
                    }
                )
            }
            it.addAnimator(listener2)
        }
        // 循环或退出动画
        if (next == null) {
            // 文本框边界动画
            animatorController?.also {
                // Only after the last segment: fades the border in to getMiddleAlpha() while the
                // quadrilateral stays.
                val listener3 = AnimatorSet().apply {
                    play(
                        ValueAnimator.ofInt(0, resources.getMiddleAlpha()).apply {
                            duration = fadeInDuration
                            interpolator = easeInterpolator
                            addUpdateListener { animation ->
                                val fraction = animation.animatedValue as Int
                                state.borderAlpha = fraction
                                view.invalidate()
                            }
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    // 若存在两部分路径，使用第二组的确定边框，否则使用第一组
                                    if (!state.pathPoint5.equals(0f, 0f) && !state.pathPoint7.equals(0f, 0f)) {
                                        // offsetTo keeps the margin-sized box and moves its
                                        // top-left corner, so the outer box's right edge lands on
                                        // the cached end corner pathPoint8, or on pathPoint4 in
                                        // the else branch.
                                        state.outerBounds.apply {
                                            offsetTo(
                                                state.pathPoint8.x - resources.getMargin(),
                                                state.pathPoint8.y
                                            )
                                        }
                                    } else {
                                        state.outerBounds.apply {
                                            offsetTo(
                                                state.pathPoint4.x - resources.getMargin(),
                                                state.pathPoint4.y
                                            )
                                        }
                                    }
                                    // The inner box starts at pathPoint3, the slid corner left by
                                    // the last expand.
                                    state.innerBounds.apply {
                                        offsetTo(
                                            state.pathPoint3.x,
                                            state.pathPoint3.y
                                        )
                                    }
                                }
                            })
                        }
                    )
                }
                it.addAnimator(listener3)
            }
            // 外环，环内淡出动画
            animatorController?.also {
                // After fadeOutDelay, lowers the border and quadrilateral alphas together: at 0.5
                // the border is 127 and the path 38.
                val listener4 = AnimatorSet().apply {
                    play(
                        ValueAnimator.ofFloat(1f, 0f).apply {
                            duration = fadeOutDuration
                            interpolator = easeInterpolator
                            startDelay = fadeOutDelay
                            addUpdateListener { animation ->
                                val fraction = animation.animatedValue as Float
                                state.borderAlpha = (resources.getMiddleAlpha() * fraction).toInt()
                                state.pathAlpha = (resources.getOuterAlpha() * fraction).toInt()
                                view.invalidate()
                            }
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // Ends the guide: draw() stops painting and the parent's
                                    // clipping is restored.
                                    stopped = true
                                    setParentClipping(false)
                                }
                            })
                        }
                    )
                }
                it.addAnimator(listener4)
            }
        } else {
            // next gets null as its own next, so the recursion stops after one extra segment.
            startAnimations(next, null)
        }
    }

    /**
     * Holds the head and tail of a chain of sets. Each new set is handed to a LoopAnimatorListener
     * on the current tail. start() attaches the start and end callbacks and then starts only the
     * head.
     */
    private class AnimatorController(val callback: GuideCallback?, val center: PointF) {

        private var firstSet: AnimatorSet? = null

        private var lastSet: AnimatorSet? = null

        /**
         * Cancels only the head set.
         */
        fun cancel() {
            firstSet?.cancel()
        }

        /**
         * The first call makes the set both head and tail; each later call links it behind the
         * tail and makes it the new tail. Returns this for chaining.
         */
        fun addAnimator(current: AnimatorSet): AnimatorController {
            if (firstSet == null) {
                firstSet = current
                lastSet = current
                return this
            }
            lastSet?.addListener(LoopAnimatorListener(current))
            lastSet = current
            return this
        }

        /**
         * onStart receives the center given at construction, and onEnd fires when the tail set
         * ends; each call adds these listeners again.
         */
        fun start() {
            firstSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    callback?.onStart(center)
                }
            })
            lastSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    callback?.onEnd()
                }
            })
            firstSet?.start()
        }
    }

    /**
     * Initial values come from GuideResources; pathPoint5..8 stay at the origin unless a second
     * segment caches corners into them.
     */
    private class GuideState(resource: GuideResources) {

        /* 路径坐标参数 */
        val pathPoint1 = PointF()
        val pathPoint2 = PointF()
        val pathPoint3 = PointF()
        val pathPoint4 = PointF()

        /** 合并文本路径点集合 */
        val pathPoint5 = PointF()
        val pathPoint6 = PointF()
        val pathPoint7 = PointF()
        val pathPoint8 = PointF()

        /* 扩散轨道颜色透明度 */
        var pathAlpha = resource.getOuterAlpha()

        /* 圆坐标参数 */
        val center = PointF()
        /**
         * The radii are fixed here and never animated; only the alphas bring the circles in and
         * out. outerRadius is drawn first and radius last, on top.
         */
        var radius = resource.getOuterRadius()
        var middleRadius = resource.getInnerRadius()
        var outerRadius = resource.getStrokeWidth()
        var innerAlpha = 0
        var middleAlpha = 0
        var outerAlpha = 0

        /* 渐变边界 */
        var gradientWidth = 0f

        /* 文本框边界 */
        var borderAlpha = 0
        /**
         * Both boxes are margin by margin; only their position changes, through offsetTo in the
         * border fade-in.
         */
        val outerBounds =
            RectF(0f, 0f, resource.getMargin().toFloat(), resource.getMargin().toFloat())
        val innerBounds =
            RectF(0f, 0f, resource.getMargin().toFloat(), resource.getMargin().toFloat())
    }

    /**
     * Reads colors and dimensions from the context once, at construction.
     */
    private class GuideResources(context: Context) {

        /* 资源坐标参数 */

        /** alpha ≈ 255 * 30% */
        private val strokeWidth = 77

        /** alpha = 255 */
        private val fullAlpha = 255

        /** alpha = 255 */
        private val borderAlpha = 255

        /** primary color */
        private val primaryColor = COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimary)

        /** 白色 */
        private val whiteColor = COUIContextUtil.getColor(context, R.color.coui_color_white)

        /** 蓝色 */
        private val accentColor = COUIContextUtil.getColor(context, R.color.Blue50)

        /**
         * Each dimension is halved to turn a diameter into a radius.
         */
        private val outerRadius = context.resources.getDimension(R.dimen.dp_35) / 2
        private val middleRadius = context.resources.getDimension(R.dimen.dp_24) / 2
        private val innerRadius = context.resources.getDimension(R.dimen.dp_50) / 2

        private val glowRadius = context.resources.getDimension(R.dimen.dp_40) / 2

        private val strokeWidthHalf = context.resources.getDimension(R.dimen.dp_50) / 2

        /**
         * Truncated to whole pixels; used for clamping, for the border boxes' size and for the
         * outer box's offset.
         */
        private val margin = context.resources.getDimension(R.dimen.dp_16).toInt()

        fun getStrokeWidth(): Float {
            return strokeWidthHalf
        }

        fun getPrimaryColor(): Int {
            return primaryColor
        }

        fun getAccentColor(): Int {
            return accentColor
        }

        fun getInnerRadius(): Float {
            return innerRadius
        }

        /**
         * Returns the 255 border value, used as the fade-in target and the fade-out start.
         */
        fun getMiddleAlpha(): Int {
            return borderAlpha
        }

        fun getMargin(): Int {
            return margin
        }

        fun getWhiteColor(): Int {
            return whiteColor
        }

        fun getFullAlpha(): Int {
            return fullAlpha
        }

        fun getOuterRadius(): Float {
            return outerRadius
        }

        /**
         * Returns 77, the quadrilateral's resting alpha and its fade-out start.
         */
        fun getOuterAlpha(): Int {
            return strokeWidth
        }
    }

    companion object {

        /**
         * Durations and delays are in milliseconds.
         */
        private val expandDuration = 1200L
        private val colorDuration = 250L
        private val shrinkDuration = 167L
        /**
         * The shrink waits as long as the circle fade-in lasts.
         */
        private val shrinkDelay = colorDuration
        private val pulseDuration = 900L
        private val pulseInterpolator = PathInterpolator(0.17f, 0.0f, 0.1f, 1f)
        private val fadeInDuration = 300L
        private val fadeOutDuration = 300L
        private val fadeOutDelay = 1000L
        private val easeInterpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1f)
    }
}
