/*
 * Shows a list of strings as rounded chips packed into wrapping rows and lets the user select them
 * by tapping or by dragging sideways, while vertical drags are passed through the nested-scroll
 * helper. setTextList turns each string into a sized Rect, onMeasure gives those rects row
 * positions, and onDraw paints the visible ones and records the visible index range that
 * updateSelectionAt later hit-tests against. onTouchEvent locks each gesture to at most one axis:
 * sideways drags go to updateSelectionAt and toggleSelection, which edit selectedIndices and
 * report the none/some/all state to stateListener and selectCallback. Items must be set and
 * measured before drawing, and drawn before touches can hit anything.
 */
package com.coloros.sylabex.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.core.view.b0_2
import androidx.core.view.p_2
import androidx.core.view.q_2
import com.coloros.sylabex.R
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import app.util2.Logger as AppLog
import java.util.TreeSet
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Implements the OnScrollListener of WordSegmentScrollView so that scroll events from that
 * container are relayed to flingListener.
 */
class WordSegmentView : View, p_2, WordSegmentScrollView.OnScrollListener {

	constructor(context: Context) : super(context) {
		init(null)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(attrs)
	}

	// 0: no drag selection yet, 1: dragging selects, 2: dragging deselects
	private var selectMode = 0

	// -1: nothing selected, 0: partly selected, 1: all selected
	private var selectState = -1

	/**
	 * Height used to cull items in onDraw; onMeasure overwrites it with the measured height, or
	 * with contentHeight when the height spec leaves it free.
	 */
	private var viewHeight = 0

	private var viewWidth = 0

	private var minHeight = 0

	private var horizontalPadding = 0

	/**
	 * Total height of all wrapped rows from the last unconstrained measure; it stays 0 until then,
	 * and computeVerticalScrollRange falls back to the default while it is 0.
	 */
	private var contentHeight = 0

	private var cornerRadius = 0

	private var strokeWidth = 0

	/**
	 * Each stored item rect is grown by this amount on every side in setTextList; onDraw shrinks
	 * it back before painting and updateSelectionAt grows it once more to widen the touch target.
	 */
	private var itemInset = 0

	private var textSize = 0

	private var itemSpacing = 0

	private var verticalPadding = 0

	/**
	 * Resolved once, on the first read through mTouchSlop, by the TouchSlopFunction passed in;
	 * later reads reuse the cached value.
	 */
	private val touchSlopLazy: Lazy<Int> = lazy(TouchSlopFunction(this))

	private val mTouchSlop: Int
		get() = touchSlopLazy.value

	private var minFlingVelocity = 0

	private var maxFlingVelocity = 0

	/**
	 * Index where the current drag began; every later move re-applies the range between this index
	 * and the item under the finger.
	 */
	private var selectAnchor = 0

	/**
	 * Written by onDraw and read by updateSelectionAt, so hit-testing only covers items that were
	 * on screen at the last draw; it is -1 when the last draw found none, which updateSelectionAt
	 * clamps to 0.
	 */
	private var firstVisibleIndex = 0

	private var lastVisibleIndex = 0

	/**
	 * Set to -1 on each down so the first item hit always counts; repeat hits on the same item
	 * return early without changing the selection.
	 */
	private var lastTouchedIndex = 0

	private var unselectedTextColor = 0

	private var selectedTextColor = 0

	private var borderColor = 0

	private var selectedColor = 0

	/**
	 * Set when a down stops a running scroller animation, so the matching tap-like up does not
	 * toggle an item; that up clears it.
	 */
	private var skipUpClick = false

	private val scratchRect = RectF()

	private val textPaint = Paint(5)

	private val fillPaint = Paint(5).apply {
		style = Paint.Style.FILL
	}

	private val selectedPaint = Paint(4).apply {
		style = Paint.Style.FILL
	}

