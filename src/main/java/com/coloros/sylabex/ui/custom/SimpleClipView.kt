/*
 * Draws a dimmed mask over the whole view with a transparent rectangular window, a border, corner
 * brackets and mid-edge grip lines, and lets the user drag the window or resize it from its
 * corners and edges. The rectLeft, rectTop, rectRight and rectBottom fields hold the window's
 * bounds; touch handling and updateBounds change them, and onDraw copies them into clipRect. The
 * handle getters rebuild their hit rectangles from clipRect on each read, so touch hit tests use
 * the bounds as of the last draw. A value of -1 in the bounds means "not set yet", and the first
 * onDraw replaces it with a centred default-sized window.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.coloros.sylabex.R

class SimpleClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Stroke width for the corner brackets and grip lines; the corner paths are inset by half of
     * it so the stroke sits inside the window edge.
     */
    private val cornerStrokeWidth = resources.getDimensionPixelSize(R.dimen.clip_corner_stroke_width).toFloat()
    private val shadowRadius = resources.getDimensionPixelSize(R.dimen.clip_corner_stroke_width).toFloat()
    private val borderWidth = resources.getDimensionPixelSize(R.dimen.clip_rect_stroke_width).toFloat()
    private val dividerLength = resources.getDimensionPixelSize(R.dimen.clip_rect_divider_length).toFloat()

    private val shadowColor = resources.getColor(R.color.clip_corner_color, context.theme)
    private val maskColor = resources.getColor(R.color.clip_bg_color, context.theme)
    private val borderColor = resources.getColor(R.color.clip_border_color, context.theme)

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        color = borderColor
    }
    private val cornerPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = cornerStrokeWidth
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
    }
    /**
     * Distance the cleared window and its border sit inside clipRect on every side.
     */
    private val maskInset = resources.getDimensionPixelSize(R.dimen.clip_rect_inset)
    /**
     * cornerLength sets the arm length of each corner bracket, the size of each corner hit square,
     * and how far touch targets reach outside the window.
     */
    private val cornerLength = resources.getDimensionPixelSize(R.dimen.clip_rect_corner)
    private val defaultWidth = resources.getDimensionPixelSize(R.dimen.clip_rect_width)
    private val defaultHeight = resources.getDimensionPixelSize(R.dimen.clip_rect_height)
    private val minWidth = resources.getDimensionPixelSize(R.dimen.clip_rect_min_width)
    private val minHeight = resources.getDimensionPixelSize(R.dimen.clip_rect_min_height)

    /**
     * -1 marks a bound as unset until onDraw fills it from the view size; the other three bounds
     * start from this same value.
     */
    private var rectLeft = -1
    private var rectRight: Int = rectLeft
    private var rectTop: Int = rectLeft
    private var rectBottom: Int = rectLeft
    private var lastTouchX = 0
    private var lastTouchY = 0
    /**
     * Set on ACTION_DOWN by hit-testing the handles; ACTION_MOVE reads them only while resizing is
     * true.
     */
    private var topLeftDrag = false
    private var bottomLeftDrag = false
    private var topRightDrag = false
    private var bottomRightDrag = false
    private var leftEdgeDrag = false
    private var rightEdgeDrag = false
    private var topEdgeDrag = false
    private var bottomEdgeDrag = false
    /**
     * At most one of resizing and moving is set per gesture: moving when the touch hit no handle,
     * resizing otherwise.
     */
    private var resizing = false
    private var moving = false

    /**
     * Window bounds as last drawn; onDraw refreshes it from the rect fields through
     * updateClipRect.
     */
    private val clipRect = Rect()
    private val innerRect = Rect()
    /**
     * Shared handle rectangles that the m*Rect getters overwrite and return, so each read replaces
     * the previous result.
     */
    private val leftTopHandle = Rect()
    private val leftBottomHandle = Rect()
    private val rightTopHandle = Rect()
    private val rightBottomHandle = Rect()
    private val leftHandle = Rect()
    private val topHandle = Rect()
    private val rightHandle = Rect()
    private val bottomHandle = Rect()

    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    private fun drawCorners(canvas: Canvas?) {
        canvas?.run {
            // Copies are taken because the getters hand back the shared handle objects, and the
            // size adjustments below must not change them.
            val leftTopRect = Rect().apply { set(mLeftTopRect) }
            val rightTopRect = Rect().apply { set(mRightTopRect) }
            val leftBottomRect = Rect().apply { set(mLeftBottomRect) }
            val rightBottomRect = Rect().apply { set(mRightBottomRect) }

            // 当裁剪矩形太小时，修正控制点位置。
            if (clipRect.width() < cornerLength) {
                leftTopRect.right = leftTopRect.left + clipRect.width()
                rightTopRect.left = rightTopRect.right - clipRect.width()
                leftBottomRect.right = leftBottomRect.left + clipRect.width()
                rightBottomRect.left = rightBottomRect.right - clipRect.width()
            }
            if (clipRect.height() < cornerLength) {
                leftTopRect.bottom = leftTopRect.top + clipRect.height()
                rightTopRect.bottom = rightTopRect.top + clipRect.height()
                leftBottomRect.top = leftBottomRect.bottom - clipRect.height()
                rightBottomRect.top = rightBottomRect.bottom - clipRect.height()
            }

            // 绘制控制点。
            cornerPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
            drawPath(topLeftCornerPath(leftTopRect.left.toFloat(), leftTopRect.top.toFloat()), cornerPaint)
            drawPath(topRightCornerPath(rightTopRect.right.toFloat(), rightTopRect.top.toFloat()), cornerPaint)
            drawPath(bottomLeftCornerPath(leftBottomRect.left.toFloat(), leftBottomRect.bottom.toFloat()), cornerPaint)
            drawPath(bottomRightCornerPath(rightBottomRect.right.toFloat(), rightBottomRect.bottom.toFloat()), cornerPaint)
            drawHorizontalGrips(this)
            drawVerticalGrips(this)
            cornerPaint.clearShadowLayer()
        }
    }

    private fun drawHorizontalGrips(canvas: Canvas?) {
        // Grips are drawn only when a side is longer than both corner arms plus the grip, so they
        // never overlap a bracket; with cornerLength 40 and dividerLength 30 the width must be
        // over 110.
        if (clipRect.width() > cornerLength * 2 + dividerLength) {
            canvas?.run {
                // Centres the grip horizontally: for left 100 and width 300 with dividerLength 30,
                // startX is 235 and the line runs to 265. topX and bottomX are y positions, inset
                // by half the stroke to sit inside the top and bottom edges.
                val startX = (clipRect.left + clipRect.width() / 2) - dividerLength / 2f
                val topX = clipRect.top.toFloat() + cornerStrokeWidth / 2f
                drawLine(startX, topX, startX + dividerLength, topX, cornerPaint)
                val bottomX = clipRect.bottom - cornerStrokeWidth / 2f
                drawLine(startX, bottomX, startX + dividerLength, bottomX, cornerPaint)
            }
        }
    }

    private fun drawVerticalGrips(canvas: Canvas?) {
        if (clipRect.height() > cornerLength * 2 + dividerLength) {
            canvas?.run {
                // startX and endX are the x positions of the left and right grips, each inset by
                // half the stroke; startY centres the grip on the vertical midpoint.
                val startX = clipRect.left.toFloat() + cornerStrokeWidth / 2f
                val endX = clipRect.right - cornerStrokeWidth / 2f
                val startY = (clipRect.top + clipRect.height() / 2) - dividerLength / 2f
                drawLine(startX, startY, startX, startY + dividerLength, cornerPaint)
                drawLine(endX, startY, endX, startY + dividerLength, cornerPaint)
            }
        }
    }

    /**
     * Each corner path starts at a corner point, shifts it inward by half the stroke, and draws an
     * L with arms of cornerLength; with x 100 and stroke 6 the vertical arm lies at x 103, so the
     * stroke covers x 100 to 106.
     */
    private fun bottomLeftCornerPath(x: Float, y: Float): Path {
        val startX = x + cornerStrokeWidth / 2f
        val startY = y - cornerStrokeWidth / 2f
        return Path().apply {
            moveTo(startX + cornerLength, startY)
            lineTo(startX, startY)
            lineTo(startX, startY - cornerLength)
        }
    }

    private fun topLeftCornerPath(x: Float, y: Float): Path {
        val startX = x + cornerStrokeWidth / 2f
        val startY = y + cornerStrokeWidth / 2f
        return Path().apply {
            moveTo(startX + cornerLength, startY)
            lineTo(startX, startY)
            lineTo(startX, startY + cornerLength)
        }
    }

    private fun bottomRightCornerPath(x: Float, y: Float): Path {
        val startX = x - cornerStrokeWidth / 2f
        val startY = y - cornerStrokeWidth / 2f
        return Path().apply {
            moveTo(startX - cornerLength, startY)
            lineTo(startX, startY)
            lineTo(startX, startY - cornerLength)
        }
    }

    private fun topRightCornerPath(x: Float, y: Float): Path {
        val startX = x - cornerStrokeWidth / 2f
        val startY = y + cornerStrokeWidth / 2f
        return Path().apply {
            moveTo(startX - cornerLength, startY)
            lineTo(startX, startY)
            lineTo(startX, startY + cornerLength)
        }
    }

    /**
     * The edge handles span the gap between two corner squares and are cornerLength thick; the
     * corner handles are cornerLength squares at each corner of clipRect.
     */
    private val mBottomRect: Rect
        get() {
            bottomHandle.set(
                clipRect.left + cornerLength,
                clipRect.bottom - cornerLength,
                clipRect.right - cornerLength,
                clipRect.bottom
            )
            return bottomHandle
        }

    private val mLeftBottomRect: Rect
        get() {
            leftBottomHandle.set(
                clipRect.left,
                clipRect.bottom - cornerLength,
                clipRect.left + cornerLength,
                clipRect.bottom
            )
            return leftBottomHandle
        }

    private val mLeftRect: Rect
        get() {
            leftHandle.set(
                clipRect.left,
                clipRect.top + cornerLength,
                clipRect.left + cornerLength,
                clipRect.bottom - cornerLength
            )
            return leftHandle
        }

    private val mLeftTopRect: Rect
        get() {
            leftTopHandle.set(
                clipRect.left,
                clipRect.top,
                clipRect.left + cornerLength,
                clipRect.top + cornerLength
            )
            return leftTopHandle
        }

    private val mRightBottomRect: Rect
        get() {
            rightBottomHandle.set(
                clipRect.right - cornerLength,
                clipRect.bottom - cornerLength,
                clipRect.right,
                clipRect.bottom
            )
            return rightBottomHandle
        }

    private val mRightRect: Rect
        get() {
            rightHandle.set(
                clipRect.right - cornerLength,
                clipRect.top + cornerLength,
                clipRect.right,
                clipRect.bottom - cornerLength
            )
            return rightHandle
        }

    private val mRightTopRect: Rect
        get() {
            rightTopHandle.set(
                clipRect.right - cornerLength,
                clipRect.top,
                clipRect.right,
                clipRect.top + cornerLength
            )
            return rightTopHandle
        }

    private val mTopRect: Rect
        get() {
            topHandle.set(
                clipRect.left + cornerLength,
                clipRect.top,
                clipRect.right - cornerLength,
                clipRect.top + cornerLength
            )
            return topHandle
        }

    /**
     * Copies the rect fields into clipRect; this runs only from onDraw, so clipRect lags behind a
     * move until the next draw.
     */
    private fun updateClipRect() {
        clipRect.set(rectLeft, rectTop, rectRight, rectBottom)
    }

    /**
     * Returns the live clipRect rather than a copy; callers see later updates, and any change they
     * make is overwritten at the next onDraw.
     */
    fun getMRect(): Rect {
        return clipRect
    }

    /**
     * Negative left and top become 0. Right and bottom are clamped to the view size only once the
     * view has a nonzero size; before layout they pass through, and onDraw clamps them later. No
     * check keeps left below right or top below bottom.
     */
    fun updateBounds(left: Int, top: Int, right: Int, bottom: Int) {
        rectLeft = if (left < 0) 0 else left
        rectTop = if (top < 0) 0 else top
        rectRight = if (width != 0 && right > width) width else right
        rectBottom = if (height != 0 && bottom > height) height else bottom
        // postInvalidate is used so this can be called from any thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A -1 bound is replaced by a default centred on the view; with width 1080 and
        // defaultWidth 600, left becomes 240 and right 840. Right and bottom that were already set
        // are clamped to the current size.
        if (rectLeft == -1) {
            rectLeft = (width - defaultWidth) / 2
        }
        if (rectTop == -1) {
            rectTop = (height - defaultHeight) / 2
        }
        if (rectRight == -1) {
            rectRight = (width + defaultWidth) / 2
        } else if (rectRight > width) {
            rectRight = width
        }
        if (rectBottom == -1) {
            rectBottom = (height + defaultHeight) / 2
        } else if (rectBottom > height) {
            rectBottom = height
        }
        // Drawing into an offscreen layer lets the CLEAR mode below punch a hole only in the mask,
        // so the content behind this view shows through when the layer is restored.
        val saveLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        updateClipRect()

        // 绘制遮罩区域。
        canvas.drawColor(maskColor)

        // 绘制透明区域。
        maskPaint.xfermode = clearMode
        // The cleared window is clipRect shrunk by maskInset on every side, and the border is
        // stroked on the same rectangle.
        innerRect.left = clipRect.left + maskInset
        innerRect.right = clipRect.right - maskInset
        innerRect.top = clipRect.top + maskInset
        innerRect.bottom = clipRect.bottom - maskInset
        canvas.drawRect(innerRect, maskPaint)

        // 绘制裁剪矩形边框。
        canvas.drawRect(innerRect, borderPaint)
        // maskPaint is also the paint passed to saveLayer, so its CLEAR mode must be removed
        // before the next frame composites the layer with it.
        maskPaint.xfermode = null

        // 绘制四个转角及边缘控制线。
        drawCorners(canvas)
        // Restoring to the saved count composites the layer onto the canvas, with the mask, hole,
        // border and brackets together.
        canvas.restoreToCount(saveLayer)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = getX(0).toInt()
                    val y = getY(0).toInt()
                    // Each corner hit area is its handle square grown outward by cornerLength on
                    // both outer sides; with cornerLength 40 and the window's top left at
                    // (100,100), the square (100,100,140,140) becomes (60,60,140,140).
                    val leftTopRect = Rect().apply {
                        set(mLeftTopRect)
                        left -= cornerLength
                        top -= cornerLength
                    }
                    val rightTopRect = Rect().apply {
                        set(mRightTopRect)
                        right += cornerLength
                        top -= cornerLength
                    }
                    val leftBottomRect = Rect().apply {
                        set(mLeftBottomRect)
                        left -= cornerLength
                        bottom += cornerLength
                    }
                    val rightBottomRect = Rect().apply {
                        set(mRightBottomRect)
                        right += cornerLength
                        bottom += cornerLength
                    }
                    // Each edge hit area is grown outward by cornerLength only, so a touch just
                    // outside the frame still grabs the edge.
                    val leftEdgeRect = Rect().apply {
                        set(mLeftRect)
                        left -= cornerLength
                    }
                    val rightEdgeRect = Rect().apply {
                        set(mRightRect)
                        right += cornerLength
                    }
                    val topEdgeRect = Rect().apply {
                        set(mTopRect)
                        top -= cornerLength
                    }
                    val bottomEdgeRect = Rect().apply {
                        set(mBottomRect)
                        bottom += cornerLength
                    }

                    // More than one flag can be true when hit areas overlap on a small window;
                    // ACTION_MOVE then acts on the first true one in the order corners, left,
                    // right, top, bottom.
                    topLeftDrag = leftTopRect.contains(x, y)
                    bottomLeftDrag = leftBottomRect.contains(x, y)
                    topRightDrag = rightTopRect.contains(x, y)
                    bottomRightDrag = rightBottomRect.contains(x, y)
                    leftEdgeDrag = leftEdgeRect.contains(x, y)
                    rightEdgeDrag = rightEdgeRect.contains(x, y)
                    topEdgeDrag = topEdgeRect.contains(x, y)
                    bottomEdgeDrag = bottomEdgeRect.contains(x, y)
                    lastTouchX = x
                    lastTouchY = y
                    // A touch that hits no handle moves the window, even if it lands outside the
                    // window.
                    if (!topLeftDrag && !topRightDrag && !bottomLeftDrag && !bottomRightDrag &&
                        !leftEdgeDrag && !rightEdgeDrag && !topEdgeDrag && !bottomEdgeDrag
                    ) {
                        moving = true
                    } else {
                        resizing = true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // The edge flags are not cleared here; they keep their values until the next
                    // ACTION_DOWN overwrites them, and they are not read while resizing is false.
                    moving = false
                    resizing = false
                    bottomRightDrag = false
                    topRightDrag = false
                    bottomLeftDrag = false
                    topLeftDrag = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val x = getX(0).toInt()
                    val y = getY(0).toInt()
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    // If any x edge would leave the range 0 to width, the whole x delta is
                    // dropped, and the same applies to y on its own. With width 1080, rectRight
                    // 1070 and dx 20, the window stays where it is rather than stopping at the
                    // edge.
                    if (moving) {
                        val horizontallyExceed =
                            rectLeft + dx < 0 || rectRight + dx < 0 || rectLeft + dx > width || rectRight + dx > width
                        val verticallyExceed =
                            rectTop + dy < 0 || rectBottom + dy < 0 || rectTop + dy > height || rectBottom + dy > height
                        rectLeft += if (horizontallyExceed) 0 else dx
                        rectRight += if (horizontallyExceed) 0 else dx
                        rectTop += if (verticallyExceed) 0 else dy
                        rectBottom += if (verticallyExceed) 0 else dy
                    } else if (resizing) {
                        if (topLeftDrag) {
                            // Each dragged side is clamped to the view and to the minimum size.
                            // With rectLeft 100, rectRight 300, minWidth 150 and dx 80, the left
                            // side may move only to 150, so dynamicDx is 50.
                            val dynamicDx = if (rectLeft + dx < 0) {
                                -rectLeft
                            } else if (rectLeft + dx > rectRight - minWidth) {
                                rectRight - minWidth - rectLeft
                            } else dx
                            rectLeft += dynamicDx
                            val dynamicDy = if (rectTop + dy < 0) {
                                -rectTop
                            } else if (rectTop + dy > rectBottom - minHeight) {
                                rectBottom - minHeight - rectTop
                            } else dy
                            rectTop += dynamicDy
                        } else if (bottomLeftDrag) {
                            val dynamicDx = if (rectLeft + dx < 0) {
                                -rectLeft
                            } else if (rectLeft + dx > rectRight - minWidth) {
                                rectRight - minWidth - rectLeft
                            } else dx
                            rectLeft += dynamicDx
                            // For the bottom side the limits flip: it may not pass height, or come
                            // closer than minHeight to rectTop.
                            val dynamicDy = if (rectBottom + dy > height) {
                                height - rectBottom
                            } else if (rectBottom + dy < rectTop + minHeight) {
                                rectTop + minHeight - rectBottom
                            } else dy
                            rectBottom += dynamicDy
                        } else if (topRightDrag) {
                            val dynamicDx = if (rectRight + dx > width) {
                                width - rectRight
                            } else if (rectRight + dx < rectLeft + minWidth) {
                                rectLeft + minWidth - rectRight
                            } else dx
                            rectRight += dynamicDx
                            val dynamicDy = if (rectTop + dy < 0) {
                                -rectTop
                            } else if (rectTop + dy > rectBottom - minHeight) {
                                rectBottom - minHeight - rectTop
                            } else dy
                            rectTop += dynamicDy
                        } else if (bottomRightDrag) {
                            val dynamicDx = if (rectRight + dx > width) {
                                width - rectRight
                            } else if (rectRight + dx < rectLeft + minWidth) {
                                rectLeft + minWidth - rectRight
                            } else dx
                            rectRight += dynamicDx
                            val dynamicDy = if (rectBottom + dy > height) {
                                height - rectBottom
                            } else if (rectBottom + dy < rectTop + minHeight) {
                                rectTop + minHeight - rectBottom
                            } else dy
                            rectBottom += dynamicDy
                        } else if (leftEdgeDrag) {
                            val dynamicDx = if (rectLeft + dx < 0) {
                                -rectLeft
                            } else if (rectLeft + dx > rectRight - minWidth) {
                                rectRight - minWidth - rectLeft
                            } else dx
                            rectLeft += dynamicDx
                        } else if (rightEdgeDrag) {
                            val dynamicDx = if (rectRight + dx > width) {
                                width - rectRight
                            } else if (rectRight + dx < rectLeft + minWidth) {
                                rectLeft + minWidth - rectRight
                            } else dx
                            rectRight += dynamicDx
                        } else if (topEdgeDrag) {
                            val dynamicDy = if (rectTop + dy < 0) {
                                -rectTop
                            } else if (rectTop + dy > rectBottom - minHeight) {
                                rectBottom - minHeight - rectTop
                            } else dy
                            rectTop += dynamicDy
                        } else if (bottomEdgeDrag) {
                            val dynamicDy = if (rectBottom + dy > height) {
                                height - rectBottom
                            } else if (rectBottom + dy < rectTop + minHeight) {
                                rectTop + minHeight - rectBottom
                            } else dy
                            rectBottom += dynamicDy
                        }
                    }
                    // The last position is stored after every move, so each delta is measured from
                    // the previous event and not from where the gesture began.
                    lastTouchX = x
                    lastTouchY = y
                    postInvalidate()
                }

                MotionEvent.ACTION_CANCEL -> {
                    moving = false
                    resizing = false
                    bottomRightDrag = false
                    topRightDrag = false
                    bottomLeftDrag = false
                    topLeftDrag = false
                }
            }
        }
        // Returning true for every event keeps the whole gesture in this view, including touches
        // outside the window.
        return true
    }

    /**
     * Goes through updateBounds, so the same clamping and redraw apply.
     */
    fun setRect(rect: Rect) {
        updateBounds(rect.left, rect.top, rect.right, rect.bottom)
    }

}
