/*
 * A text line whose old text slides up and out while the new text slides in from below. setText
 * adds each new text as a TextView child; the first is shown at once as currentView, and later
 * ones become nextView and start a 417 ms linear ValueAnimator from 0 to 1. Each frame of that
 * animator moves both views, and at the end every child except nextView is removed and nextView
 * becomes currentView. Detaching from the window cancels the animator and drops all children and
 * references.
 */
package com.coloros.sylabex.ui.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.util2.Logger as AppLog
class AutoScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "AutoScrollTextView"
    }

    private var currentView: TextView? = null
    private var nextView: TextView? = null
    private var animator: ValueAnimator? = null
    private val duration = 417L
    private val interpolator: Interpolator by lazy {LinearInterpolator()}

    private fun startFadeAnimation() {
        // Listeners are removed before cancel, so an interrupted animation skips its end cleanup;
        // its leftover children are removed when a later animation ends.
        cancelAnimator()
        val renderDistance = 1.0f
        animator = ValueAnimator.ofFloat(0.0f, renderDistance).apply {
            addUpdateListener { animation ->
                updateTranslation(this@AutoScrollTextView, animation)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isAttachedToWindow) {
                        return
                    }

                    val childCount = this@AutoScrollTextView.childCount
                    // 倒序遍历，移除时不会跳过子View
                    for (child in childCount - 1 downTo 0) {
                        val view = this@AutoScrollTextView.getChildAt(child)
                        if (view != this@AutoScrollTextView.nextView) {
                            this@AutoScrollTextView.removeView(view)
                        }
                    }
                    this@AutoScrollTextView.currentView = this@AutoScrollTextView.nextView
                }
            })
            duration = this@AutoScrollTextView.duration
            interpolator = this@AutoScrollTextView.interpolator
            start()
        }
    }

    private fun updateTranslation(view: AutoScrollTextView, animation: ValueAnimator) {
        if (!view.isAttachedToWindow) {
            return
        }
        val value = animation.animatedValue as Float
        val currentView = view.currentView
        if (currentView != null) {
            // With a 60 px tall view at value 0.5, the current view sits 30 px up and the next
            // view 30 px down; at 1 the current view sits one height above and the next view at 0.
            currentView.translationY = (-currentView.height) * value
        }
        val nextView = view.nextView
        if (nextView != null) {
            val nextViewOffset = nextView.height.toFloat()
            nextView.translationY = nextViewOffset * (1.0f - value)
            // The incoming view is created with alpha 0 and becomes opaque only once a frame has
            // moved it down, so it stays hidden at its untranslated position until then.
            if (value > 0.0f) {
                nextView.alpha = 1.0f
            }
        }
    }

    private fun cancelAnimator() {
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.d(TAG, "onDetachedFromWindow")
        cancelAnimator()
        removeAllViews()
        // Clearing both references means the first setText after reattaching is shown directly,
        // with no animation.
        currentView = null
        nextView = null
    }

    fun setText(text: String) {
        // 当前文案无变化直接返回
        if (text == currentView?.text || text == nextView?.text) {
            return
        }

        val textView = TextView(context).apply {
            gravity = Gravity.CENTER
            alpha = 0f // 文案初始化为全透显示
            val colorId = 2131099696
            setTextColor(resources.getColor(colorId, null))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131166321).toFloat())

            setText(text)
            setMaxLines(2)
        }
        // MATCH_PARENT stacks every text over the same area; only translationY keeps them apart.
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        if (currentView == null) {
            textView.alpha = 1f // 第一个文案直接完全显示
            currentView = textView
            return
        } else {
            nextView = textView
        }
        startFadeAnimation()
    }
}