	/**
	 * textItems and rectItems grow together in setTextList and share indices; selectedIndices and
	 * onDraw rely on that pairing.
	 */
	private var textItems = ArrayList<String>()

	private var rectItems: ArrayList<Rect> = ArrayList<Rect>()
	private var scroller: OverScroller? = null
	private var stateListener: OnStateChangeListener? = null
	/**
	 * A TreeSet keeps indices sorted, so getSelectStringList returns the chosen strings in display
	 * order, not in the order they were picked.
	 */
	private val selectedIndices: MutableSet<Int> = TreeSet()

	// indices toggled by the current drag gesture
	private val changedIndices: MutableSet<Int> = TreeSet()
	private var flingListener: ((Boolean, Int) -> Unit)? = null
	private var bottomSheetDialog: COUIBottomSheetDialog? = null
	/**
	 * True when the bottom sheet already sits at its maximum height; in that case a move turns off
	 * sheet dragging so the gesture stays with this view.
	 */
	private var atMaxHeight = false

	// items starting with one of these are drawn without left padding
	private val bracketChars = arrayOf("《", "【", "（", "「", "〈", "〔", "｛", "『", "〖")
	private var selectCallback: (() -> Unit)? = null
	private var longPressRunnable: Runnable? = null
	private lateinit var mCurrentDownEvent: MotionEvent
	private var mLastMotionX: Int = 0
	private var mLastMotionY: Int = 0
	private var downX: Float = 0.0f
	private var downY: Float = 0.0f

	private var lastOffsetY: Float = 0.0f

	private var currentY: Float = 0.0f

	private var firstMove = false
	private val scrollOffset = IntArray(2)

	private val scrollConsumed = IntArray(2)
	private val nestedHelper: q_2 = q_2(this)

	// bit 1: vertical scroll, bit 2: horizontal (selecting) scroll
	private var scrollFlags = 0

	private val isHorizontalScrolling: Boolean
		get() = (scrollFlags and 2) > 0

	private val isVerticalScrolling: Boolean
		get() = (scrollFlags and 1) > 0

	private var velocityTracker: VelocityTracker? = null

	/**
	 * Maps each selected index back to its text; the list is empty when nothing is selected.
	 */
	fun getSelectStringList(): ArrayList<String> {
		val strings = ArrayList<String>()
		for (index in selectedIndices) {
			strings.add(textItems[index])
		}
		return strings
	}

