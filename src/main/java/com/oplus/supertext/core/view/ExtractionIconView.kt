/*
 * Draws a circular floating icon: an optional border circle, then a filled background circle, then
 * the Lottie animation scaled to 66% on top. setIconDisplay fades alpha between 0 and 1 and marks
 * the view GONE at 0. Selection blends the background colour and plays short frame ranges. Loading
 * plays an intro range, then loops another range until stopLoading cancels it and plays an exit
 * range. Alpha is kept as a clamped factor times a clamped maximum; getAlpha reports only the
 * factor. Touches are swallowed while the view is not fully shown or any animation is running.
 */
package com.oplus.supertext.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.PathInterpolator
import app.supertext.util.SuperTextLog
import app.supertext.util.SystemUtils
import com.airbnb.lottie.LottieAnimationView
import com.oplus.supertext.ostatic.R
import kotlin.math.min

/*
 * 自定义控件：Lottie浮标view
 *
 */
class ExtractionIconView : LottieAnimationView {
    private val mContext = context
    private var alphaAnimator: ValueAnimator? = null
    /**
     * Colour of the filled circle. setBackgroundSelected sets it directly; colorAnimator steps it
     * frame by frame.
     */
    private var backgroundColor: Int
    private var borderColor: Int
    private var borderEnabled = false
    private var colorAnimator: ValueAnimator? = null
    /**
     * Null until the first setIconDisplay, so the first call always logs and counts as a change of
     * state.
     */
    private var displayState: Boolean? = null
    private var hideInterpolator: PathInterpolator
    private var paint: Paint
    private var selectedColor: Int
    private var showInterpolator: PathInterpolator
    private var unselectedColor: Int
    private var viewHeight = 0f
    private var viewWidth = 0f
    private var xfermode: PorterDuffXfermode

    /**
     * Property initializers, including alphaFactor = 0 and maxAlpha = 0, run before this body, so
     * the assignments to 1 below are what make the view start opaque.
     */
    constructor(context: Context) : super(context) {
        unselectedColor = mContext.resources.getColor(R.color.icon_disable_color)
        selectedColor = SystemUtils.getColorWithAlpha(mContext, 255)
        borderColor = mContext.resources.getColor(R.color.icon_border_color)
        paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
        backgroundColor = unselectedColor
        // Used for the background circle only once a border has been drawn, so the background
        // replaces the pixels under it instead of blending over them.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        showInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        hideInterpolator = PathInterpolator(0.17f, 0f, 0.67f, 1f)
        alphaFactor = 1f
        maxAlpha = 1f
        setAnimation("super_text_icon_lottie.json")
        repeatMode = ValueAnimator.RESTART
        isForceDarkAllowed = false
    }

