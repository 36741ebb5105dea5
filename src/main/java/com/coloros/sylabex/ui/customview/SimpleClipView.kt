/*
 * Draws a dimming mask over the view with a see-through rectangular window, a thin frame, corner
 * brackets and mid-edge ticks, and lets the user move or resize that window by touch. The window
 * is held in clipLeft, clipTop, clipRight and clipBottom. setClipBounds and touch moves write
 * those fields and request a redraw. onDraw then copies them into clipRect through updateClipRect
 * before painting. Handle hit areas are built from clipRect on ACTION_DOWN, so they match the
 * rectangle as of the last draw. The mask is painted into an offscreen layer, and the window is
 * erased from it with a CLEAR xfermode.
 */
package com.coloros.sylabex.ui.customview

import android.annotation.SuppressLint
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
import androidx.annotation.ColorInt
import com.coloros.sylabex.R

/**
 *
 * 图片裁剪框
 */
@Suppress("TooManyFunctions")
class SimpleClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 裁切框边框画笔
     */
    private val framePaint: Paint

    /**
     * 裁切背景色画笔
     */
    private val maskPaint: Paint

    /**
     * 裁切背景色
     */
    @ColorInt
    private val maskColor: Int

    /**
     * 裁剪区域
     */
    private val clipRect = Rect()

    /**
     * The erased window: clipRect shrunk by maskInset on every side. It is recomputed on each
     * onDraw, and the frame stroke is drawn on it as well.
     */
    private val innerRect = Rect()

    /**
     * 裁剪边框色
     */
    @ColorInt
    private val frameColor: Int
    /**
     * Set on maskPaint only while the window is erased, so that rectangle's pixels in the layer
     * become fully transparent.
     */
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * Each handle getter rewrites one shared backing Rect from the current clipRect and returns
     * it, so two reads give the same object; callers copy it with set() before changing it.
     * Example: clipRect (100,100,400,300) with cornerArmLength 20 gives a top-left handle of
     * (100,100,120,120).
     */
    private val mLeftTopRect: Rect
        get() {
            val left = clipRect.left
            val top = clipRect.top
            topLeftHandle[left, top, left + cornerArmLength] = top + cornerArmLength
            return topLeftHandle
        }
    private val mLeftBottomRect: Rect
        get() {
            val left = clipRect.left
            val bottom = clipRect.bottom
            bottomLeftHandle[left, bottom - cornerArmLength, left + cornerArmLength] = bottom
            return bottomLeftHandle
        }
    private val mRightTopRect: Rect
        get() {
            val right = clipRect.right
            val top = clipRect.top
            topRightHandle[right - cornerArmLength, top, right] = top + cornerArmLength
            return topRightHandle
        }
    private val mRightBottomRect: Rect
        get() {
            val right = clipRect.right
            val bottom = clipRect.bottom
            bottomRightHandle[right - cornerArmLength, bottom - cornerArmLength, right] = bottom
            return bottomRightHandle
        }
    /**
     * Edge handles span the side between the corner squares; with the example above, the left
     * handle is (100,120,120,280).
     */
    private val mLeftRect: Rect
        get() {
            val left = clipRect.left
            val top = clipRect.top
            leftHandle[left, top + cornerArmLength, left + cornerArmLength] =
                clipRect.bottom - cornerArmLength
            return leftHandle
        }
    private val mRightRect: Rect
        get() {
            val right = clipRect.right
            rightHandle[right - cornerArmLength, clipRect.top + cornerArmLength, right] =
                clipRect.bottom - cornerArmLength
            return rightHandle
        }
    private val mBottomRect: Rect
        get() {
            val left = clipRect.left
            val bottom = clipRect.bottom
            bottomHandle[left + cornerArmLength, bottom - cornerArmLength, clipRect.right - cornerArmLength] =
                bottom
            return bottomHandle
        }
    private val mTopRect: Rect
        get() {
            val left = clipRect.left
            val top = clipRect.top
            topHandle[left + cornerArmLength, top, clipRect.right - cornerArmLength] =
                top + cornerArmLength
            return topHandle
        }
    /**
     * Backing storage reused by the handle getters above; a rect's contents are valid only right
     * after its getter has been read.
     */
    private val topLeftHandle = Rect()
    private val bottomLeftHandle = Rect()
    private val topRightHandle = Rect()
    private val bottomRightHandle = Rect()
    private val leftHandle = Rect()
    private val rightHandle = Rect()
    private val bottomHandle = Rect()
    private val topHandle = Rect()

    /**
     * 边框阴影色
     */
    @ColorInt
    private val shadowColor: Int

    private val cornerPaint: Paint
    /**
     * Stroke width of the brackets and ticks. Paths are placed half of it inside the edge, so the
     * stroke's outer edge lies on the clipRect edge.
     */
    private val strokeWidth: Float = resources.getDimensionPixelSize(
        R.dimen.coui_round_clip_tick_stroke_width
    ).toFloat()
    private val shadowRadius: Float = resources.getDimensionPixelSize(
        R.dimen.coui_round_clip_tick_stroke_width
    ).toFloat()
    private val frameStrokeWidth: Float = resources.getDimensionPixelSize(
        R.dimen.coui_round_clip_frame_stroke_width
    ).toFloat()
    private val cornerLength: Float = resources.getDimensionPixelSize(
        R.dimen.coui_round_clip_corner_length
    ).toFloat()
    private val maskInset: Int = resources.getDimensionPixelSize(
        R.dimen.coui_round_clip_mask_inset
    )
    /**
     * Length of each bracket arm, side of each corner hit square, and how far hit areas are pushed
     * outward on ACTION_DOWN.
     */
    private val cornerArmLength: Int =
        resources.getDimensionPixelSize(R.dimen.coui_round_clip_corner_arm_length)
    /**
     * Size of the centered default window that onDraw uses while a coordinate is still -1.
     */
    private val defaultWidth =
        resources.getDimensionPixelSize(R.dimen.coui_round_clip_default_width)
    private val defaultHeight =
        resources.getDimensionPixelSize(R.dimen.coui_round_clip_default_height)
    /**
     * Smallest distance the resize clamps keep between opposite edges.
     */
    private val minWidth =
        resources.getDimensionPixelSize(R.dimen.coui_round_clip_min_width)
    private val minHeight =
        resources.getDimensionPixelSize(R.dimen.coui_round_clip_min_height)

    /**
     * Window edges in view pixels; -1 means not set yet, and onDraw then fills in the centered
     * default. These fields are the source of truth, and clipRect is refreshed from them only when
     * drawing.
     */
    private var clipLeft = -1
    private var clipRight = -1
    private var clipTop = -1
    private var clipBottom = -1

    /**
     * Which handle the current gesture grabbed. These are set on ACTION_DOWN by hit testing, and
     * several can be true at once where hit areas overlap.
     */
    private var dragBottomRight = false
    private var dragTopRight = false
    private var dragBottomLeft = false
    private var dragTopLeft = false

    private var dragLeft = false
    private var dragRight = false
    private var dragBottom = false
    private var dragTop = false

    /**
     * Gesture mode chosen on ACTION_DOWN: resizing when any handle was hit, moving otherwise. Both
     * are cleared on ACTION_UP or ACTION_CANCEL.
     */
    private var resizing = false

    private var moving = false

    /**
     * Pointer position at the previous event, so each ACTION_MOVE applies only the change since
     * then.
     */
    private var lastTouchX = 0

    private var lastTouchY = 0

    /**
     * Draws the four corner brackets and the mid-edge ticks with a shadow set on cornerPaint, then
     * removes the shadow so the paint carries none outside this call. It first copies the corner
     * rects, because the getters return shared objects.
     */
    private fun drawClipFrame(canvas: Canvas?) {
        if (canvas == null) return
        val leftTop: Rect = Rect()
        val rightTop = Rect()
        val leftBottom = Rect()
        val rightBottom = Rect()

        leftTop.set(mLeftTopRect)
        rightTop.set(mRightTopRect)
        leftBottom.set(mLeftBottomRect)
        rightBottom.set(mRightBottomRect)
        val clipWidth = clipRect.width()
        val clipHeight = clipRect.height()
        if (clipWidth < cornerArmLength) {
            leftTop.right = leftTop.left + clipWidth
            rightTop.left = rightTop.right - clipWidth
            leftBottom.right = leftBottom.left + clipWidth
            rightBottom.left = rightBottom.right - clipWidth
        }
        if (clipHeight < cornerArmLength) {
            leftTop.bottom = leftTop.top + clipHeight
            rightTop.bottom = rightTop.top + clipHeight
            leftBottom.top = leftBottom.bottom - clipHeight
            rightBottom.top = rightBottom.bottom - clipHeight
        }
        cornerPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        canvas.drawPath(
            topLeftCornerPath(leftTop.left.toFloat(), leftTop.top.toFloat()),
            cornerPaint
        )
        canvas.drawPath(
            topRightCornerPath(
                rightTop.right.toFloat(),
                rightTop.top.toFloat()
            ), cornerPaint
        )
        canvas.drawPath(
            bottomLeftCornerPath(
                leftBottom.left.toFloat(), leftBottom.bottom.toFloat()
            ), cornerPaint
        )
        canvas.drawPath(
            bottomRightCornerPath(
                rightBottom.right.toFloat(), rightBottom.bottom.toFloat()
            ), cornerPaint
        )
        drawHorizontalTicks(canvas)
        drawVerticalTicks(canvas)
        cornerPaint.clearShadowLayer()
    }

    private fun drawHorizontalTicks(canvas: Canvas?) {
        // Ticks are skipped unless the side is longer than both arms plus the tick length, so a
        // tick never touches a bracket; for example, arm 20 and tick 30 need a width above 70.
        if (clipRect.width() <= cornerArmLength * 2 + cornerLength) {
            return
        }
        if (canvas == null) {
            return
        }
        // The tick is centered on the side: with left 100 and width 300, midX is 250 and the tick
        // starts at 250 minus half of cornerLength. Its y is moved inward by half the stroke so
        // the line sits inside the frame.
        val midX = (clipRect.left + clipRect.width() / 2).toFloat()
        val tickStartX = midX - cornerLength / 2
        val topEdgeY = clipRect.top.toFloat()
        val topTickY = topEdgeY + strokeWidth / 2
        val bottomEdgeY = clipRect.bottom.toFloat()
        val bottomTickY = bottomEdgeY - strokeWidth / 2
        canvas.drawLine(tickStartX, topTickY, tickStartX + cornerLength, topTickY, cornerPaint)
        canvas.drawLine(
            tickStartX,
            bottomTickY,
            tickStartX + cornerLength,
            bottomTickY,
            cornerPaint
        )
    }

    private fun drawVerticalTicks(canvas: Canvas?) {
        // Same rule as the horizontal ticks, measured on the height.
        if (clipRect.height() <= cornerArmLength * 2 + cornerLength) {
            return
        }
        if (canvas == null) {
            return
        }
        val leftEdgeX = clipRect.left.toFloat()
        val leftTickX = leftEdgeX + strokeWidth / 2
        val rightEdgeX = clipRect.right.toFloat()
        val rightTickX = rightEdgeX - strokeWidth / 2
        val midY = (clipRect.top + clipRect.height() / 2).toFloat()
        val startY = midY - cornerLength / 2
        canvas.drawLine(leftTickX, startY, leftTickX, startY + cornerLength, cornerPaint)
        canvas.drawLine(rightTickX, startY, rightTickX, startY + cornerLength, cornerPaint)
    }

    /**
     * Each corner path is an L shape: it starts at the far end of the horizontal arm, goes to the
     * corner and runs along the vertical arm. The bend point sits half a stroke inside the corner;
     * for example, strokeWidth 6 puts it 3 px in, so the stroke just covers the edge.
     */
    private fun bottomLeftCornerPath(left: Float, bottom: Float): Path {
        val left1 = left + strokeWidth / 2
        val bottom1 = bottom - strokeWidth / 2
        val bottomLeftPath = Path()
        bottomLeftPath.moveTo(left1 + cornerArmLength, bottom1)
        bottomLeftPath.lineTo(left1, bottom1)
        bottomLeftPath.lineTo(left1, bottom1 - cornerArmLength)
        return bottomLeftPath
    }

    private fun topLeftCornerPath(left: Float, top: Float): Path {
        val left1 = left + strokeWidth / 2
        val top1 = top + strokeWidth / 2
        val topLeftPath = Path()
        topLeftPath.moveTo(left1 + cornerArmLength, top1)
        topLeftPath.lineTo(left1, top1)
        topLeftPath.lineTo(left1, top1 + cornerArmLength)
        return topLeftPath
    }

    private fun bottomRightCornerPath(right: Float, bottom: Float): Path {
        val right1 = right - strokeWidth / 2
        val bottom1 = bottom - strokeWidth / 2
        val bottomRightPath = Path()
        bottomRightPath.moveTo(right1 - cornerArmLength, bottom1)
        bottomRightPath.lineTo(right1, bottom1)
        bottomRightPath.lineTo(right1, bottom1 - cornerArmLength)
        return bottomRightPath
    }

    private fun topRightCornerPath(right: Float, top: Float): Path {
        val right1 = right - strokeWidth / 2
        val top1 = top + strokeWidth / 2
        val topRightPath = Path()
        topRightPath.moveTo(right1 - cornerArmLength, top1)
        topRightPath.lineTo(right1, top1)
        topRightPath.lineTo(right1, top1 + cornerArmLength)
        return topRightPath
    }

    /**
     * Stores a new window. Left and top are clamped to at least 0. Right and bottom are clamped to
     * the view size only once it is non-zero, and onDraw clamps them again later. Only these four
     * fields change here; clipRect follows on the draw requested by postInvalidate, which may be
     * called off the UI thread.
     */
    fun setClipBounds(left: Int, top: Int, right: Int, bottom: Int) {
        var l = left
        var t = top
        var r = right
        var b = bottom
        if (l < 0) {
            l = 0
        }
        clipLeft = l
        if (t < 0) {
            t = 0
        }
        clipTop = t
        if (width != 0 && r > width) {
            r = width
        }
        clipRight = r
        if (height != 0 && b > height) {
            b = height
        }
        clipBottom = b
        postInvalidate()
    }

    /**
     * Fills any unset edge from a default window centered in the view; for example, width 1080 and
     * defaultWidth 600 give left 240 and right 840. It also pulls right and bottom back inside the
     * view, then paints the mask, window, frame and brackets inside one layer.
     */
    override fun onDraw(canvas: Canvas) {
        if (clipLeft == -1) {
            clipLeft = (width - defaultWidth) / 2
        }
        if (clipTop == -1) {
            clipTop = (height - defaultHeight) / 2
        }
        if (clipRight == -1) {
            clipRight = (width + defaultWidth) / 2
        } else if (clipRight > width) {
            clipRight = width
        }
        if (clipBottom == -1) {
            clipBottom = (height + defaultHeight) / 2
        } else if (clipBottom > height) {
            clipBottom = height
        }
        // 配置画布混合模式
        val layer = canvas.saveLayer(
            0f, 0f, width.toFloat(), height
                .toFloat(), maskPaint
        )
        // 更新剪切区域位置
        updateClipRect()
        // 画好背景色
        canvas.drawColor(maskColor)
        // 去掉剪切区域，显示出底层背景图
        // 设置画笔Xfermode为清除模式
        maskPaint.xfermode = clearMode

        // Drawing innerRect with maskPaint in CLEAR mode makes those mask pixels transparent
        // inside the layer. framePaint then strokes the same rectangle's border in normal mode.
        innerRect.left = clipRect.left + maskInset
        innerRect.right = clipRect.right - maskInset
        innerRect.top = clipRect.top + maskInset
        innerRect.bottom = clipRect.bottom - maskInset
        canvas.drawRect(innerRect, maskPaint) // 去除中间部分
        canvas.drawRect(innerRect, framePaint) // 绘制边框
        // 修改画笔混合模式为null
        maskPaint.xfermode = null
        // 画边框
        drawClipFrame(canvas)
        // Compositing the layer here lets whatever lies under this view show through the erased
        // window. maskPaint's xfermode was reset to null above, which matters because the next
        // frame passes that paint to saveLayer again.
        canvas.restoreToCount(layer)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            val action = event.action
            val x = event.getX(0).toInt()
            val y = event.getY(0).toInt()
            var moveX: Int
            var moveY: Int
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // Hit areas are the handle rects pushed outward by cornerArmLength: corners on
                    // their two outer sides, edges on their outer side only. With clipRect
                    // (100,100,400,300) and arm 20, the top-left area is (80,80,120,120), so a
                    // touch at (90,95) grabs that corner. Rect.contains excludes the right and
                    // bottom borders.
                    val leftTopRect = Rect()

                    leftTopRect.set(mLeftTopRect)
                    leftTopRect.left -= cornerArmLength
                    leftTopRect.top -= cornerArmLength
                    val rightTopRect = Rect()
                    rightTopRect.set(mRightTopRect)
                    rightTopRect.right += cornerArmLength
                    rightTopRect.top -= cornerArmLength
                    val leftBottomRect = Rect()
                    leftBottomRect.set(mLeftBottomRect)
                    leftBottomRect.left -= cornerArmLength
                    leftBottomRect.bottom += cornerArmLength
                    val rightBottomRect = Rect()
                    rightBottomRect.set(mRightBottomRect)
                    rightBottomRect.right += cornerArmLength
                    rightBottomRect.bottom += cornerArmLength
                    val leftRect = Rect()
                    leftRect.set(mLeftRect)
                    leftRect.left -= cornerArmLength
                    val rightRect = Rect()
                    rightRect.set(mRightRect)
                    rightRect.right += cornerArmLength
                    val topRect = Rect()
                    topRect.set(mTopRect)
                    topRect.top -= cornerArmLength
                    val bottomRect = Rect()
                    bottomRect.set(mBottomRect)
                    bottomRect.bottom += cornerArmLength
                    dragTopLeft = leftTopRect.contains(x, y)
                    dragBottomLeft = leftBottomRect.contains(x, y)
                    dragTopRight = rightTopRect.contains(x, y)
                    dragBottomRight = rightBottomRect.contains(x, y)
                    dragLeft = leftRect.contains(x, y)
                    dragRight = rightRect.contains(x, y)
                    dragTop = topRect.contains(x, y)
                    dragBottom = bottomRect.contains(x, y)

                    lastTouchX = x
                    lastTouchY = y
                    // A touch outside every handle area, whether inside the window or elsewhere in
                    // the view, starts a move of the whole window.
                    if (!dragTopLeft && !dragBottomLeft && !dragTopRight && !dragBottomRight
                        && !dragLeft && !dragRight && !dragTop && !dragBottom
                    ) {
                        moving = true
                    } else {
                        resizing = true
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Deltas are measured from the previous event, not from ACTION_DOWN, so
                    // clamping one event does not carry over to the next.
                    moveX = (x - lastTouchX)
                    moveY = (y - lastTouchY)
                    if (moving) {
                        // 左右移动
                        var actualMoveX = moveX
                        var actualMoveY = moveY
                        // A move along an axis is dropped whole, not shortened, when any edge
                        // would leave the view. For example, clipLeft 5 with moveX -10 gives -5,
                        // so the window stays at 5 rather than reaching 0.
                        if (clipLeft + moveX < 0 || clipRight + moveX < 0 || clipLeft
                            + moveX > width || clipRight + moveX > width
                        ) {
                            actualMoveX = 0
                        }
                        // 上下移动
                        if (clipTop + moveY < 0 || clipBottom + moveY < 0 || clipTop
                            + moveY > height || clipBottom + moveY > height
                        ) {
                            actualMoveY = 0
                        }
                        clipLeft += actualMoveX
                        clipRight += actualMoveX
                        clipTop += actualMoveY
                        clipBottom += actualMoveY
                    } else if (resizing) {
                        // Only the first true flag in this order is used: top-left, bottom-left,
                        // top-right, bottom-right, left, right, top, bottom. Each moved edge is
                        // clamped to the view and to a minimum distance from the opposite edge.
                        // For example, clipLeft 50, clipRight 300, minWidth 100 and moveX 200
                        // would give 250, so moveX becomes 150 and clipLeft stops at 200.
                        if (dragTopLeft) {
                            if (clipLeft + moveX < 0) {
                                moveX = -clipLeft
                            } else if (clipLeft + moveX > clipRight - minWidth) {
                                moveX = clipRight - minWidth - clipLeft
                            }
                            clipLeft += moveX
                            if (clipTop + moveY < 0) {
                                moveY = -clipTop
                            } else if (clipTop + moveY > clipBottom - minHeight) {
                                moveY = clipBottom - minHeight - clipTop
                            }
                            clipTop += moveY
                        } else if (dragBottomLeft) {
                            if (clipLeft + moveX < 0) {
                                moveX = -clipLeft
                            } else if (clipLeft + moveX > clipRight - minWidth) {
                                moveX = clipRight - minWidth - clipLeft
                            }
                            clipLeft += moveX
                            // Bottom edges are clamped to the view height and to a minimum
                            // distance below clipTop.
                            if (clipBottom + moveY > height) {
                                moveY = height - clipBottom
                            } else if (clipBottom + moveY < clipTop + minWidth) {
                                moveY = clipTop + minWidth - clipBottom
                            }
                            clipBottom += moveY
                        } else if (dragTopRight) {
                            // Right edges mirror the left: they stay at most width and at least
                            // the minimum distance right of clipLeft.
                            if (clipRight + moveX > width) {
                                moveX = width - clipRight
                            } else if (clipRight + moveX < clipLeft + minWidth) {
                                moveX = clipLeft + minWidth - clipRight
                            }
                            clipRight += moveX
                            if (clipTop + moveY < 0) {
                                moveY = -clipTop
                            } else if (clipTop + moveY > clipBottom - minHeight) {
                                moveY = clipBottom - minHeight - clipTop
                            }
                            clipTop += moveY
                        } else if (dragBottomRight) {
                            if (clipRight + moveX > width) {
                                moveX = width - clipRight
                            } else if (clipRight + moveX < clipLeft + minWidth) {
                                moveX = clipLeft + minWidth - clipRight
                            }
                            clipRight += moveX
                            if (clipBottom + moveY > height) {
                                moveY = height - clipBottom
                            } else if (clipBottom + moveY < clipTop + minWidth) {
                                moveY = clipTop + minWidth - clipBottom
                            }
                            clipBottom += moveY
                        } else if (dragLeft) {
                            if (clipLeft + moveX < 0) {
                                moveX = -clipLeft
                            } else if (clipLeft + moveX > clipRight - minWidth) {
                                moveX = clipRight - minWidth - clipLeft
                            }
                            clipLeft += moveX
                        } else if (dragRight) {
                            if (clipRight + moveX > width) {
                                moveX = width - clipRight
                            } else if (clipRight + moveX < clipLeft + minWidth) {
                                moveX = clipLeft + minWidth - clipRight
                            }
                            clipRight += moveX
                        } else if (dragTop) {
                            if (clipTop + moveY < 0) {
                                moveY = -clipTop
                            } else if (clipTop + moveY > clipBottom - minHeight) {
                                moveY = clipBottom - minHeight - clipTop
                            }
                            clipTop += moveY
                        } else if (dragBottom) {
                            if (clipBottom + moveY > height) {
                                moveY = height - clipBottom
                            } else if (clipBottom + moveY < clipTop + minWidth) {
                                moveY = clipTop + minWidth - clipBottom
                            }
                            clipBottom += moveY
                        }
                    }
                    // Stored after clamping, so the next delta starts from where the finger is
                    // even if the window did not follow it. The redraw that follows also copies
                    // the edges into clipRect.
                    lastTouchX = x
                    lastTouchY = y
                    postInvalidate()
                }

                // Only the mode and the corner flags are cleared here. The edge flags keep their
                // values until the next ACTION_DOWN reassigns all eight, and they have no effect
                // meanwhile because resizing is false.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    moving = false
                    resizing = false
                    dragTopLeft = false
                    dragBottomLeft = false
                    dragTopRight = false
                    dragBottomRight = false
                }

                else -> {}
            }
        }
        return true
    }

    /**
     * The only place clipRect is written from the edge fields; it is called from onDraw.
     */
    private fun updateClipRect() {
        clipRect[clipLeft, clipTop, clipRight] = clipBottom
    }

    /**
     * Returns the live clipRect object itself. It reflects the window as of the last onDraw, not
     * touch moves made since then.
     */
    val mRect: Rect
        get() = clipRect

    /**
     * Applies the same clamping as setClipBounds; the passed rect is only read.
     */
    fun setRect(rect: Rect) {
        setClipBounds(rect.left, rect.top, rect.right, rect.bottom)
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Runs after every property initializer above it, so frameStrokeWidth and strokeWidth already
     * hold their dimension values. Colors are resolved with the context theme. maskPaint is opaque
     * white, so the layer composites at full alpha. cornerPaint's round join shapes the bend of
     * each bracket.
     */
    init {
        shadowColor = resources.getColor(R.color.sylabex_blur_shadow_color, context.theme)
        maskColor = resources.getColor(R.color.sylabex_blur_mask_color, context.theme)
        frameColor = resources.getColor(
            R.color.sylabex_blur_frame_color,
            context.theme
        )

        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint.color = Color.WHITE
        framePaint = Paint()
        framePaint.isAntiAlias = true
        framePaint.style = Paint.Style.STROKE
        framePaint.strokeWidth = frameStrokeWidth
        framePaint.color = frameColor
        cornerPaint = Paint()
        cornerPaint.isAntiAlias = true
        cornerPaint.style = Paint.Style.STROKE
        cornerPaint.strokeWidth = strokeWidth
        cornerPaint.strokeJoin = Paint.Join.ROUND
        cornerPaint.color = Color.WHITE
    }
}
