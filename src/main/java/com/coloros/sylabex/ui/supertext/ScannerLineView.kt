package com.coloros.sylabex.ui.supertext

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** The line that sweeps down over the picture while its text is being read. */
class ScannerLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val scanRect = Rect()
    private var marginStart = 0
    private var marginEnd = 0
    private var lineY = 0f
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineHeight = 6 * resources.displayMetrics.density
    private var animator: ValueAnimator? = null

    /** The area to sweep: [width] x [height] at ([left], [top]) moved by [offsetX]; the line starts at [startY]. */
    fun setScanRect(width: Int, height: Int, left: Int, offsetX: Int, top: Int, startY: Int) {
        scanRect.set(left + offsetX, top, left + offsetX + width, top + height)
        lineY = startY.toFloat()
        invalidate()
    }

    fun setHorizontalMargins(start: Int, end: Int) {
        marginStart = start
        marginEnd = end
        invalidate()
    }

    fun setScanning(scanning: Boolean) {
        animator?.cancel()
        animator = null
        if (!scanning || scanRect.isEmpty) return
        animator = ValueAnimator.ofFloat(scanRect.top.toFloat(), scanRect.bottom.toFloat()).apply {
            duration = SWEEP_MILLIS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                lineY = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setScanning(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) return
        val left = (scanRect.left + marginStart).toFloat()
        val right = (scanRect.right - marginEnd).toFloat()
        linePaint.shader = LinearGradient(0f, lineY - lineHeight, 0f, lineY, 0x002F74FF, 0xFF2F74FF.toInt(), Shader.TileMode.CLAMP)
        canvas.drawRect(left, lineY - lineHeight, right, lineY, linePaint)
    }

    companion object {
        private const val SWEEP_MILLIS = 1500L
    }
}