    /**
     * Repeats the setup of the single-argument constructor, so views inflated from XML start in
     * the same state.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        unselectedColor = mContext.resources.getColor(R.color.icon_disable_color)
        selectedColor = SystemUtils.getColorWithAlpha(mContext, 255)
        borderColor = mContext.resources.getColor(R.color.icon_border_color)
        paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
        backgroundColor = unselectedColor
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        showInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        hideInterpolator = PathInterpolator(0.17f, 0f, 0.67f, 1f)
        alphaFactor = 1f
        maxAlpha = 1f
        setAnimation("super_text_icon_lottie.json")
        repeatMode = ValueAnimator.RESTART
        isForceDarkAllowed = false
    }

    /**
     * Cancels any running colour blend and starts a new one from fromColor, not from the current
     * colour. A reversal in mid-blend therefore jumps to the opposite end first. Each frame writes
     * backgroundColor and redraws.
     */
    private fun animateBackgroundColor(fromColor: Int, toColor: Int) {
        if (null != colorAnimator && (colorAnimator as ValueAnimator).isRunning) {
            (colorAnimator as ValueAnimator).cancel()
        }
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        (colorAnimator as ValueAnimator).apply {
            interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
            duration = ANIMATION_DURATION
            addUpdateListener { animation ->
                this@ExtractionIconView.backgroundColor = animation.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    private var alphaFactor = 0f
    private var maxAlpha = 0f

    /**
     * The platform sees the product of the two values: a factor of 0.5 and a maximum of 0.8 draw
     * at 0.4.
     */
    private fun applyAlpha() {
        super.setAlpha(alphaFactor * maxAlpha)
    }

    var rotationCallback: RotationCallback?
        get() = null
        set(value) {}

    /**
     * Reports the factor without maxAlpha. With factor 1 and maximum 0.5 this returns 1 while the
     * view draws at 0.5, so isInteractable still treats the view as fully shown.
     */
    override fun getAlpha(): Float = alphaFactor

    override fun onDraw(canvas: Canvas) {
        if (borderEnabled) {
            paint.xfermode = null
            paint.color = borderColor
            // The circle is centred and its radius is half the shorter side: a 100×80 view gets
            // radius 40 at (50, 40).
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, min(viewWidth, viewHeight) / 2f, paint)
            paint.xfermode = xfermode
        }
        paint.color = backgroundColor
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, min(viewWidth, viewHeight) / 2f, paint)
        // Shrinks the Lottie content about the centre so it fits inside the circle: a 100 px view
        // draws a 66 px animation.
        canvas.scale(0.66f, 0.66f, viewWidth / 2, viewHeight / 2)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Caches the size for onDraw. Before the first measure both values are 0, so the circles
        // have zero radius.
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes the event without passing it to the superclass, so no click or press happens
        // while the view is fading, blending, animating or hidden.
        return if (!isInteractable()) {
            true
        } else super.onTouchEvent(event)
    }

    // 判断是否可交互
    fun isInteractable(): Boolean {
        // 最高优先级：视觉状态检查
        if (alpha != 1f || visibility != VISIBLE) return false
        // 次级优先级：动画状态检查
        return !(isAnimating ||
            (colorAnimator?.isRunning == true) ||
            (alphaAnimator?.isRunning == true))
    }

    // 设置alpha，并且应用透明度到绘制
    override fun setAlpha(alpha: Float) {
        // Clamps to [0, 1]: 1.3 becomes 1 and -0.2 becomes 0.
        alphaFactor = if (alpha > 1f) 1f else alpha
        if (alphaFactor < 0) {
            alphaFactor = 0f
        }
        applyAlpha()
    }

    fun setBackgroundSelected(selected: Boolean) {
        // Switches the colour at once, with no blend. postInvalidate lets this be called off the
        // UI thread.
        backgroundColor = if (selected) selectedColor else unselectedColor
        postInvalidate()
    }

    fun setBorderEnable(enable: Boolean) {
        // Only read in onDraw; nothing here forces a redraw.
        borderEnabled = enable
    }

    fun setIconDisplay(finalAction: Boolean) {
        // Hiding disables clicks at once; showing restores them only when the fade ends, through
        // ClickableAnimatorListener.
        if (!finalAction) {
            this.isClickable = false
        }

        if (displayState != finalAction) {
            SuperTextLog.debug(TAG, "setIconDisplay $finalAction")
        }
        alphaAnimator?.apply {
            // 动画进行中还是停止对应的状态不执行控制
            if (displayState == finalAction) {
                // Same target while still fading: the call is ignored. Same target after the fade
                // finished: it falls through and may rebuild the animator. A different target
                // cancels the current fade.
                if (isRunning) return
            } else {
                cancel()
            }
        }
        displayState = finalAction
        // The fade always starts from 0 or 1, not from the current alpha: showing from 0.4 jumps
        // to 0 first. When alpha already equals the target, no animator is made.
        alphaAnimator = when (finalAction) {
            true -> if (alpha != 1f) ValueAnimator.ofFloat(0f, 1f) else null
            false -> if (alpha != 0f) ValueAnimator.ofFloat(1f, 0f) else null
        }
        alphaAnimator?.apply {
            interpolator = if (finalAction) showInterpolator else hideInterpolator
            duration = ANIMATION_DURATION
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                this@ExtractionIconView.alpha = alpha
                // GONE at exactly 0 takes the view out of layout and makes isInteractable false.
                this@ExtractionIconView.visibility = if (alpha == 0f) GONE else VISIBLE
            }
            addListener(ClickableAnimatorListener(finalAction, this@ExtractionIconView))
            start()
        }
    }

