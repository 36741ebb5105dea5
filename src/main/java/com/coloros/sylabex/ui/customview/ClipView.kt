/*
 * Darkens the whole view with an overlay colour and cuts a transparent rectangle through it,
 * spanned by two tracked touch points, with a square handle at each corner. Touch events fill a
 * primary and a secondary slot through addPoint, updateRect turns the two slots into rect, and
 * postInvalidate makes onDraw repaint from rect.
 */
package com.coloros.sylabex.ui.customview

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
import kotlin.math.max
import kotlin.math.min

class ClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Min and max per axis let either point be any corner: primary (50, 80) and secondary (20,
     * 120) give left 20, top 80, right 50, bottom 120.
     */
    private fun updateRect() {
        if (primaryPoint == null || secondaryPoint == null) {
            rect.set(0f, 0f, 0f, 0f)
        } else {
            rect.left = min(secondaryPoint!!.x, primaryPoint!!.x)
            rect.top = min(secondaryPoint!!.y, primaryPoint!!.y)
            rect.right = max(secondaryPoint!!.x, primaryPoint!!.x)
            rect.bottom = max(secondaryPoint!!.y, primaryPoint!!.y)
        }
    }

    private fun drawHandles(rect: RectF, canvas: Canvas?) {
        // Each square starts handleOffset outside its corner and spans handleSize inward. onDraw
        // clears rect afterwards, so with offset 4 and size 10 only an L with 4 px thick arms
        // survives.
        val left = rect.left - handleOffset
        val top = rect.top - handleOffset
        val bottom = rect.bottom + handleOffset
        val right = rect.right + handleOffset

        val lt = RectF(
            left,
            top,
            left + handleSize,
            top + handleSize
        )
        val lb = RectF(
            left,
            bottom - handleSize,
            left + handleSize,
            bottom
        )
        val rt = RectF(
            right - handleSize,
            top,
            right,
            top + handleSize
        )
        val rb =
            RectF(
                right - handleSize,
                bottom - handleSize,
                right,
                bottom
            )
        canvas?.apply {
            drawRect(lt, paint)
            drawRect(lb, paint)
            drawRect(rt, paint)
            drawRect(rb, paint)
        }
    }

    /**
     * Only the slots are emptied; rect keeps its value, so the cut-out stays visible until the
     * next down.
     */
    private fun reset() {
        primaryPoint = null
        secondaryPoint = null
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.sefm_white20_95, context.theme)
    }

    private val overlayColor: Int = resources.getColor(
        R.color.sefm_black60_99,
        context.theme
    )
    val rect = RectF()

    private val handleOffset: Int = resources.getDimensionPixelSize(
        R.dimen.clip_handler_inset
    )

    private val handleSize: Int = resources.getDimensionPixelSize(
        R.dimen.clip_handler_size
    )

    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private var primaryPoint: Point? = null
    private var secondaryPoint: Point? = null

    /**
     * Invoked on every single-finger ACTION_DOWN, before the point is stored.
     */
    var callback: () -> Unit = {}

    // Fills the first free slot; once both are taken, a point with the primary's id replaces the primary.
    private fun addPoint(point: Point): Point {
        when {
            primaryPoint?.pointerId ?: -1 == -1 -> {
                primaryPoint = point
            }
            secondaryPoint?.pointerId ?: -1 == -1 -> {
                secondaryPoint = point
            }
            // When both slots hold one id, as after a one-finger down and move, every new point
            // replaces the secondary, so the primary stays at the down position.
            secondaryPoint!!.pointerId != primaryPoint!!.pointerId &&
                primaryPoint!!.pointerId == point.pointerId -> {
                primaryPoint = point
            }
            else -> {
                secondaryPoint = point
            }
        }
        return point
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer lets CLEAR make rect transparent within the layer only, so the
        // content behind the view shows through after restoreToCount.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawColor(overlayColor)
        drawHandles(rect, canvas)
        paint.xfermode = clearMode
        canvas.drawRect(rect, paint)
        // paint is shared with the handles, so the clear mode is dropped before the next draw.
        paint.xfermode = null
        canvas.restoreToCount(count)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            if (this.pointerCount == 1) {
                val point = Point(this.x, this.y, this.getPointerId(0))
                when (this.action) {
                    MotionEvent.ACTION_DOWN -> {
                        callback()
                        addPoint(point)
                        rect.set(0f, 0f, 0f, 0f)
                    }

                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        reset()
                    }
                    else -> {
                        addPoint(point)
                        updateRect()
                    }
                }
            } else {
                val primaryPoint = Point(this.getX(0), this.getY(0), this.getPointerId(0))
                val secondaryPoint = Point(this.getX(1), this.getY(1), this.getPointerId(1))
                // After a one-finger move both slots hold id 0, so these two calls leave primary
                // id 0 and secondary id 1. Later events then match by id, one finger per corner.
                addPoint(primaryPoint)
                addPoint(secondaryPoint)

                if (this.action == MotionEvent.ACTION_DOWN) {
                    rect.set(0f, 0f, 0f, 0f)
                } else {
                    updateRect()
                }
            }
            postInvalidate()
        }
        return true
    }

    private class Point(val x: Float, val y: Float, val pointerId: Int)

    companion object

}
