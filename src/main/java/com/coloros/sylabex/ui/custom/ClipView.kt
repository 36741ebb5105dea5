/*
 * Lets the user mark a rectangle with one or two fingers over a dimmed overlay, and exposes it
 * through the public rect. Touch events pass pointer positions to updatePointer, which keeps two
 * corner points; updateRect turns them into a sorted bounding box. onDraw paints the overlay and
 * the corner marks, then erases the box with a CLEAR transfer mode. Up or cancel drops the points
 * but leaves rect as it is, so the last box stays shown until the next down.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.coloros.sylabex.R
import functions.Action2
import kotlin.math.max
import kotlin.math.min

class ClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply { color = resources.getColor(R.color.color_2cffffff, context.theme) }
    private var firstPoint: Point2? = null
    private var secondPoint: Point2? = null
    /**
     * Changed in place only, so anyone holding this reference sees each new box; it has zero size
     * when no box exists.
     */
    val rect = RectF()
    private val overlayColor = resources.getColor(R.color.color_ctr_cover_bg,
            context.theme)
    private val padding = resources.getDimensionPixelSize(R.dimen.clip_guideline_padding)
    private val cornerLength = resources.getDimensionPixelSize(R.dimen.clip_guideline_corner_length)

    /**
     * 在传递事件前回调
     */
    var callback: Action2<Unit> = EmptyCallback.instance

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    companion object

    /**
     * No-op default, so onTouchEvent can call callback() without a null check.
     */
    private class EmptyCallback : Action2<Unit> {
        override fun invoke() {
        }

        companion object {
            val instance = EmptyCallback()
        }
    }

    private class Point2(val x: Float, val y: Float, val pointerId: Int)

    private fun updateRect() {
        rect.run {
            if (secondPoint != null && firstPoint != null) {
                set(min(firstPoint!!.x, secondPoint!!.x), min(firstPoint!!.y, secondPoint!!.y),
                        max(firstPoint!!.x, secondPoint!!.x),
                        max(firstPoint!!.y, secondPoint!!.y))
            } else {
                set(0f, 0f, 0f, 0f)
            }
        }
    }

    /**
     * Each mark is a cornerLength square whose outer corner sits padding outside the box. onDraw
     * then clears the part that falls inside the box, so with padding 4 and cornerLength 20 only
     * an L with 4 px thick, 20 px long arms remains at each corner.
     */
    private fun drawCorners(target: RectF, canvas: Canvas?) {
        canvas ?: return
        with(target) {
            val left = left - padding
            val top = top - padding
            val bottom = bottom + padding
            val right = right + padding

            val leftTopCornerRect = RectF(left, top, left + cornerLength, top + cornerLength)
            val leftBottomCornerRect = RectF(left, bottom - cornerLength, left + cornerLength, bottom)
            val rightTopCornerRect = RectF(right - cornerLength, top, right, top + cornerLength)
            val rightBottomCornerRect = RectF(right - cornerLength, bottom - cornerLength, right, bottom)
            canvas.drawRect(leftTopCornerRect, paint)
            canvas.drawRect(leftBottomCornerRect, paint)
            canvas.drawRect(rightTopCornerRect, paint)
            canvas.drawRect(rightBottomCornerRect, paint)
        }
    }

    private fun resetPoints() {
        secondPoint = null
        firstPoint = null
    }

    /**
     * Fills secondPoint first, then firstPoint. Once both exist, a point replaces secondPoint only
     * if its id matches secondPoint and the two stored ids differ; otherwise it replaces
     * firstPoint. With one finger both ids match, so the down point stays in secondPoint as the
     * anchor: a down at (10,10) and a move to (50,40) give rect (10,10,50,40), and a later move to
     * (60,70) replaces only firstPoint.
     */
    private fun updatePointer(point: Point2): Point2 {
        when {
            secondPoint == null || secondPoint!!.pointerId == -1 -> secondPoint = point
            firstPoint == null || firstPoint!!.pointerId == -1 -> firstPoint = point
            firstPoint!!.pointerId != secondPoint!!.pointerId && secondPoint!!.pointerId == point.pointerId ->
                secondPoint = point
            else -> firstPoint = point
        }
        return point
    }

    override fun onDraw(canvas: Canvas) {
        // An offscreen layer keeps CLEAR limited to this view's overlay and marks rather than
        // whatever lies beneath the view.
        val saveId = canvas.saveLayer(0.0f, 0.0f,
                width.toFloat(), height.toFloat(), paint)
        canvas.drawColor(overlayColor)
        drawCorners(rect, canvas)
        paint.xfermode = xfermode
        canvas.drawRect(rect, paint)
        paint.xfermode = null
        canvas.restoreToCount(saveId)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return true
        if (event.pointerCount == 1) {
            val point = Point2(event.x, event.y, event.getPointerId(0))
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    callback()
                    updatePointer(point)
                    // Zeroed so the old selection vanishes at once; the new box appears on the
                    // first move.
                    rect.set(0f, 0f, 0f, 0f)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    resetPoints()
                }
                else -> {
                    updatePointer(point)
                    updateRect()
                }
            }
        } else {
            // Only the first two pointers are used, and both pass through updatePointer in index
            // order, so the slot rules decide which points become the corners.
            val point1 = Point2(event.getX(0), event.getY(0), event.getPointerId(0))
            val point2 = Point2(event.getX(1), event.getY(1), event.getPointerId(1))
            updatePointer(point1)
            updatePointer(point2)
            if (event.action == MotionEvent.ACTION_DOWN) {
                rect.set(0f, 0f, 0f, 0f)
            } else {
                updateRect()
            }
        }
        postInvalidate()
        return true
    }
}