	protected override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		bottomSheetDialog = null
	}

	/**
	 * The check is posted to the content view so the heights are read after the sheet has been
	 * laid out; a null argument only clears the reference and leaves atMaxHeight as it was.
	 */
	fun setCOUIBottomSheetDialog(bottomSheet: COUIBottomSheetDialog?) {
		bottomSheetDialog = bottomSheet
		if (bottomSheet != null) {
			bottomSheet.getContentView()?.post {
				atMaxHeight = bottomSheet.getDialogMaxHeight() == bottomSheet.getDialogHeight()
			}
		}
	}

	/**
	 * Null or empty input returns early and keeps the current items and selection. Otherwise each
	 * string gets a rect whose width is its text width plus 2 × horizontalPadding plus 2 ×
	 * itemInset and whose height is minHeight plus 2 × itemInset; for example, a 40 px word with
	 * padding 8 and inset 2 gives 40 + 16 + 4 = 60 wide. Strings whose bounds are under 5 px wide
	 * are dropped from both lists, so indices count only the kept strings.
	 */
	fun setTextList(textList: List<String>?) {
		if (textList == null || textList.isEmpty()) return
		if (!textItems.isEmpty()) {
			textItems.clear()
			selectedIndices.clear()
			selectState = -1
		}
		if (!rectItems.isEmpty()) {
			rectItems.clear()
		}
		// Bounds depend on the paint size, so the current textSize, which setTagTextSize may have
		// changed, is applied before measuring.
		textPaint.setTextSize(textSize.toFloat())
		var index = 0
		val count = textList.size
		while (index < count) {
			val rect = Rect()
			val text = textList[index]
			textPaint.getTextBounds(text, 0, text.length, rect)
			if (rect.width() >= 5) {
				textItems.add(text)
				// getTextBounds gives a rect relative to the baseline; moving it to the origin and
				// then setting bottom makes the height exactly minHeight before the inset is
				// added.
				rect.offsetTo(0, 0)
				rect.bottom = minHeight
				rect.right += horizontalPadding * 2
				// A negative inset enlarges the rect by itemInset on each side.
				rect.inset(-itemInset, -itemInset)
				rectItems.add(rect)
			}
			index += 1
		}
	}

	/**
	 * Called from both constructors; sizes and colors are read from resources once here, so later
	 * calls to setTagTextSize or setMinHeight only affect the next setTextList.
	 */
	private fun init(attrs: AttributeSet?) {
		longPressRunnable = Runnable { performLongClick() }

		scroller = OverScroller(getContext())
		textSize = getResources().getDimensionPixelSize(2131166960)
		horizontalPadding = getResources().getDimensionPixelSize(2131166953)
		minHeight = getResources().getDimensionPixelSize(2131166352)
		itemSpacing = getResources().getDimensionPixelSize(2131166954)
		verticalPadding = getResources().getDimensionPixelSize(2131166952)
		cornerRadius = getResources().getDimensionPixelSize(2131166431)
		itemInset = getResources().getDimensionPixelSize(2131166333)
		strokeWidth = 0
		unselectedTextColor = getResources().getColor(2131101175)
		selectedTextColor = getResources().getColor(2131101176)
		borderColor = getResources().getColor(2131101172)
		if (attrs != null) {
			val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentView)
			selectedColor = typedArray.getColor(0, -16777216)
			typedArray.recycle()
		}

		minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()
		maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity()
		nestedHelper.n(true)
		textPaint.setTextSize(textSize.toFloat())
		fillPaint.setColor(borderColor)
		fillPaint.setStrokeWidth(strokeWidth.toFloat())
		selectedPaint.setColor(selectedColor)
	}

	/**
	 * One tracker serves a gesture: it is created lazily at the start of each onTouchEvent and, in
	 * this view, released only after a fling is detected on up.
	 */
	private fun obtainVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain()
		}
	}

	private fun recycleVelocityTracker() {
		val tracker = velocityTracker
		if (tracker != null) {
			tracker.recycle()
			velocityTracker = null
		}
	}

	// Selects or deselects the range from the drag anchor to the visible item under (x, y).
	private fun updateSelectionAt(x: Float, y: Float) {
		// Only the items drawn last time are walked. For each one, the stored rect is shifted by
		// -scrollY into view coordinates and grown by itemInset again, then tested against the
		// point.
		var start = maxOf(firstVisibleIndex, 0)
		val end = minOf(lastVisibleIndex, rectItems.size - 1)
		if (start <= end) {
			while (true) {
				scratchRect.set(rectItems[start])
				scratchRect.offset(0.0f, -getScrollY().toFloat())
				scratchRect.inset(-itemInset.toFloat(), -itemInset.toFloat())

				if (scratchRect.contains(x, y)) {
					// Moving within the same item does nothing more, which keeps a drag from
					// re-toggling on every move event.
					if (lastTouchedIndex == start) {
						return
					}
					lastTouchedIndex = start
					// The first item a gesture touches decides the mode: an already selected item
					// makes the drag deselect, and any other item makes it select.
					if (selectMode == 0) {
						selectAnchor = start
						if (selectedIndices.contains(start)) {
							selectMode = 2
						} else {
							selectMode = 1
						}
					}
					// The previous move's changes are undone before the new range is applied.
					// Example: anchor 2, finger at 5 then back at 3; at 5, indices 2 to 5 were
					// added, and at 3 those are taken out and only 2 and 3 are added again.
					if (selectMode == 2) {
						selectedIndices.addAll(changedIndices)
					} else {
						selectedIndices.removeAll(changedIndices)
					}
					changedIndices.clear()
					var current = selectAnchor
					// The range is walked from the anchor toward the current index in either
					// direction, with both ends included.
					if (current <= start) {
						while (true) {
							toggleSelection(current)
							if (current == start) {
								break
							}
							current++
						}
					} else {
						while (true) {
							toggleSelection(current)
							if (current == start) {
								break
							}
							current--
						}
					}

					// Runs once per newly hit item, after the whole range has been applied.
					val callback = selectCallback
					if (callback != null) {
						callback.invoke()
					}
				}

				if (start == end) {
					break
				} else {
					start++
				}
			}
		}
		// Redraws even when no item was hit.
		postInvalidate()
	}

	/**
	 * Only indices whose membership really changed are recorded in changedIndices, so undoing a
	 * move never touches items that were already in the target state. The listener hears only when
	 * the summary crosses between none, some and all, and always with selectAll false.
	 */
	private fun toggleSelection(index: Int) {
		if (selectMode == 2) {
			if (selectedIndices.remove(index)) {
				changedIndices.add(index)
			}
		} else {
			if (selectedIndices.add(index)) {
				changedIndices.add(index)
			}
		}
		val state = selectedIndices.size
		val nextState: Int
		if (state == 0) {
			nextState = -1
		} else if (state == textItems.size) {
			nextState = 1
		} else {
			nextState = 0
		}

		if (selectState != nextState) {
			selectState = nextState
			val listener = stateListener
			if (listener != null) {
				listener.onStateChanged(nextState, false)
			}
		}
	}

	/**
	 * Only a height mode of 0 (MeasureSpec.UNSPECIFIED) lays the items out; any other mode keeps
	 * the default measure, and the rects keep their last positions.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)

		if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
			// lay the items out in rows that wrap at the view width
			val count = rectItems.size
			var lineCount = 1
			var lineHeight = 0
			var currentX = 0
			var currentY = 0
			// Rows are packed left to right with no horizontal gap, and an item that would pass
			// viewWidth starts a new row at x 0. Example: with a width of 300, three 120 px items
			// put the first two at x 0 and 120, and the third wraps to x 0 one row lower.
			for (index in 0 until count) {
				val rect = rectItems[index]
				if (rect.width() + currentX > viewWidth) {
					// The row step is the item height plus itemSpacing minus 2 × itemInset,
					// because the stored rects already include the inset on both sides; all items
					// from one setTextList call share one height.
					currentY += rect.height() + itemSpacing - itemInset * 2
					lineCount++
					currentX = 0
				}
				rect.offsetTo(currentX, currentY)
				lineHeight = rect.height() + itemSpacing - itemInset * 2
				currentX += rect.width()
			}
			// Height is the last row step times the number of rows; with no items lineHeight stays
			// 0, so the content height is 0.
			contentHeight = lineHeight * lineCount
			viewHeight = contentHeight
			setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), viewHeight)
			return
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
	}

	protected override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val scrollTop = getScrollY()
		firstVisibleIndex = -1
		val metrics = textPaint.getFontMetrics()
		val count = rectItems.size
		// Items are stored in row order, so items entirely above scrollY are skipped and drawing
		// stops at the first one whose top lies below the viewport.
		for (index in 0 until count) {
			scratchRect.set(rectItems[index])
			if (scratchRect.bottom < scrollTop) {
				continue
			}
			if (scratchRect.top > viewHeight + scrollTop) {
				return
			}
			if (firstVisibleIndex < 0) {
				firstVisibleIndex = index
			}
			lastVisibleIndex = index
			// Shrinks the stored rect back to the chip size before painting.
			scratchRect.inset(itemInset.toFloat(), itemInset.toFloat())
			if (selectedIndices.contains(index)) {
				canvas.drawRoundRect(scratchRect, cornerRadius.toFloat(), cornerRadius.toFloat(), selectedPaint)
			} else {
				canvas.drawRoundRect(scratchRect, cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
			}
			if (selectedIndices.contains(index)) {
				textPaint.setColor(selectedTextColor)
			} else {
				textPaint.setColor(unselectedTextColor)
			}
			// offset from the item top that centers the text vertically
			val baseline = -(metrics.top + metrics.bottom) / 2.0f + scratchRect.height() / 2.0f
			val text = textItems[index]
			// Left padding is dropped only when the whole item text equals one of the bracketChars
			// entries.
			val x = scratchRect.left + if (bracketChars.contains(text)) 0 else horizontalPadding
			// The text is trimmed for drawing only; the width measured in setTextList included any
			// surrounding spaces.
			canvas.drawText(text.trim(), x, scratchRect.top + baseline, textPaint)
		}
	}

	override fun computeVerticalScrollRange(): Int {
		if (contentHeight > 0) {
			return contentHeight
		}
		return super.computeVerticalScrollRange()
	}

	/**
	 * Selects every item unless all are already selected, in which case it clears the selection,
	 * so a partial selection becomes full. Returns true when it selected, and passes the same flag
	 * to the state listener.
	 */
	fun toggleSelectAll(): Boolean {
		val state = selectState
		val select = state != 1
		if (select) {
			var index = 0
			val count = textItems.size
			while (index < count) {
				selectedIndices.add(index)
				index += 1
			}

			selectState = 1
		} else {
			selectedIndices.clear()
			selectState = -1
		}

		val listener = stateListener
		if (listener != null) {
			listener.onStateChanged(selectState, select)
		}

		val callback = selectCallback
		if (callback != null) {
			callback.invoke()
		}
		postInvalidate()
		return select
	}

	override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
		return nestedHelper.a(velocityX, velocityY, consumed)
	}

	override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
		return nestedHelper.b(velocityX, velocityY)
	}

	/**
	 * Forwards to the nested helper unchanged; onTouchEvent calls it before moving and reads back
	 * the consumed and offset arrays.
	 */
	override fun f(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
		return nestedHelper.d(dx, dy, consumed, offsetInWindow, type)
	}

	/**
	 * Forwards to the nested helper; onTouchEvent passes the scrolled and leftover vertical
	 * distances through it.
	 */
	override fun g(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
		return nestedHelper.g(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
	}

	override fun isNestedScrollingEnabled(): Boolean {
		return nestedHelper.m()
	}

	override fun setNestedScrollingEnabled(enabled: Boolean) {
		nestedHelper.n(enabled)
	}

	/**
	 * While a sideways selection drag is active, the view reports that it can scroll in both
	 * directions, whatever its content.
	 */
	override fun canScrollVertically(direction: Int): Boolean {
		if (isHorizontalScrolling) {
			return true
		}

		return super.canScrollVertically(direction)
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		obtainVelocityTracker()
		// The action is masked to its low byte; codes 0 to 3 are the down, up, move and cancel
		// cases named in the log lines. Every event is claimed except two vertical-move exits that
		// return false.
		when (event.getAction() and 255) {
			0 -> {
				AppLog.log("WordSegmentView", "onTouchEvent -- ACTION_DOWN: x[" + event.getX() + "] y[" + event.getY() + "]")
				val parent = getParent()
				if (parent != null) {
					// Keeps ancestors from intercepting until the move case recognises a vertical
					// drag.
					parent.requestDisallowInterceptTouchEvent(true)
				}

				val overScroller = scroller
				// A down during a running OverScroller animation stops it, and the flag makes the
				// following up skip the tap handling.
				if (overScroller != null && !overScroller.isFinished()) {
					overScroller.abortAnimation()
					skipUpClick = true
				}

				// Per-gesture state is reset: no scroll direction, no drag mode, no recorded
				// changes and no item touched yet.
				scrollFlags = 0
				selectMode = 0
				changedIndices.clear()
				lastTouchedIndex = -1
				downX = event.getX()
				downY = event.getY()
				mLastMotionX = downX.toInt()
				mLastMotionY = downY.toInt()
				firstMove = true
				// A copy of the down event is kept because the up case measures total travel
				// against it.
				mCurrentDownEvent = MotionEvent.obtain(event)
				val tracker = velocityTracker
				if (tracker != null) {
					tracker.addMovement(event)
				}

				q(2, 0)
				// The long click fires after the system long-press timeout unless up, cancel or a
				// recognised scroll direction removes it first.
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
			}

			1 -> {
				// The move case may have turned sheet dragging off; it is turned back on at the
				// end of every gesture.
				bottomSheetDialog?.getBehavior()?.setDraggable(true)

				AppLog.log("WordSegmentView", "onTouchEvent -- ACTION_UP: x[" + event.getRawX() + "] y[" + event.getRawY() + "]")
				lastOffsetY = currentY
				val listener = flingListener
				if (listener != null) {
					listener.invoke(false, 0)
				}

				removeCallbacks(longPressRunnable)
				val tracker = velocityTracker
				if (tracker != null) {
					// Velocity is computed in pixels per second (units of 1000) and capped at
					// maxFlingVelocity.
					tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
				}

				val velocityY: Float? = velocityTracker?.getYVelocity(event.getPointerId(0))
				// A release counts as a fling at or above minFlingVelocity. The velocity is
				// negated before dispatch because content scrolls opposite to the finger.
				if (velocityY != null && abs(velocityY) >= minFlingVelocity) {
					AppLog.log("WordSegmentView", "onTouchEvent -- initialVelocity: " + velocityY + "] mMinimumVelocity: " + minFlingVelocity + "]")
					if (!dispatchNestedPreFling(0.0f, -velocityY)) {
						dispatchNestedFling(0.0f, -velocityY, false)
						b0_2.g0(this)
					}
					recycleVelocityTracker()
				} else {
					// Otherwise the release is judged by its total travel from the down point; for
					// example, with a slop of 8 a 5 px move counts as a tap and toggles the item
					// under the finger, while a 10 px move does nothing.
					val deltaX = event.getX().toInt() - mCurrentDownEvent.getX().toInt()
					val deltaY = event.getY().toInt() - mCurrentDownEvent.getY().toInt()
					// a release close to the down position counts as a tap
					if (abs(deltaX) < mTouchSlop && abs(deltaY) < mTouchSlop) {
						if (!skipUpClick) {
							AppLog.log("WordSegmentView", "onTouchEvent -- x[" + event.getRawX() + "] y[" + event.getRawY() + "] Up is consumed!")
							updateSelectionAt(event.getX(), event.getY())
						} else {
							AppLog.log("WordSegmentView", "onTouchEvent -- x[" + event.getRawX() + "] y[" + event.getRawY() + "] Up is skipped!")
							skipUpClick = false
						}
					}
				}

				r(0)
				invalidate()
			}

			2 -> {
				// While the sheet is at full height, moves disable its dragging so they reach this
				// view.
				if (atMaxHeight) {
					bottomSheetDialog?.getBehavior()?.setDraggable(false)
				}

				val tracker = velocityTracker
				if (tracker != null) {
					tracker.addMovement(event)
				}

				AppLog.log("WordSegmentView", "onTouchEvent -- ACTION_MOVE: x[" + event.getX() + "] y[" + event.getY() + "]")
				val moveX = event.getX().toInt()
				val moveY = event.getY().toInt()
				// Deltas are measured from the last handled position and are positive when the
				// finger moves left or up.
				val deltaX = mLastMotionX - moveX
				var deltaY = mLastMotionY - moveY
				// currentY carries vertical travel across gestures: this move's offset from the
				// down point plus the total saved in lastOffsetY on the last up.
				currentY = moveY - downY + lastOffsetY
				AppLog.log("WordSegmentView", "deltaX: = $deltaX -- deltaY: = $deltaY -- mTouchSlop: = $mTouchSlop")
				// The direction locks once per gesture: the axis with the larger move wins if it
				// also exceeds the slop, which also cancels the long press. Ties or small moves
				// leave scrollFlags at 0, and the check repeats on the next move.
				if (scrollFlags == 0) {
					if (abs(deltaX) > abs(deltaY) && abs(deltaX) > mTouchSlop) {
						AppLog.log("WordSegmentView", "HORIZONTAL_SCROLL  -- deltaX: = " + (if (deltaX > 0) deltaX - mTouchSlop else deltaX + mTouchSlop) + " -- deltaY: = " + deltaY + " -- mTouchSlop: = " + mTouchSlop)
						removeCallbacks(longPressRunnable)
						scrollFlags = scrollFlags or 2
					} else if (abs(deltaY) > abs(deltaX) && abs(deltaY) > mTouchSlop) {
						// On the locking move the slop is subtracted so the scroll does not jump
						// by that distance; for example, deltaY 20 with a slop of 8 moves 12.
						if (deltaY > 0) {
							deltaY -= mTouchSlop
						} else {
							deltaY += mTouchSlop
						}
						AppLog.log("WordSegmentView", "VERTICAL_SCROLL  -- deltaX: = " + deltaX + " -- deltaY: = " + deltaY + " -- mTouchSlop: = " + mTouchSlop)
						removeCallbacks(longPressRunnable)
						scrollFlags = scrollFlags or 1
					}

					val listener = flingListener
					if (listener != null) {
						listener.invoke(false, 0)
					}
				} else {
					AppLog.log("WordSegmentView", "SCROLLING  -- deltaX: = " + deltaX + " -- deltaY: = " + deltaY)
				}

				if (isHorizontalScrolling) {
					// On the first selecting move the item under the down point is hit first, so
					// the drag anchors where the finger went down; this happens only once both x
					// and y differ from the down point.
					if (firstMove && event.getX() != downX && event.getY() != downY) {
						updateSelectionAt(downX, downY)
						firstMove = false
					}

					updateSelectionAt(event.getX(), event.getY())
					// Only X is tracked here, since the axis is already locked.
					mLastMotionX = event.getX().toInt()
					val listener = flingListener
					if (listener != null) {
						listener.invoke(false, 0)
					}
				} else if (isVerticalScrolling) {
					// A vertical drag hands interception back to the parent.
					getParent().requestDisallowInterceptTouchEvent(false)
					AppLog.log("WordSegmentView", "onTouchEvent -- deltaY: = " + deltaY)
					// The nested helper may take part of deltaY first; only the rest is applied
					// here.
					if (f(0, deltaY, scrollConsumed, scrollOffset, 0)) {
						AppLog.log("WordSegmentView", "onTouchEvent -- mScrollConsumed: [" + scrollConsumed[0] + ", " + scrollConsumed[1] + "]")
						deltaY -= scrollConsumed[1]
					}

					// The last Y is corrected by any window shift the parent caused.
					mLastMotionY = moveY - scrollOffset[1]
					val startScrollY = getScrollY()
					var reachedTop = false
					// The view itself only clamps at the top: a move that would go above 0 pins
					// scrollY to 0. Example: scrollY 10 and deltaY -30 scroll by -10 and pass -20
					// on as unconsumed; other moves leave scrollY unchanged and pass all of deltaY
					// on.
					if (getScrollY() + deltaY <= 0) {
						scrollTo(0, 0)
						reachedTop = true
					}

					val scrolledDeltaY = getScrollY() - startScrollY
					val unconsumedY = deltaY - scrolledDeltaY
					scrollConsumed[1] = 0
					AppLog.log("WordSegmentView", "onTouchEvent -- scrolledDeltaY: = " + scrolledDeltaY + " -- mLastMotionY:$mLastMotionY -- onTouchEvent -- unconsumedY: = $unconsumedY")
					g(0, scrolledDeltaY, 0, unconsumedY, scrollOffset, 0)
					AppLog.log("WordSegmentView", "onTouchEvent -- mScrollOffset: [" + scrollOffset[0] + ", " + scrollOffset[1] + "]")
					// Reaching the top, or being unable to scroll further down, ends this move
					// with false; the second case also stops the nested scroll through r(0).
					if (reachedTop) {
						return false
					}

					mLastMotionY -= scrollOffset[1]
					AppLog.log("WordSegmentView", "onTouchEvent -- mLastMotionY: $mLastMotionY")
					if (!canScrollVertically(1)) {
						r(0)
						return false
					}
				}
			}

			3 -> {
				bottomSheetDialog?.getBehavior()?.setDraggable(true)

				val listener = flingListener
				if (listener != null) {
					listener.invoke(false, 0)
				}

				removeCallbacks(longPressRunnable)
				AppLog.log("WordSegmentView", "onTouchEvent -- ACTION_CANCEL: x[" + event.getRawX() + "] y[" + event.getRawY() + "]")
				r(0)
			}

			else -> {}
		}

		return true
	}

	/**
	 * On each frame while the OverScroller still runs, the view jumps to its current position and
	 * schedules another frame.
	 */
	override fun computeScroll() {
		super.computeScroll()
		val overScroller = scroller
		if (overScroller != null && overScroller.computeScrollOffset()) {
			scrollTo(overScroller.getCurrX(), overScroller.getCurrY())
			postInvalidate()
		}
	}

	override fun q(axes: Int, type: Int): Boolean {
		return nestedHelper.q(axes, type)
	}

	override fun r(type: Int) {
		nestedHelper.s(type)
	}

	fun setOnSelectChangeListener(callback: () -> Unit) {
		selectCallback = callback
	}

	/**
	 * Scroll-container callbacks are relayed to flingListener: a release as (false, 0) and an
	 * offset as (true, scrollY).
	 */
	override fun onTouchReleased() {
		val listener = flingListener
		if (listener != null) {
			listener.invoke(false, 0)
		}
	}

	override fun onScrollOffset(scrollY: Int) {
		val listener = flingListener
		if (listener != null) {
			listener.invoke(true, scrollY)
		}
	}

	fun setOnStateChangeListener(listener: OnStateChangeListener?) {
		stateListener = listener
	}

	/**
	 * Takes effect on the next setTextList, which applies textSize before measuring.
	 */
	fun setTagTextSize(size: Int) {
		textSize = size
	}

	/**
	 * Read only by the next setTextList, where it sets the item height.
	 */
	fun setMinHeight(height: Int) {
		minHeight = height
	}

	fun getMOnFlingScrollListener(): ((Boolean, Int) -> Unit)? {
		return flingListener
	}

	fun setMOnFlingScrollListener(listener: ((Boolean, Int) -> Unit)?) {
		flingListener = listener
	}

	fun getOnSelectedCallback(): (() -> Unit)? {
		return selectCallback
	}

	fun setOnSelectedCallback(callback: (() -> Unit)?) {
		selectCallback = callback
	}

	/**
	 * state takes the selectState values -1, 0 or 1; selectAll is true only when toggleSelectAll
	 * has just selected everything.
	 */
	interface OnStateChangeListener {
		fun onStateChanged(state: Int, selectAll: Boolean)
	}

	companion object {
		private val WORD_PATTERN: Pattern = Pattern.compile("[a-zA-Z0-9\\u00c0-\\u024f]+")

		/**
		 * True only when the whole string is made of ASCII letters or digits or characters from
		 * U+00C0 to U+024F.
		 */
		fun matchesWord(text: String): Boolean {
			return WORD_PATTERN.matcher(text).matches()
		}
	}
}
