package com.oplus.supertext.core.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The screenshot under the super text: fitted into the view, zoomed by pinching or a double tap and moved by
 * dragging (at fit size only when [setScrollEnableWhenNotScale] allows it). Every matrix change and touch goes to
 * its [ImageStatusListener].
 */
class SuperTextScaleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), ImageStatusSource {
    private var listener: ImageStatusListener? = null
    private var notResponseTouch = false
    private var scrollWhenNotScale = true
    private val fitMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)

    /** The zoom over the fitted picture (1 when it is fitted). */
    var currentScale = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (currentScale == 1f && !scrollWhenNotScale) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (currentScale > 1f) {
                zoomMatrix.reset()
                applyMatrix()
            } else {
                zoomBy(MAX_SCALE / 2, e.x, e.y)
            }
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageStatusListener(listener: ImageStatusListener?) {
        this.listener = listener
    }

    /** While set, touches are ignored (the picture is being read). */
    fun setNotResponseTouch(notResponse: Boolean) {
        notResponseTouch = notResponse
    }

    fun setScrollEnableWhenNotScale(enable: Boolean) {
        scrollWhenNotScale = enable
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed) fitToView()
        return changed
    }

    override fun setImageBitmap(bm: android.graphics.Bitmap?) {
        super.setImageBitmap(bm)
        fitToView()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        if (notResponseTouch) return true
        listener?.onMotionEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val target = (currentScale * factor).coerceIn(1f, MAX_SCALE)
        zoomMatrix.postScale(target / currentScale, target / currentScale, focusX, focusY)
        if (target == 1f) zoomMatrix.reset()
        applyMatrix()
    }

    /** The picture fitted inside the view and centred, with no zoom. */
    private fun fitToView() {
        val picture = drawable ?: return
        if (width == 0 || height == 0 || picture.intrinsicWidth <= 0 || picture.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / picture.intrinsicWidth, height.toFloat() / picture.intrinsicHeight)
        fitMatrix.setScale(scale, scale)
        fitMatrix.postTranslate((width - picture.intrinsicWidth * scale) / 2f, (height - picture.intrinsicHeight * scale) / 2f)
        zoomMatrix.reset()
        applyMatrix()
    }

    private fun applyMatrix() {
        drawMatrix.set(fitMatrix)
        drawMatrix.postConcat(zoomMatrix)
        zoomMatrix.getValues(values)
        currentScale = values[Matrix.MSCALE_X]
        imageMatrix = drawMatrix
        listener?.onMatrixChanged(imageMatrix)
    }

    /** Told when a scale animation of the view ends (what ScaleAnimatorListener is handed). */
    interface OnAnimationFinishListener

    companion object {
        private const val MAX_SCALE = 4f
    }
}
