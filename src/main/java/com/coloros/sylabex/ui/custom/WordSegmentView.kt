/*
 * Shows a list of text chips that flow left to right and wrap into rows, and lets the user select
 * them by tapping or by dragging sideways across a range, while vertical drags are handed to a
 * nested-scrolling parent. setTextList measures each text into a chip rectangle, onMeasure places
 * those rectangles in rows when the height is unspecified, and onDraw paints the chips inside the
 * scrolled viewport while recording which indexes were visible. onTouchEvent fixes one direction
 * per gesture: horizontal moves feed selectRangeAt, which hit-tests only the recorded visible
 * range, and vertical moves and flings go through NestedScrollingChildHelper. The selection is a
 * sorted set of indexes, and toggleIndex and toggleSelectAll report the none/some/all state to
 * onStateChangeListener.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller

import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.ViewCompat

import com.coloros.sylabex.R
import com.garberex.appcompat.panel.COUIBottomSheetDialog

import java.util.TreeSet
import java.util.regex.Pattern

import kotlin.math.abs

import app.util2.Logger

class WordSegmentView : View,
    NestedScrollingChild2,
    WordSegmentScrollView.OnScrollListener {
    /**
     * Receives the selection state as -1 for none, 0 for some and 1 for all; isReassign is true
     * only when toggleSelectAll has just selected every chip, and false for changes made by touch.
     */
    interface OnStateChangeListener {
        fun onStateChanged(
            state: Int,
            isReassign: Boolean
        )
    }

    companion object {
        /**
         * Matches only when the whole string is one or more ASCII letters or digits, or characters
         * in the U+00C0 to U+024F range.
         */
        private val WORD_PATTERN: Pattern =
            Pattern.compile(
                "[a-zA-Z0-9\\u00c0-\\u024f]+"
            )

        fun isWordText(text: String): Boolean = WORD_PATTERN.matcher(text).matches()

        /**
         * Bits of scrollDirectionFlags; onTouchEvent sets at most one of them per gesture and
         * clears both on ACTION_DOWN.
         */
        private const val HORIZONTAL_SCROLL = 0x02
        private const val VERTICAL_SCROLL = 0x01
    }

    /**
     * Scratch rectangle reused by onDraw and selectRangeAt so drawing and hit-testing allocate
     * nothing; neither relies on its value between calls.
     */
    private val tempRect = RectF()
    private val textPaint =
        Paint(
            Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
        )
    private val unselectedPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply { style = Paint.Style.FILL }
    private val selectedPaint: Paint = Paint(
        Paint.DITHER_FLAG
    ).apply { style = Paint.Style.FILL }
    /**
     * Chip texts and their rectangles are filled together in setTextList, so index i of each list
     * refers to the same chip and both lists always have the same size.
     */
    private var tagTexts = ArrayList<String>()
    /**
     * Each rectangle is the chip's drawn area widened by itemPadding on every side, in content
     * coordinates: onMeasure assigns positions, and scrollY is subtracted only when hit-testing
     * touches.
     */
    private var tagRects = ArrayList<Rect>()
    /**
     * A TreeSet keeps indexes in ascending order, so selectStringList returns texts in their
     * on-screen order.
     */
    private var selectedIndexes = TreeSet<Int>()
    /**
     * Indexes whose selection the current drag actually flipped; selectRangeAt undoes them before
     * applying the new range, and ACTION_DOWN clears them.
     */
    private var changedIndexes = TreeSet<Int>()
    /**
     * Compared against the whole chip text in onDraw, so only a chip consisting of exactly one of
     * these brackets loses its left text padding.
     */
    private var separatorChars = arrayOf("《", "【", "（", "「", "〈", "〔", "｛", "『", "〖")

    /**
     * Computed on first access and then cached; used both to pick a drag direction and to tell a
     * tap from a drag.
     */
    private val mTouchSlop: Int by lazy(TouchSlopProvider(this))
    /**
     * Reused out-arrays for the nested scrolling calls; only index 1, the vertical axis, is read.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private var childHelper = NestedScrollingChildHelper(this)
    private var tagSpacing = 0
    private var tagPadding = 0
    private var lineSpacing = 0
    private var strokeWidth = 0
    private var cornerRadius = 0
    var onStateChangeListener: OnStateChangeListener? = null

    private var scroller: OverScroller? = null

    /**
     * Called with (true, dy) while the enclosing scroll view reports scrolling, and with (false,
     * 0) when a touch ends, when a move is checked for direction, and during horizontal selection.
     */
    var mOnFlingScrollListener: ((Boolean, Int) -> Unit)? = null
    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    /**
     * True when the dialog's height equals its maximum; only then does ACTION_MOVE turn off the
     * sheet's dragging, which ACTION_UP and ACTION_CANCEL turn back on.
     */
    private var dialogAtMaxHeight: Boolean = false
    var onSelectedCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    /**
     * Runs from the constructor body, which Kotlin executes after every property initializer, so
     * values written here to fields declared further down are not reset; calling it from an init
     * block placed above those declarations would have them overwritten.
     */
    private fun initView(attrs: AttributeSet?) {
        longPressRunnable = Runnable { performLongClick() }
        scroller = OverScroller(context)

        tagTextSize = resources.getDimensionPixelSize(R.dimen.m3_label_large)
        tagPadding = resources.getDimensionPixelSize(R.dimen.segment_item_padding)
        minHeight = resources.getDimensionPixelSize(R.dimen.round_normal_small_height)
        lineSpacing = resources.getDimensionPixelSize(R.dimen.segment_line_spacing)
        tagSpacing = resources.getDimensionPixelSize(R.dimen.segment_tag_spacing)
        cornerRadius = resources.getDimensionPixelSize(R.dimen.segment_item_radius)
        itemPadding = resources.getDimensionPixelSize(R.dimen.compose_small_padding)
        strokeWidth = 0
        unselectedTextColor = resources.getColor(R.color.segment_unchecked_text_color)
        selectedTextColor = resources.getColor(R.color.segment_checked_text_color)
        unselectedBackgroundColor = resources.getColor(R.color.segment_disabled)

        // The selected chip colour comes from attribute index 0 of SegmentView, defaulting to
        // black; with the one-argument constructor there are no attrs and it keeps its initial 0.
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentView)
            selectedBackgroundColor = ta.getColor(0, Color.BLACK)
            ta.recycle()
        }

        minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
        maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

        // Goes through the setNestedScrollingEnabled override to the child helper; with it off,
        // the nested dispatch calls in onTouchEvent report nothing to a parent.
        isNestedScrollingEnabled = true // 允许滑动
        textPaint.textSize = tagTextSize.toFloat()
        unselectedPaint.apply {
            color = unselectedBackgroundColor
            strokeWidth = this@WordSegmentView.strokeWidth.toFloat()
        }
        selectedPaint.color = selectedBackgroundColor
    }

    private fun initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    private fun isHorizontalScroll() = scrollDirectionFlags and HORIZONTAL_SCROLL > 0

    private fun isVerticalScroll() = scrollDirectionFlags and VERTICAL_SCROLL > 0

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Chosen by the first chip hit in a gesture and reset to 0 on ACTION_DOWN; it fixes whether
     * every chip in the dragged range is selected or unselected.
     */
    private var selectMode = 0 // 1=select,2=unselect
    private var selectStartIndex = 0
    private var firstVisibleIndex = 0
    private var lastVisibleIndex = 0
    private var lastTouchedIndex = 0 // 最近一次选中的项

    /**
     * Updated by toggleIndex and toggleSelectAll; setTextList resets it to -1 when it replaces a
     * non-empty list.
     */
    private var selectionState = -1 // -1:None, 0:Some, 1:All

    private var selectedBackgroundColor = 0
    private var unselectedBackgroundColor = 0
    private var unselectedTextColor = 0
    private var selectedTextColor = 0
    var tagTextSize = 0

    /**
     * Applies the gesture's mode to one index and records it in changedIndexes only if the set
     * really changed, so an index already in the target state is never undone later by
     * selectRangeAt.
     */
    private fun toggleIndex(index: Int) {
        if (selectMode == 2) {
            // change to unselect
            if (selectedIndexes.remove(index)) {
                changedIndexes.add(index)
            }
        } else {
            // change to select
            if (selectedIndexes.add(index)) {
                changedIndexes.add(index)
            }
        }

        // Derived from the count: with 5 chips, 0 selected gives -1, 5 gives 1 and 1 to 4 give 0;
        // with no chips the 0 branch matches first and gives -1. The listener hears only
        // transitions, not every toggle.
        val selectState =
            when (selectedIndexes.size) {
                0 -> -1
                tagTexts.size -> 1
                else -> 0
            }
        if (this.selectionState != selectState) {
            this.selectionState = selectState
            onStateChangeListener?.onStateChanged(
                selectState,
                false
            )
        }
    }

    /**
     * Extends the current drag selection to the chip under (x, y), given in view coordinates. The
     * range always runs from the first chip hit to the chip now under the finger, so dragging back
     * shrinks it.
     */
    private fun selectRangeAt(x: Float, y: Float) {
        // Hit-testing only covers the range that the last onDraw found visible, within the chips
        // that exist. Before the first draw both indexes are 0; with no chip visible,
        // firstVisibleIndex is -1.
        for (i in maxOf(firstVisibleIndex, 0)..minOf(lastVisibleIndex, tagRects.size - 1)) {
            tempRect.set(tagRects[i])
            tempRect.offset(0f, -scrollY.toFloat())
            // tagRects already include itemPadding and this widens them by itemPadding again, so
            // the touch target reaches twice itemPadding beyond the drawn chip on each side.
            tempRect.inset(-itemPadding.toFloat(), -itemPadding.toFloat())
            if (tempRect.contains(x, y)) {
                // Moving within the same chip does nothing; ACTION_DOWN sets lastTouchedIndex to
                // -1 so the first hit, even on chip 0, is handled.
                if (lastTouchedIndex == i) {
                    return
                }
                lastTouchedIndex = i

                if (selectMode == 0) {
                    // This is the first item from start, so we need to decide the action
                    // First item will be selected, other items will be performed same action in selection
                    selectStartIndex = i
                    selectMode =
                        if (selectedIndexes.contains(i)) {
                            // Deselect all items after performed
                            2 // Unselect
                        } else {
                            // Select all items after performed
                            1 // Select
                        }
                }
                // Undo the previous step of this drag before reapplying it: in unselect mode the
                // chips it removed are put back, in select mode the chips it added are taken away.
                // Example: start on unselected chip 3 and drag to 6, selecting 3 to 6; drag back
                // to 4 and chips 3 to 6 are removed, then 3 to 4 selected again.
                if (selectMode == 2) {
                    selectedIndexes.addAll(changedIndexes)
                } else {
                    selectedIndexes.removeAll(changedIndexes)
                }
                changedIndexes.clear()
                // Toggling runs from the start chip toward the current one in either direction, so
                // the range is inclusive at both ends.
                if (selectStartIndex <= i) {
                    for (ii in selectStartIndex..i) {
                        toggleIndex(ii)
                    }
                } else {
                    for (ii in selectStartIndex downTo i) {
                        toggleIndex(ii)
                    }
                }
                onSelectedCallback?.invoke()
            }
        }
        postInvalidate() // some items may be re-selected or de-selected
    }

    override fun onScrolled(dy: Int) {
        mOnFlingScrollListener?.invoke(true, dy)
    }

    override fun onTouchEnd() {
        mOnFlingScrollListener?.invoke(false, 0)
    }

    /**
     * During a horizontal selection drag this answers true for both directions, so any caller
     * asking whether the view can scroll vertically sees it as scrollable; otherwise the View
     * default applies, which uses computeVerticalScrollRange below.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return if (isHorizontalScroll()) {
            true
        } else {
            super.canScrollVertically(direction)
        }
    }

    /**
     * Drives the OverScroller animation: each frame copies its current position into the view's
     * scroll and asks for another frame until it finishes; ACTION_DOWN aborts it.
     */
    override fun computeScroll() {
        super.computeScroll()
        val localScroller = scroller ?: return
        if (localScroller.computeScrollOffset()) {
            scrollTo(localScroller.currX, localScroller.currY)
            postInvalidate()
        }
    }

    /**
     * Reports the laid-out content height once onMeasure has computed a positive one, otherwise
     * the View default.
     */
    override fun computeVerticalScrollRange(): Int {
        return contentHeight.takeIf { it > 0 } ?: super.computeVerticalScrollRange()
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean = childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(
        velocityX: Float,
        velocityY: Float
    ): Boolean = childHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean =
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)

    /**
     * Built fresh on each read from the sorted index set, so texts come out in chip order
     * regardless of the order in which they were selected.
     */
    val selectStringList: ArrayList<String> get() {
        val results = ArrayList<String>()
        for (index in selectedIndexes) {
            results.add(tagTexts[index])
        }
        return results
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    /**
     * Drops the dialog reference so touch handling stops changing its draggable flag after the
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bottomSheetDialog = null
    }

    /**
     * Walks chips in index order and draws only those overlapping the viewport from scrollY to
     * scrollY plus viewHeight; the canvas is already translated by the scroll, so content
     * coordinates are drawn directly. It also records firstVisibleIndex and lastVisibleIndex,
     * which selectRangeAt depends on.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val currentScrollY = scrollY
        firstVisibleIndex = -1
        val fontMetrics = textPaint.fontMetrics
        for (i in 0 until tagRects.size) {
            tempRect.set(tagRects[i])
            if (tempRect.bottom < currentScrollY) {
                continue
            }
            // Stopping at the first chip below the viewport works because onMeasure places chips
            // in index order, row by row, so later chips are never higher.
            if (tempRect.top > currentScrollY + viewHeight) {
                break
            }
            if (firstVisibleIndex < 0) {
                firstVisibleIndex = i
            }
            lastVisibleIndex = i
            // Shrinks the rectangle from the padded hit area back to the drawn chip.
            tempRect.inset(itemPadding.toFloat(), itemPadding.toFloat())

            if (selectedIndexes.contains(i)) {
                canvas.drawRoundRect(
                    tempRect,
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    selectedPaint
                )
            } else {
                canvas.drawRoundRect(
                    tempRect,
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    unselectedPaint
                )
            }

            if (selectedIndexes.contains(i)) {
                textPaint.color = selectedTextColor
            } else {
                textPaint.color = unselectedTextColor
            }
            // Baseline that centres the text vertically in the chip. Example: chip height 40 with
            // font top -30 and bottom 8 gives 20 + 11 = 31 below the chip top.
            val textY = tempRect.height() / 2 + -(fontMetrics.top + fontMetrics.bottom) / 2
            val wordText = tagTexts[i]
            // 中文标点后不需要增加边距
            val separatorOffset = if (separatorChars.contains(wordText)) 0 else tagPadding

            canvas.drawText(
                wordText.trim(),
                tempRect.left + separatorOffset,
                tempRect.top + textY,
                textPaint
            )
        }
    }

    /**
     * Only an UNSPECIFIED height lays out chips, and the height then becomes the content height.
     * Any other mode defers to View and leaves chip positions where the last unspecified pass put
     * them.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            var offsetX = 0
            var offsetY = 0
            var lineCount = 1
            var itemLineSpacing = 0
            for (i in 0 until tagRects.size) {
                val oldRect = tagRects[i]
                // Wraps to a new row when the chip would cross the right edge, comparing against
                // the width from the measure spec.
                if (offsetX + oldRect.width() > viewWidth) {
                    // Rectangles carry itemPadding above and below, so subtracting twice
                    // itemPadding makes the row step minHeight plus lineSpacing. Example:
                    // minHeight 32 and lineSpacing 8 give a step of 40 whatever itemPadding is.
                    offsetY += oldRect.height() + lineSpacing - itemPadding * 2
                    lineCount += 1
                    offsetX = 0
                }
                oldRect.offsetTo(offsetX, offsetY)
                itemLineSpacing = oldRect.height() + lineSpacing - itemPadding * 2
                offsetX += oldRect.width()
            }
            // One row step per line, taken from the last chip; every chip gets the same height in
            // setTextList, so any chip gives the same step. Example: 3 rows of step 40 give 120,
            // and an empty list gives 0.
            contentHeight = itemLineSpacing * lineCount
            viewHeight = contentHeight
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Horizontal drags select chips, vertical drags are handed to the nested parent, and a short
     * tap toggles the chip under the finger on ACTION_UP. Every path except two early returns in
     * ACTION_MOVE returns true, so the view keeps receiving the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        initVelocityTracker()

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("WordSegmentView", "onTouchEvent -- ACTION_DOWN: x[${event.x}] y[${event.y}]")
                // 禁止父view拦截事件，避免影响当前view的滑动
                parent?.requestDisallowInterceptTouchEvent(true)
                // A touch that stops a running animation marks its own ACTION_UP to be ignored, so
                // stopping the motion does not also toggle a chip.
                if (scroller != null && !scroller!!.isFinished) {
                    scroller!!.abortAnimation()
                    ignoreUpEvent = true
                }
                // Direction, selection mode and the undo set all start empty for each gesture.
                scrollDirectionFlags = 0
                selectMode = 0
                changedIndexes.clear()
                lastTouchedIndex = -1
                downX = event.x
                downY = event.y
                lastTouchX = downX.toInt()
                lastTouchY = downY.toInt()
                awaitingMove = true
                // Kept as a copy so ACTION_UP can measure total movement from the down point.
                mCurrentDownEvent = MotionEvent.obtain(event)
                velocityTracker?.addMovement(event)
                startNestedScroll(SCROLL_AXIS_VERTICAL, 0)
                // The long press fires after the system timeout unless a direction is chosen or
                // the finger lifts first.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
            }

            MotionEvent.ACTION_MOVE -> {
                if (dialogAtMaxHeight) {
                    bottomSheetDialog?.behavior?.isDraggable = false
                }
                velocityTracker?.addMovement(event)
                Logger.d("WordSegmentView", "onTouchEvent -- ACTION_MOVE: x[${event.x}] y[${event.y}]")
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Until a direction is chosen lastTouchX and lastTouchY still hold the down point,
                // so these deltas grow from the start of the gesture until one exceeds mTouchSlop.
                var deltaX = lastTouchX - x
                var deltaY = lastTouchY - y
                // This gesture's vertical travel added to the travel saved from earlier gestures;
                // ACTION_UP stores it in savedScrollY.
                dragOffsetY = y - downY + savedScrollY
                Logger.d(
                    "WordSegmentView",
                    "deltaX: = $deltaX -- deltaY: = $deltaY -- mTouchSlop: = $mTouchSlop"
                )
                // The direction is fixed by the first move that passes the slop and kept until the
                // next ACTION_DOWN; a move with equal horizontal and vertical distance passes
                // neither test.
                if (scrollDirectionFlags == 0) {
                    // 判断用户是左右滑动还是上下滑动
                    if (abs(deltaX) > abs(deltaY) && abs(deltaX) > mTouchSlop) {
                        Logger.d(
                            "WordSegmentView",
                            "HORIZONTAL_SCROLL  -- deltaX: = ${if (deltaX > 0) deltaX - mTouchSlop else deltaX + mTouchSlop} -- deltaY: = $deltaY -- mTouchSlop: = $mTouchSlop"
                        )
                        removeCallbacks(longPressRunnable)
                        scrollDirectionFlags = scrollDirectionFlags or HORIZONTAL_SCROLL
                    } else if (abs(deltaY) > abs(deltaX) && abs(deltaY) > mTouchSlop) {
                        // Removing the slop keeps the first scroll from jumping: deltaY 30 with
                        // slop 8 scrolls 22, and -30 scrolls -22.
                        deltaY = if (deltaY > 0) deltaY - mTouchSlop else deltaY + mTouchSlop
                        Logger.d(
                            "WordSegmentView",
                            "VERTICAL_SCROLL  -- deltaX: = $deltaX -- deltaY: = $deltaY -- mTouchSlop: = $mTouchSlop"
                        )
                        removeCallbacks(longPressRunnable)
                        scrollDirectionFlags = scrollDirectionFlags or VERTICAL_SCROLL
                    }
                    mOnFlingScrollListener?.invoke(false, 0)
                } else {
                    Logger.d("WordSegmentView", "SCROLLING  -- deltaX: = $deltaX -- deltaY: = $deltaY")
                }

                if (isHorizontalScroll()) {
                    // On the first horizontal move the chip under the down point is hit first, so
                    // the range starts where the finger landed rather than where the drag was
                    // recognised; this waits while either coordinate still equals the down point.
                    if (awaitingMove && event.x != downX && event.y != downY) {
                        selectRangeAt(downX, downY)
                        awaitingMove = false
                    }
                    selectRangeAt(event.x, event.y)
                    lastTouchX = event.x.toInt()
                    mOnFlingScrollListener?.invoke(false, 0)
                } else if (isVerticalScroll()) {
                    // Vertical drags let ancestors intercept again, reversing the request made on
                    // ACTION_DOWN.
                    parent.requestDisallowInterceptTouchEvent(false)

                    Logger.d("WordSegmentView", "onTouchEvent -- deltaY: = $deltaY")
                    // The nested parent may take part of the distance first; only the remainder is
                    // handled here.
                    if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset, 0)) {
                        Logger.d(
                            "WordSegmentView",
                            "onTouchEvent -- mScrollConsumed: [${scrollConsumed[0]}, ${scrollConsumed[1]}]"
                        )
                        deltaY -= scrollConsumed[1]
                    }
                    // Subtracting the window offset keeps the next delta correct when parent
                    // scrolling has moved this view on screen.
                    lastTouchY = y - scrollOffset[1]

                    val preScrollY = scrollY
                    var atEdge = false
                    // The view moves its own scroll only to clamp at the top; otherwise scrollY is
                    // left alone and the whole distance goes to the parent as unconsumed.
                    if (scrollY + deltaY <= 0) {
                        scrollTo(0, 0)
                        atEdge = true
                    }
                    val scrolledDeltaY = scrollY - preScrollY
                    // Example: scrollY 10 and deltaY -15 clamps to 0, so scrolledDeltaY is -10 and
                    // unconsumedY is -5; with scrollY 10 and deltaY 15 nothing scrolls here and
                    // all 15 is unconsumed.
                    val unconsumedY = deltaY - scrolledDeltaY
                    scrollConsumed[1] = 0
                    Logger.d(
                        "WordSegmentView",
                        "onTouchEvent -- scrolledDeltaY: = $scrolledDeltaY -- mLastMotionY:$lastTouchY -- onTouchEvent -- unconsumedY: = $unconsumedY"
                    )
                    dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, scrollOffset, 0)
                    Logger.d(
                        "WordSegmentView",
                        "onTouchEvent -- mScrollOffset: [${scrollOffset[0]}, ${scrollOffset[1]}]"
                    )
                    if (atEdge) {
                        return false
                    }
                    lastTouchY -= scrollOffset[1]
                    Logger.d("WordSegmentView", "onTouchEvent -- mLastMotionY: $lastTouchY")
                    // No horizontal flag is set on this branch, so the View default decides
                    // whether content remains below.
                    if (!canScrollVertically(1)) {
                        // 滑动到底部，不在执行滑动
                        stopNestedScroll(0)
                        return false
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                bottomSheetDialog?.behavior?.isDraggable = true
                Logger.d("WordSegmentView", "onTouchEvent -- ACTION_UP: x[${event.rawX}] y[${event.rawY}]")
                // Carries this gesture's travel over into the next gesture's dragOffsetY.
                savedScrollY = dragOffsetY
                mOnFlingScrollListener?.invoke(false, 0)
                removeCallbacks(longPressRunnable)
                // Velocity in pixels per second, capped at the system maximum; only the vertical
                // component is read.
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val initialVelocity = velocityTracker?.getYVelocity(event.getPointerId(0))
                if (initialVelocity != null &&
                    abs(initialVelocity) >= minFlingVelocity
                ) {
                    Logger.d(
                        "WordSegmentView",
                        "onTouchEvent -- initialVelocity: $initialVelocity] mMinimumVelocity: $minFlingVelocity]"
                    )
                    // The sign is flipped because a finger moving down scrolls content up; if the
                    // parent takes the pre-fling, no fling is dispatched.
                    if (!dispatchNestedPreFling(0f, -initialVelocity)) {
                        dispatchNestedFling(0f, -initialVelocity, false)
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                    recycleVelocityTracker()
                } else {
                    // Below the fling threshold, a lift within mTouchSlop of the down point on
                    // both axes counts as a tap and toggles the chip under the finger.
                    val x = abs(event.x.toInt() - mCurrentDownEvent.x.toInt())
                    val y = abs(event.y.toInt() - mCurrentDownEvent.y.toInt())
                    if (x < mTouchSlop && y < mTouchSlop) {
                        if (!ignoreUpEvent) {
                            Logger.d(
                                "WordSegmentView",
                                "onTouchEvent -- x[${event.rawX}] y[${event.rawY}] Up is consumed!"
                            )
                            selectRangeAt(event.x, event.y)
                        } else {
                            Logger.d(
                                "WordSegmentView",
                                "onTouchEvent -- x[${event.rawX}] y[${event.rawY}] Up is skipped!"
                            )
                            ignoreUpEvent = false
                        }
                    }
                }
                stopNestedScroll(0)
                invalidate() // 重置控件
            }

            MotionEvent.ACTION_CANCEL -> {
                Logger.d(
                    "WordSegmentView",
                    "onTouchEvent -- ACTION_CANCEL: x[${event.rawX}] y[${event.rawY}]"
                )
                bottomSheetDialog?.behavior?.isDraggable = true
                mOnFlingScrollListener?.invoke(false, 0)
                removeCallbacks(longPressRunnable)
                stopNestedScroll(0)
            }
        }
        return true
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean = childHelper.startNestedScroll(axes, type)

    override fun hasNestedScrollingParent(type: Int): Boolean = childHelper.hasNestedScrollingParent(type)

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    /**
     * Selects every chip unless all are already selected, in which case it clears the selection;
     * changedIndexes is not touched. Returns true when every chip ends up selected, and always
     * notifies the listener and the selection callback.
     */
    fun toggleSelectAll(): Boolean {
        val selectAll = selectionState == 1
        if (selectAll) {
            selectedIndexes.clear() // unselect all
            selectionState = -1
        } else {
            for (i in 0 until tagTexts.size) {
                selectedIndexes.add(i) // select all
            }
            selectionState = 1
        }
        // isReassign is true only when this call selected all chips.
        onStateChangeListener?.onStateChanged(selectionState, !selectAll)
        onSelectedCallback?.invoke()
        postInvalidate()
        return !selectAll
    }

    /**
     * The height comparison is posted to the dialog's content view rather than done immediately; a
     * null dialog or content view skips it and leaves the previous dialogAtMaxHeight.
     */
    fun setCOUIBottomSheetDialog(dialog: COUIBottomSheetDialog?) {
        bottomSheetDialog = dialog
        dialog?.contentView?.post {
            dialogAtMaxHeight = dialog.dialogMaxHeight == dialog.dialogHeight
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    fun setOnSelectChangeListener(callback: () -> Unit) {
        onSelectedCallback = callback
    }

    fun setTextList(texts: List<String>?) {
        // A null or empty list leaves the existing chips unchanged. A new list clears the
        // selection.
        if (!texts.isNullOrEmpty()) {
            if (!tagTexts.isNullOrEmpty()) {
                tagTexts.clear()
                selectedIndexes.clear()
                selectionState = -1
            }
            if (!tagRects.isNullOrEmpty()) {
                tagRects.clear()
            }
            // Text size is set before measuring so the bounds match the size onDraw paints with.
            textPaint.textSize = tagTextSize.toFloat()
            for (text in texts) {
                val rect = Rect()
                textPaint.getTextBounds(text, 0, text.length, rect)
                // Texts narrower than 5 pixels in this paint are dropped from both lists, so chip
                // indexes can differ from positions in texts.
                if (rect.width() < 5) {
                    continue
                }
                tagTexts.add(text)
                rect.offsetTo(0, 0)
                // Chip size: text width plus tagPadding on both sides, minHeight tall, then grown
                // by itemPadding all round. Example: text 40 wide, tagPadding 8, itemPadding 4 and
                // minHeight 32 give a 64 by 40 rectangle at (-4, -4) until onMeasure moves it.
                rect.bottom = minHeight
                rect.right += tagPadding * 2
                rect.inset(-itemPadding, -itemPadding)
                tagRects.add(rect)
            }
        }
    }

    // 滚动
    private var downX = 0f
    /**
     * Down point in view coordinates; later moves compare against it to pick a direction and to
     * decide when to hit the start chip.
     */
    private var downY = 0f
    private var awaitingMove = false
    private var scrollDirectionFlags = 0

    // 滚动
    private lateinit var longPressRunnable: Runnable
    /**
     * Set when ACTION_DOWN stops an animation and cleared by the next tap-sized ACTION_UP.
     */
    private var ignoreUpEvent = false
    private lateinit var mCurrentDownEvent: MotionEvent
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var savedScrollY = 0f
    private var dragOffsetY = 0f
    /**
     * Zero until an UNSPECIFIED measure pass lays out chips; computeVerticalScrollRange uses the
     * View default while it is zero.
     */
    private var contentHeight = 0
    private var itemPadding = 0
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    private var velocityTracker: VelocityTracker? = null
    /**
     * Height given to each chip's text area in setTextList, before itemPadding is added.
     */
    var minHeight = 0
    private var viewHeight = 0
    private var viewWidth = 0
}