    fun setIconLoading(isLoading: Boolean) {
        if (isLoading) {
            startLoading()
        } else {
            stopLoading()
        }
    }

    fun setLottieFile(filePath: String) {
        setAnimation(filePath)
    }

    /**
     * Clearing listeners first keeps the loading chain's end listener from restarting its loop
     * when this one-shot range ends.
     */
    private fun playFrameRange(start: Int, end: Int) {
        removeAllAnimatorListeners()
        setMinAndMaxFrame(start, end)
        repeatCount = 0
        repeatMode
        playAnimation()
    }

    /**
     * Clamps to [0, 1] and re-applies at once: 0.6 with factor 1 draws at 0.6.
     */
    fun setMaxAlpha(maxAlpha: Float) {
        this.maxAlpha = maxAlpha
        if (maxAlpha > 1f) {
            this.maxAlpha = 1f
        }
        if (this.maxAlpha < 0f) {
            this.maxAlpha = 0f
        }
        applyAlpha()
    }

    override fun setRotation(rotation: Float) {
        super.setRotation(rotation)
    }

    @SuppressLint("RestrictedApi")
    override fun setSelected(selected: Boolean) {
        // A plain setSelected always takes the animated path.
        setSelectedState(selected, true)
    }

    fun setSelectedColor(selectedColor: Int) {
        this.selectedColor = selectedColor
        setBackgroundSelected(isSelected)
    }

    fun setUnSelectedColor(unselectedColor: Int) {
        this.unselectedColor = unselectedColor
        setBackgroundSelected(isSelected)
    }

    fun setSelectedState(selected: Boolean, shouldAnimate: Boolean) {
        // The superclass is updated first, so isSelected already holds the new state for any
        // caller reading it during the blend.
        super.setSelected(selected)
        if (!shouldAnimate) {
            setBackgroundSelected(selected)
            return
        }
        if (selected) {
            animateBackgroundColor(unselectedColor, selectedColor)
            // The elvis binds tighter than >=, so a missing composition counts as 0 and skips the
            // frames. A composition ending at frame 75 plays the deselect range 60–69 but never
            // the select range 70–78.
            if (composition?.endFrame?.toInt() ?: 0 >= 78) {
                playFrameRange(70, 78)
            }
        } else {
            animateBackgroundColor(selectedColor, unselectedColor)
            if (composition?.endFrame?.toInt() ?: 0 >= 69) {
                playFrameRange(60, 69)
            }
        }
    }

    interface RotationCallback {
    }

    private fun startLoading() {
        removeAllAnimatorListeners()
        // Plays 0–11 once; its end listener then switches to 12–46 with repeatCount -1, which
        // loops it without end.
        setMinAndMaxFrame(0, 11)
        repeatCount = 0
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                removeAllAnimatorListeners()
                setMinAndMaxFrame(12, 46)
                repeatCount = -1
                playAnimation()
            }
        })
        playAnimation()
    }

    private fun stopLoading() {
        // The cancel listener clears itself and posts the exit range 47–60. Posting runs
        // playAnimation after the cancel callback has returned, not inside it.
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                removeAllAnimatorListeners()
                post { playExitFrames(this@ExtractionIconView) }
            }

            private fun playExitFrames(view: ExtractionIconView){
                view.apply {
                    setMinAndMaxFrame(47, 60)
                    repeatCount = 0
                    playAnimation()
                }
            }
        })
        cancelAnimation()
    }

    companion object {
        private const val TAG = "ExtractionIconView"
        /**
         * Shared by the colour blend and the alpha fade, in milliseconds.
         */
        private const val ANIMATION_DURATION = 250L
    }

}
