/*
 * A round touch handle that draws a circle with one top quarter squared off, scaled to 40% around
 * its centre, and reports drags to a Callback. onMeasure stores the size, sets the scale matrix
 * and builds the path, and setRightSide rebuilds the path when the squared corner changes sides.
 * Touches send onStart, then onMove with the screen offset from the press point and whether the
 * pointer is still over the view, then onStop.
 */
package com.oplus.supertext.core.view.supertext.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.supertext.util.SystemUtils
import ui.callback.Callback
import java.util.ArrayList
import kotlin.math.min

@SuppressLint("ViewConstructor")
class HandlerView(
    context: Context,
    private val listener: Callback?
) : View(context) {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for move offsets.
     */
    private var downX = 0f
    private var downY = 0f

    // to slide
    private var deltaX = 0f
    private var deltaY = 0f

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
        color = SystemUtils.getColorWithAlpha(context, 255)
    }

    private val matrix = Matrix()
    private val path = Path()

    private var viewWidth = 0f
    private var viewHeight = 0f

    /**
     * True squares off the top-right quarter; false squares off the top-left.
     */
    private var rightSide = true

    init {
        val myView = this
        // disable dark mode
        myView.isForceDarkAllowed = false

        // Posted because the measured size is still 0 during init, which would make the exclusion
        // rect empty.
        myView.post {
            myView.applyGestureExclusion(myView)
        }
    }

    /**
     * Example: for a 100x60 view the circle is centred at (50,30) with radius 30, and on the right
     * side the rect (50,0)-(100,30) fills that quarter into a corner.
     */
    private fun updatePath() {
        path.reset()
        // Add whole circle to path
        path.addCircle(
            viewWidth / 2,
            viewHeight / 2,
            min(viewWidth, viewHeight) / 2,
            Path.Direction.CW
        )
        // Square off the top-right or top-left corner of the circle
        if (rightSide) {
            // fill the top-right quarter
            path.addRect(
                viewWidth / 2,
                0f,
                viewWidth,
                viewHeight / 2,
                Path.Direction.CW
            )
        } else {
            // fill the top-left quarter
            path.addRect(
                0f,
                0f,
                viewWidth / 2,
                viewHeight / 2,
                Path.Direction.CW
            )
        }
    }

    private fun applyGestureExclusion(view: View) {
        val rects = ArrayList<Rect>().apply {
            add(Rect(0, 0, view.measuredWidth, view.measuredHeight))
        }
        view.systemGestureExclusionRects = rects
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    override fun onDraw(canvas: Canvas) {
        // Assigning replaces the canvas matrix rather than combining with it, so the path is
        // always drawn at the 0.4 scale.
        canvas.matrix = matrix
        canvas.drawPath(path, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // save width and height
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()

        // Decrease scale to 0.4 around the center
        val smallerMeasuredSize = viewHeight
        // Example: a 100x100 view pivots on (50,50), so the radius-50 circle is drawn with radius
        // 20.
        matrix.setScale(
            0.4f,
            0.4f,
            viewWidth / 2,
            smallerMeasuredSize / 2
        )

        // update path for drawing circle
        updatePath()
    }

    private fun isEventInsideView(event: MotionEvent): Boolean {
        // Create an array to store the view's location on the screen
        val location = IntArray(2)
        this.getLocationOnScreen(location)

        // Create a Rect object for the view's bounds on the screen
        val viewRect = Rect()
        this.getGlobalVisibleRect(viewRect)
        // Moves the visible rect so it starts at the view's screen position, matching the raw
        // coordinates it is tested against.
        viewRect.offsetTo(location[0], location[1])

        // Check if the touch event's coordinates are within the view's bounds
        return viewRect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    fun setRightSide(rightSide: Boolean) {
        // Skips rebuilding the path and redrawing when the side has not changed.
        if (this.rightSide == rightSide)
            return
        this.rightSide = rightSide
        updatePath()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Touch-down coordinates
                    downX = event.rawX
                    downY = event.rawY
                    listener?.onStart()
                }

                MotionEvent.ACTION_MOVE -> {
                    // Offset from the touch-down point
                    deltaX = event.rawX - downX
                    deltaY = event.rawY - downY
                    listener?.onMove(deltaX, deltaY, isEventInsideView(event))
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    listener?.onStop()
                }
            }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true
    }
}
