/*
 * Draws and animates a guide highlight on the given view. The highlight has three parts: a
 * translucent quadrilateral that sweeps between scaled corner points, a ringed dot with a gradient
 * trail that rides the sweeping edge, and two rounded corner shapes. show reads start and end
 * point data from the presenter, builds a chain of animator sets through the nested controller,
 * and starts the chain. Each animator writes into the shared state object and invalidates the
 * view. draw only reads that state, so the host must call draw with its canvas for anything to
 * appear. Once hide runs or the final fade-out ends, nothing is drawn or started again.
 */
package app.guideline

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
import com.oplus.supertext.core.data.SuperTextData
import com.oplus.supertext.core.data.TextPointData
import com.oplus.supertext.core.view.supertext.SuperTextPresenter
import com.oplus.supertext.ostatic.R
import kotlin.math.max
import kotlin.math.min

/**
 * Positions, radii and margins are worked in canvas units divided by the current x scale. An
 * instance is single-use because stopped is only ever set to true.
 */
class GuideLineRenderer(
    private val model: SuperTextPresenter,
    private val view: View
) {

    // 资源和状态
    private val resource = GuideLineResource(view.context)
    /**
     * Points start at (0,0), and that pair means "not yet set" everywhere. Real points never reach
     * it while the inner margin is positive, because scalePoint keeps every coordinate at least
     * that margin from the origin.
     */
    private val state = GuideLineState(resource)

    // 画笔
    private val primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = resource.getWhiteColor()
    }
    private val secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = resource.getBlueColor()
    }
    /**
     * Paints the outermost circle. draw switches its xfermode to CLEAR and back within one pass,
     * so each pass must leave the xfermode null.
     */
    private val clearPaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = resource.getWhiteColor()
        }
    private val endGrowColor = COUIContextUtil.getColor(view.context, R.color.end_grow)
    private val startGrowColor = COUIContextUtil.getColor(view.context, R.color.start_grow)
    /**
     * The gradient runs from startGrowColor at the far end of the trail to endGrowColor at the
     * dot's centre.
     */
    private val gradientColors = intArrayOf(startGrowColor, endGrowColor)
    private val gradientPositions = floatArrayOf(0.0f, 1.0f)
    private val fillPaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = resource.getPrimaryColor()
            style = Paint.Style.FILL
        }
    /**
     * Its colour is rebuilt on every draw from the primary colour plus the current halo alpha.
     */
    private var outlinePaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            style = Paint.Style.FILL
        }
    /**
     * One path is reused for the quadrilateral and for the corner shapes, so each use starts with
     * reset.
     */
    private val path = Path()

    // 动画相关
    private var callback: GuideLineCallback? = null
    /**
     * Created by the first segment that has a start point, then reused for every later segment, so
     * its centre is always that first segment's.
     */
    private var animation: AnimationController? = null
    /**
     * Set only by hide or by the end of the last fade-out, and nothing clears it.
     */
    private var stopped: Boolean = false

    // 相关计算
    private val gridMarginLazy = lazy {
        view.context.resources.getDimensionPixelSize(R.dimen.layout_grid_margin_small)
    }
    /**
     * The measured size is captured on first access, so later resizing does not change clamping or
     * dot placement.
     */
    private val heightLazy = lazy { view.measuredHeight }
    private val widthLazy = lazy { view.measuredWidth }

    // 相关参数
    private val expandDuration = 1200L
    private val growDuration = 250L
    private val shrinkDuration = 167L
    private val shrinkDelay = 250L
    private val pulseDuration = 900L
    private val pulseInterpolator = PathInterpolator(0.17f, 0.0f, 0.1f, 1.0f)
    private val fadeDuration = 300L
    private val fadeOutDuration = 300L
    private val fadeOutDelay = 1000L
    private val easeInterpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)

    /**
     * Keeps the value within [padding, maxY - padding]. For example, value 600, maxY 540 and
     * padding 24 give 516. If maxY is under twice the padding, the lower bound wins.
     */
    private fun clampY(value: Float, maxY: Float, padding: Float): Float =
        max(min(value, maxY - padding), padding)

    private fun clampX(value: Float, maxX: Float, padding: Float): Float =
        max(min(value, maxX - padding), padding)

    /**
     * Appends animator sets to the controller in play order. With an end point it recurses once,
     * using end as the new start and null as the end, so only the last point gets the fade-in and
     * fade-out. If start is null and no controller exists yet, the shrink set is skipped.
     */
    private fun startGuideAnimation(start: TextPointData?, end: TextPointData?) {
        val hasEndPoint = end != null
        if (start != null) {
            // Every corner is clamped into the view before any use.
            val startP1 = scalePoint(start.p1)
            val startP2 = scalePoint(start.p2)
            val startP3 = scalePoint(start.p3)
            val startP4 = scalePoint(start.p4)
            // The midpoint of p1 and p2 becomes the centre that onGuideStart receives.
            val center = PointF(
                (startP1.x + startP2.x) / 2f,
                (startP1.y + startP2.y) / 2f
            )
            if (animation == null) {
                animation = AnimationController(callback, center)
            }
            animation?.apply {
                AnimatorSet().apply {
                    // Ring alpha rises from 0 over 250 ms and drives the inner, outer and clear
                    // alphas.
                    val phase1Alpha = ValueAnimator.ofInt(0, resource.getRingAlpha()).apply {
                        duration = growDuration
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            applyGrowAnimation(startP1, startP4, it)
                        }
                    }

                    // The pulse drives gradientWidth from 1 to 4.5, so the trail grows to 4.5 core
                    // radii behind the dot.
                    val phase2Scale = ValueAnimator.ofFloat(1.0f, 4.5f).apply {
                        duration = pulseDuration
                        interpolator = pulseInterpolator
                        addUpdateListener {
                            applyScaleAnimation(it)
                        }
                    }

                    val phase3Move = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = expandDuration
                        interpolator = easeInterpolator
                        addUpdateListener {
                            applyMoveAnimation(startP1, startP2, startP4, startP3, it)
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                // This fires when the set starts, before the first move update, so
                                // p1 to p4 still hold the previous segment's final quadrilateral.
                                // In the first segment they are still (0,0), so nothing is copied.
                                if (state.getP1().equals(0.0f, 0.0f) ||
                                    state.getP3().equals(0.0f, 0.0f)
                                ) {
                                    return
                                }

                                // Copying coordinates rather than references keeps the previous
                                // quadrilateral fixed while p1 to p4 are overwritten, and draw
                                // fills both.
                                state.getStartP1().x = state.getP1().x
                                state.getStartP1().y = state.getP1().y

                                state.getStartP2().x = state.getP2().x
                                state.getStartP2().y = state.getP2().y

                                state.getStartP3().x = state.getP3().x
                                state.getStartP3().y = state.getP3().y

                                state.getStartP4().x = state.getP4().x
                                state.getStartP4().y = state.getP4().y
                            }
                        })
                    }

                    playTogether(phase1Alpha, phase2Scale, phase3Move)
                }.also(::appendAnimator)
            }
        }

        // After a 250 ms delay, fades the dot from ring alpha to 0, using the same alpha caps as
        // the grow step.
        animation?.apply {
            AnimatorSet().apply {
                val phase1Alpha = ValueAnimator.ofInt(resource.getRingAlpha(), 0).apply {
                    duration = shrinkDuration
                    interpolator = easeInterpolator

                    // AnimatorSet honours the child's start delay, so the delay counts inside this
                    // set's length before the next set is started.
                    startDelay = shrinkDelay
                    addUpdateListener { animator ->
                        applyShrinkAnimation(animator)
                    }
                }
                this.play(phase1Alpha)
            }.also(::appendAnimator)
        }

        if (!hasEndPoint) {
            animation?.apply {
                AnimatorSet().apply {
                    // Halo alpha climbs from 0 to the fill alpha (255), bringing in the corner
                    // shapes.
                    val phase1Alpha = ValueAnimator.ofInt(0, resource.getFillAlpha()).apply {
                        duration = fadeDuration
                        interpolator = easeInterpolator
                        addUpdateListener { animator -> applyAlphaAnimation(animator) }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)

                                if (!state.getStartP1().equals(0f, 0f) &&
                                    !state.getStartP3().equals(0f, 0f)
                                ) {
                                    // The outer rect is innerMargin wide, so offsetting it to x
                                    // minus the margin puts its right edge on that corner's x.
                                    state.getOuterRect().offsetTo(
                                        state.getStartP4().x - resource.getInnerMargin(),
                                        state.getStartP4().y
                                    )
                                } else {
                                    state.getOuterRect().offsetTo(
                                        state.getP4().x - resource.getInnerMargin(),
                                        state.getP4().y
                                    )
                                }

                                // The inner rect's left edge lands on the current p3.
                                state.getInnerRect().offsetTo(
                                    state.getP3().x,
                                    state.getP3().y
                                )
                            }
                        })
                    }
                    this.play(phase1Alpha)
                }.also(::appendAnimator)
            }

            animation?.apply {
                AnimatorSet().apply {
                    // After a 1000 ms hold, the fraction runs from 1 to 0. applyFadeAnimation
                    // scales both the halo alpha and the quadrilateral alpha by it.
                    val phase1Alpha = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                        duration = fadeOutDuration
                        interpolator = easeInterpolator
                        startDelay = fadeOutDelay
                        addUpdateListener {
                            applyFadeAnimation(it)
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // This child animator ends before its set, so drawing stops and
                                // parent clipping is restored before the controller reports
                                // onGuideEnd.
                                stopped = true
                                updateParentClip(false)
                            }
                        })
                    }
                    play(phase1Alpha)
                }.also(::appendAnimator)
            }
        } else {
            // Appends the end point's grow, pulse and move sets, its shrink, and the fade-in and
            // fade-out after this point's sets.
            startGuideAnimation(end, null)
        }

    }

    /**
     * In draw, gradientWidth multiplies coreRadius to give the trail length.
     */
    private fun applyScaleAnimation(it: ValueAnimator) {
        val scale = it.animatedValue as Float
        state.setGradientWidth(scale)
        view.invalidate()
    }

    /**
     * Pins the p1–p4 edge and sweeps the other edge: p2 moves from fromP1 toward fromP2, and p3
     * from fromP4 toward fromP3. For example, fromP1 (10,20), fromP2 (110,20) and fraction 0.5
     * give p2 (60,20). The centre tracks the moving edge's midpoint, so the dot rides the sweep.
     */
    private fun applyMoveAnimation(
        fromP1: PointF,
        fromP2: PointF,
        fromP4: PointF,
        fromP3: PointF,
        it: ValueAnimator
    ) {
        val fraction = it.animatedValue as Float
        state.getP1().set(fromP1)
        state.getP2().set(
            fromP1.x + (fromP2.x - fromP1.x) * fraction,
            fromP1.y + (fromP2.y - fromP1.y) * fraction
        )
        state.getP3().set(
            fromP4.x + (fromP3.x - fromP4.x) * fraction,
            fromP4.y + (fromP3.y - fromP4.y) * fraction
        )
        state.getP4().set(fromP4)
        state.getCenter().set(
            (state.getP2().x + state.getP3().x) / 2f,
            (state.getP2().y + state.getP3().y) / 2f
        )
        view.invalidate()
    }

    /**
     * Sets the dot at the midpoint of the pinned p1–p4 edge while it fades in. Inner alpha follows
     * the value, outer caps at 127 and clear at 76. Value 200 gives 200, 127 and 76; value 50
     * gives 50 for all three.
     */
    private fun applyGrowAnimation(fromP1: PointF, fromP4: PointF, it: ValueAnimator) {
        val alpha = it.animatedValue as Int
        state.getCenter().set(
            (fromP1.x + fromP4.x) / 2f,
            (fromP1.y + fromP4.y) / 2f
        )
        state.setInnerAlpha(alpha)
        state.setOuterAlpha(if (alpha > 127) 127 else alpha)
        state.setClearAlpha(if (alpha > 76) 76 else alpha)
        view.invalidate()
    }

    /**
     * Uses the same capping as the grow step but leaves the centre where the sweep ended.
     */
    private fun applyShrinkAnimation(animator: ValueAnimator) {
        val alpha = animator.animatedValue as Int
        state.setInnerAlpha(alpha)
        state.setOuterAlpha(if (alpha > 127) 127 else alpha)
        state.setClearAlpha(if (alpha > 76) 76 else alpha)
        view.invalidate()
    }

    /**
     * Affects only the corner shapes, through the halo alpha.
     */
    private fun applyAlphaAnimation(it: ValueAnimator) {
        val alpha = it.animatedValue as Int
        state.setHaloAlpha(alpha)
        view.invalidate()
    }

    /**
     * Fraction 0.5 gives a halo alpha of 127 (255 × 0.5, truncated) and a fade alpha of 38 (77 ×
     * 0.5, truncated).
     */
    private fun applyFadeAnimation(animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        state.setHaloAlpha((resource.getFillAlpha() * fraction).toInt())
        state.setFadeAlpha((resource.getShadowAlpha() * fraction).toInt())
        view.invalidate()
    }

    /**
     * Passing true turns off the parent's clipToPadding and clipChildren so drawing outside this
     * view stays visible. Passing false turns them back on. The call has no effect unless the
     * parent is a ViewGroup.
     */
    private fun updateParentClip(clip: Boolean) {
        if (view.parent != null && view.parent is ViewGroup) {
            val viewGroup = view.parent as ViewGroup
            viewGroup.clipToPadding = !clip
            viewGroup.clipChildren = !clip
        }
    }

    private fun getGridMarginPx(): Int = gridMarginLazy.value
    private fun getViewHeight(): Int = heightLazy.value
    private fun getViewWidth(): Int = widthLazy.value

    /**
     * Reads the x scale from the presenter's matrix, falling back to 1 when there is no matrix or
     * the scale is not positive. It then clamps the point against the view size and inner margin
     * divided by that scale. For example, width 1080, scale 2 and margin 48 give bounds 540 and
     * 24, so x 600 becomes 516. The x scale is used for both axes.
     */
    private fun scalePoint(point: PointF): PointF {
        val scale = model.getTransformMatrix()?.let { matrix ->
            FloatArray(9).also { matrix.getValues(it) }[Matrix.MSCALE_X].takeIf {
                it > 0f
            } ?: 1f
        } ?: 1f

        val width = getViewWidth() / scale
        val height = getViewHeight() / scale
        val padding = resource.getInnerMargin() / scale

        return PointF(
            clampX(point.x, width, padding),
            clampY(point.y, height, padding)
        )
    }

    /**
     * Paints in order: quadrilateral fill, dot with trail, corner shapes.
     */
    fun draw(canvas: Canvas) {
        if (stopped) {
            return
        }
        // Sizes are divided by the canvas x scale so their on-screen size does not change with
        // zoom.
        val scale = canvas.matrix.let { matrix ->
            FloatArray(9).also { matrix.getValues(it) }[Matrix.MSCALE_X]
                .takeIf { it > 0f } ?: 1f
        }
        if (!state.getP1().equals(
                0f,
                0f
            ) && !state.getP3().equals(0f, 0f)
        ) {
            path.reset()
            // A saved previous quadrilateral is added as its own subpath, so one fill covers both
            // shapes.
            if (!state.getStartP1().equals(
                    0.0f,
                    0.0f
                ) && !state.getStartP3().equals(0.0f, 0.0f)
            ) {
                path.moveTo(state.getStartP1().x, state.getStartP1().y)
                path.lineTo(state.getStartP2().x, state.getStartP2().y)
                path.lineTo(state.getStartP3().x, state.getStartP3().y)
                path.lineTo(state.getStartP4().x, state.getStartP4().y)
            }
            path.moveTo(state.getP1().x, state.getP1().y)
            path.lineTo(state.getP2().x, state.getP2().y)
            path.lineTo(state.getP3().x, state.getP3().y)
            path.lineTo(state.getP4().x, state.getP4().y)
            path.close()
            // fadeAlpha starts at the shadow alpha, and only the final fade-out lowers it.
            fillPaint.alpha = state.getFadeAlpha()
            canvas.drawPath(path, fillPaint)
        }

        // coreRadius never changes, so this block runs whenever the dimension is positive, even
        // before grow (the alphas are 0 then).
        val coreRadius = state.getCoreRadius() / scale
        if (coreRadius > 0f) {
            // Clamps the centre so the dot plus the grid margin stays inside the view. Core 20,
            // margin 16 and width 400 at scale 1 keep x within 36 to 364.
            val margin = coreRadius + getGridMarginPx()
            val maxX = max(margin, state.getCenter().x)
            val centerX = min(
                getViewWidth() / scale - margin,
                maxX
            )

            val maxY = max(margin, state.getCenter().y)
            val centerY = min(
                getViewHeight() / scale - margin,
                maxY
            )

            // The offscreen layer limits the CLEAR draws below to the trail painted in this layer,
            // leaving the content beneath untouched.
            val layer = canvas.saveLayer(
                null,
                null,
                Canvas.ALL_SAVE_FLAG
            )
            // gradientWidth stays 0 until the pulse first updates, so no trail is drawn before
            // then.
            if (state.getGradientWidth() > 0) {
                val gradient = LinearGradient(
                    centerX - coreRadius * state.getGradientWidth(),
                    centerY,
                    centerX,
                    centerY,
                    gradientColors,
                    gradientPositions,
                    Shader.TileMode.CLAMP
                )
                // The trail spans from its far end to the centre, and one core radius above and
                // below. With core 20 and width 4.5 it is 90 by 40.
                canvas.drawRect(
                    centerX - coreRadius * state.getGradientWidth(),
                    centerY - coreRadius,
                    centerX,
                    centerY + coreRadius,
                    secondaryPaint.apply {
                        shader = gradient
                        alpha = state.getOuterAlpha()
                    })
            }
            // 以 CLEAR 模式清除各圆形区域
            run {
                // Erasing each disc first makes the translucent circles in the next pass blend
                // over transparent pixels rather than over the trail.
                val innerRadius = state.getHaloRadius() / scale
                clearPaint.apply {
                    alpha = state.getClearAlpha()
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                canvas.drawCircle(centerX, centerY, innerRadius, clearPaint)

                val middleRadius = state.getRingRadius() / scale
                secondaryPaint.apply {
                    alpha = state.getOuterAlpha()
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                canvas.drawCircle(centerX, centerY, middleRadius, secondaryPaint)

                val outerRadius = state.getCoreRadius() / scale
                primaryPaint.apply {
                    alpha = state.getInnerAlpha()
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                canvas.drawCircle(centerX, centerY, outerRadius, primaryPaint)

                // The xfermodes must be cleared before the second pass, or those circles would
                // erase instead of paint.
                primaryPaint.apply {
                    xfermode = null
                }
                secondaryPaint.apply {
                    xfermode = null
                }
                clearPaint.apply {
                    xfermode = null
                }
            }
            // Paints halo, ring and core in that order, so the core ends on top.
            run {
                val innerRadius = state.getHaloRadius() / scale
                clearPaint.apply {
                    // Shader and colour are reset on each paint because secondaryPaint still
                    // carries the trail gradient, which would otherwise fill the ring.
                    shader = null
                    color = resource.getWhiteColor()
                    alpha = state.getClearAlpha()
                }
                canvas.drawCircle(centerX, centerY, innerRadius, clearPaint)

                val middleRadius = state.getRingRadius() / scale
                secondaryPaint.apply {
                    shader = null
                    color = resource.getBlueColor()
                    alpha = state.getOuterAlpha()
                }
                canvas.drawCircle(centerX, centerY, middleRadius, secondaryPaint)

                val outerRadius = state.getCoreRadius() / scale
                primaryPaint.apply {
                    shader = null
                    color = resource.getWhiteColor()
                    alpha = state.getInnerAlpha()
                }
                canvas.drawCircle(centerX, centerY, outerRadius, primaryPaint)
            }

            canvas.restoreToCount(layer)
        }

        // Corner shapes draw only after the fade-in has moved the rects apart. Both start at left
        // 0, so equal left edges mean they have not been placed yet.
        if (state.getOuterRect().width() > 0 && state.getInnerRect().width() > 0 &&
            state.getOuterRect().left != state.getInnerRect().left
        ) {
            // When a previous quadrilateral was saved, as in a two-point guide, no corner shapes
            // are drawn.
            if (!state.getStartP1().equals(0.0f, 0.0f) && !state.getStartP3().equals(0.0f, 0.0f)) {
                return
            }
            // Scales the rect down while keeping its right edge on the anchored corner.
            val outerScaled = RectF(state.getOuterRect()).apply {
                left = right - width() / scale
                bottom = top + height() / scale
            }
            // The halo alpha is placed in the top byte and replaces the primary colour's own
            // alpha bits.
            outlinePaint.color =
                (resource.getPrimaryColor() and 0x00FFFFFF) or (state.getHaloAlpha() shl 24)
            path.reset()
            // A circle joined with its upper-right quadrant square gives a disc with one square
            // corner at the top right.
            path.addCircle(
                outerScaled.centerX(),
                outerScaled.centerY(),
                min(outerScaled.width(), outerScaled.height()) / 2,
                Path.Direction.CW
            )
            path.addRect(
                outerScaled.centerX(),
                outerScaled.top,
                outerScaled.right,
                outerScaled.centerY(),
                Path.Direction.CW
            )

            // The mirror of the outer shape: the left edge stays put and the square corner sits at
            // the top left.
            val innerScaled = RectF(state.getInnerRect()).apply {
                right = left + width() / scale
                bottom = top + height() / scale
            }
            path.addCircle(
                innerScaled.centerX(),
                innerScaled.centerY(),
                min(
                    innerScaled.width(),
                    innerScaled.height()
                ) / 2,
                Path.Direction.CW
            )
            path.addRect(
                innerScaled.left,
                innerScaled.top,
                innerScaled.centerX(),
                innerScaled.centerY(),
                Path.Direction.CW
            )
            canvas.drawPath(path, outlinePaint)
        }
    }

    /**
     * Must be called before show, because the controller captures the callback when it is created.
     */
    fun setCallback(callback: GuideLineCallback) {
        this.callback = callback
    }

    fun show() {
        if (stopped) {
            return
        }
        updateParentClip(true)
        // Without guide data this returns after parent clipping has already been turned off.
        val guideData = model.getSuperTextData()?.getGuideLineData() ?: return
        val (startPoint, endPoint) = guideData

        // Either point may be null.
        startGuideAnimation(startPoint, endPoint)
        animation?.start()
    }

    /**
     * Stops permanently. Cancel is sent to the first set of the chain.
     */
    fun hide() {
        stopped = true
        animation?.cancel()
        updateParentClip(false)
    }

    fun getView(): View = view

    fun isActive(): Boolean = !stopped

    /**
     * Colours and pixel sizes are resolved once from the context at construction, and the alpha
     * fields never change.
     */
    private class GuideLineResource(context: Context) {
        // 透明度常量
        private var haloAlpha = 77
        private var fillAlpha = 255
        private var ringAlpha = 255

        // 颜色常量
        private val primaryColor: Int = COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimary)
        private val whiteColor = COUIContextUtil.getColor(context, R.color.coui_color_white)
        private val blueColor = COUIContextUtil.getColor(context, R.color.Blue50)

        // 尺寸常量
        private var coreRadius = context.resources.getDimension(R.dimen.dp_35) / 2
        private var ringRadius = context.resources.getDimension(R.dimen.dp_24) / 2
        private var innerRadius = context.resources.getDimension(R.dimen.dp_50) / 2
        private var outerRadius = context.resources.getDimension(R.dimen.dp_40) / 2
        private var haloRadius = context.resources.getDimension(R.dimen.dp_50) / 2
        private var innerMargin = context.resources.getDimension(R.dimen.dp_16).toInt()

        fun getHaloRadius(): Float = haloRadius

        fun getPrimaryColor(): Int = primaryColor

        fun getBlueColor(): Int = blueColor

        fun getInnerRadius(): Float = innerRadius

        fun getFillAlpha(): Int = fillAlpha

        fun getInnerMargin(): Int = innerMargin

        fun getWhiteColor(): Int = whiteColor

        fun getRingAlpha(): Int = ringAlpha

        fun getCoreRadius(): Float = coreRadius

        /**
         * Returns the haloAlpha field (77). It feeds the quadrilateral's fade alpha, not the
         * state's halo alpha.
         */
        fun getShadowAlpha(): Int = haloAlpha
    }

    /**
     * Written by animator listeners and read by draw.
     */
    private class GuideLineState(resource: GuideLineResource) {
        // 渐变相关
        private var innerAlpha: Int = 0
        private var outerAlpha: Int = 0
        private var clearAlpha: Int = 0
        private var gradientWidth: Float = 0f

        // 透明度
        private var haloAlpha: Int = 0

        // 关键点
        private val p1 = PointF()
        private val p2 = PointF()
        private val p3 = PointF()
        private val p4 = PointF()
        private val startP1 = PointF()
        private val startP2 = PointF()
        private val startP3 = PointF()
        private val startP4 = PointF()

        private var fadeAlpha: Int = resource.getShadowAlpha()

        // 中心点
        private var center: PointF = PointF()

        // 半径
        private var coreRadius: Float = resource.getCoreRadius()
        /**
         * Taken from the resource's inner radius, which reads the same dimension as the halo
         * radius, so the ring and halo circles are the same size.
         */
        private var ringRadius: Float = resource.getInnerRadius()
        private var haloRadius: Float = resource.getHaloRadius()

        // 矩形
        private val outerRect = RectF(
            0.0f,
            0.0f,
            resource.getInnerMargin().toFloat(),
            resource.getInnerMargin().toFloat()
        )
        /**
         * Both rects are innerMargin square at the origin, and only their offsets change later.
         */
        private val innerRect = RectF(
            0.0f,
            0.0f,
            resource.getInnerMargin().toFloat(),
            resource.getInnerMargin().toFloat()
        )

        fun getClearAlpha(): Int = clearAlpha

        fun getHaloRadius(): Float = haloRadius

        fun getCenter(): PointF = center

        fun getGradientWidth(): Float = gradientWidth

        fun getOuterAlpha(): Int = outerAlpha

        fun getRingRadius(): Float = ringRadius

        fun getOuterRect(): RectF = outerRect

        fun getInnerRect(): RectF = innerRect

        fun getHaloAlpha(): Int = haloAlpha

        fun getInnerAlpha(): Int = innerAlpha

        fun getCoreRadius(): Float = coreRadius

        fun getStartP1(): PointF = startP1

        fun getStartP2(): PointF = startP2

        fun getStartP3(): PointF = startP3

        fun getStartP4(): PointF = startP4

        fun getP1(): PointF = p1

        fun getP2(): PointF = p2

        fun getP3(): PointF = p3

        fun getP4(): PointF = p4

        fun getFadeAlpha(): Int = fadeAlpha

        fun setClearAlpha(value: Int) {
            clearAlpha = value
        }

        fun setGradientWidth(value: Float) {
            gradientWidth = value
        }

        fun setOuterAlpha(value: Int) {
            outerAlpha = value
        }

        fun setHaloAlpha(value: Int) {
            haloAlpha = value
        }

        fun setInnerAlpha(value: Int) {
            innerAlpha = value
        }

        fun setFadeAlpha(value: Int) {
            fadeAlpha = value
        }
    }

    /**
     * Runs animator sets one after another: each appended set is started by an end listener on the
     * one before it. The callback hears when the first set starts and when the last one ends.
     */
    private class AnimationController(private val callback: GuideLineCallback?,private val center: PointF) {
        private var startSet: AnimatorSet? = null
        private var endSet: AnimatorSet? = null

        fun cancel() {
            startSet?.cancel()
        }

        fun getCallback(): GuideLineCallback? {
            return callback
        }

        fun getCenter(): PointF {
            return center
        }

        /**
         * The first set becomes both head and tail. Each later set hooks onto the current tail and
         * becomes the new tail, so the order of calls is the play order.
         */
        fun appendAnimator(animator: AnimatorSet): AnimationController = apply {
            if (startSet == null) {
                startSet = animator
                endSet = animator
            } else {
                endSet?.addListener(
                    GuideLineRenderer.AnimationController.AppendAnimatorListener(
                        animator
                    )
                )
                endSet = animator
            }
        }

        /**
         * The listeners are attached here, so onGuideEnd hooks the tail as it stands at start. A
         * set appended afterwards still plays, but after that callback.
         */
        fun start() {
            startSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    getCallback()?.onGuideStart(getCenter())
                }
            })
            endSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    getCallback()?.onGuideEnd()
                }
            })
            startSet?.start()
        }

        /**
         * 在前一组动画结束后启动下一组动画的监听器
         */
        private class AppendAnimatorListener(private val next: Animator?) :
            AnimatorListenerAdapter() {
            /**
             * The next set starts only once this one ends.
             */
            override fun onAnimationEnd(animation: Animator) {
                next?.start()
            }
        }
    }

    companion object
}
