/*
 * Lays out words as selectable text chips that wrap into rows, and lets the user toggle them by
 * tapping or by dragging across them. setWordList inflates one TextView per non-blank word.
 * onMeasure then places the children left to right, wrapping when a child would overflow the
 * padded width, and stores each child's index, row and bounds in a ViewHolder kept as its tag.
 * onLayout and the hit-test helpers read those tags back. onTouchEvent turns gestures into
 * selection changes using per-gesture fields that reset clears on up or cancel, and selectedWords
 * reads the selected text back in child order.
 */
package com.coloros.sylabex.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.coloros.sylabex.R
import app.util2.Logger
import java.util.regex.Pattern
import kotlin.math.abs

class SegmentView : ViewGroup {

    private var inflater : LayoutInflater? = null

    private var horizontalSpacing : Int = 0

    private var verticalSpacing : Int = 0

    /**
     * Pixel distance a finger must move horizontally before a gesture counts as a drag; it also
     * bounds the vertical movement allowed for a tap.
     */
    private var touchSlop = 0

    /**
     * Down position in view coordinates. It is used for the slop checks and, once a drag starts,
     * to find the row and index of the item the gesture began on.
     */
    private var downX = 0

    private var downY = 0

    private var isDragging = false

    /**
     * Last child toggled in this gesture, so moves that stay inside the same child don't flip it
     * again.
     */
    private var lastTouchedView : View? = null

    /**
     * Set on the first drag move to the child under the finger at that moment; while it is null,
     * the drag has not latched onto an item.
     */
    private var downView : View? = null

    private var downItemIndex = 0

    private var downItemRow = 0

    /**
     * Becomes true once the finger reaches a row other than downItemRow; until then selectByScroll
     * does nothing.
     */
    private var isAcrossRow = false

    /**
     * Value every dragged item receives: the opposite of the first item's selection, so a drag
     * that starts on a selected item deselects.
     */
    private var downState = false

    /**
     * mLastToggleStart holds the last item index handled by selectByScroll. mFirstToggleStart and
     * mFirstToggleEnd hold the widest index range covered so far in this drag. All are -1 between
     * gestures.
     */
    private var mLastToggleStart = -1

    private var mFirstToggleEnd = -1

    private var mFirstToggleStart = -1

    private var mWordList : List<String> = ArrayList()

    private val mHandler = Handler()

    /**
     * Per-child layout record written in onMeasure and attached as the child's tag. Index is the
     * child position, row counts up from 0 at the top, and bounds are in this view's coordinates
     * with padding included.
     */
    private inner class ViewHolder {

        private val index : Int

        private val row : Int

        private val column : Int

        private var left = 0
        private var top = 0
        private var right = 0
        private var bottom = 0

        fun getIndex() : Int {
            return index
        }

        fun getRow() : Int {
            return row
        }

        fun getLeft() : Int {
            return left
        }

        fun getTop() : Int {
            return top
        }

        fun getRight() : Int {
            return right
        }

        fun getBottom() : Int {
            return bottom
        }

        fun setBounds(left : Int, top : Int, right : Int, bottom : Int) {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }

        constructor(index : Int, row : Int, column : Int) {
            this.index = index
            this.row = row
            this.column = column
        }

        override fun toString() : String {
            return "ViewHolder{" + "index=" + index + ", row=" + row + ", column=" + column + ", left=" + left + ", top=" + top +
                ", right=" + right + ", bottom=" + bottom + '}'
        }
    }

    interface OnStateChangeListener

    /**
     * Scans children in order and returns the first whose hit rect contains the point, or null
     * when the point lies in spacing or padding. getHitRect yields parent coordinates, which match
     * this view's MotionEvent x and y.
     */
    private fun childrenAtMotion(x : Int, y : Int) : View? {
        val bounds = Rect()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.getHitRect(bounds)
            if (bounds.contains(x, y)) {
                return childAt
            }
        }
        return null
    }

    /**
     * Same scan as childrenAtMotion but returns the stored row, or -1 on a miss; the cast needs
     * onMeasure to have tagged the child.
     */
    private fun rowAtMotion(x : Int, y : Int) : Int {
        val bounds = Rect()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.getHitRect(bounds)
            if (bounds.contains(x, y)) {
                return (childAt.tag as ViewHolder).getRow()
            }
        }
        return -1
    }

    /**
     * Same scan again, returning the stored child index, or -1 on a miss.
     */
    private fun viewIndexAtMotion(x : Int, y : Int) : Int {
        val bounds = Rect()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.getHitRect(bounds)
            if (bounds.contains(x, y)) {
                return (childAt.tag as ViewHolder).getIndex()
            }
        }
        return -1
    }

    constructor(context : Context) : super(context) {
        init()
    }

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Spacing dimensions are truncated to whole pixels.
     */
    private fun init() {
        inflater = LayoutInflater.from(context)
        horizontalSpacing = resources.getDimension(R.dimen.segment_view_horizontal_spacing).toInt()
        verticalSpacing = resources.getDimension(R.dimen.segment_view_vertical_spacing).toInt()
        clipChildren = false
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    fun setOnStateChangeListener(listener : OnStateChangeListener?) {
    }

    /**
     * find on this pattern is true only for a non-empty string made entirely of whitespace.
     * addWord checks TextUtils.isEmpty first, which also keeps null from reaching here.
     */
    private fun isBlank(str : String?) : Boolean {
        return Pattern.compile("""^\s+$""").matcher(str).find()
    }

    /**
     * Places each visible child at the bounds computed in onMeasure, so it needs a measure pass
     * first; gone children are skipped.
     */
    override fun onLayout(p0 : Boolean, left : Int, top : Int, right : Int, bottom : Int) {
        val children = childCount
        for(i in 0 until children) {
            val child = getChildAt(i)
            if(child.visibility != View.GONE) {
                val tag = child.tag as ViewHolder
                child.layout(tag.getLeft(), tag.getTop(), tag.getRight(), tag.getBottom())
            }
        }
    }

    /**
     * Flow layout example: with available width 300, spacing 10 and widths 120, 120, 120, the
     * first child sits at 0 (left becomes 130). The second sits at 130 because 250 <= 300 (left
     * becomes 260). The third needs 380 > 300, so it wraps to row 1 at 0 and left becomes 130. The
     * height is forced EXACTLY to the content height, whatever the incoming height mode.
     */
    override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val childCount = childCount
        // offsets inside the padded area
        var left = 0
        var top = 0
        var viewHeight = 0

        var row = 0
        var column = 0

        for(i in 0 until childCount) {
            val child = getChildAt(i)
            if(child.visibility != View.GONE) {
                val textView = child as TextView
                // Capping maxWidth makes an over-long word wrap its text inside one chip instead
                // of exceeding the row; the child then picks its own size under UNSPECIFIED.
                textView.maxWidth = availableWidth
                child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val childWidth = textView.measuredWidth
                viewHeight = textView.measuredHeight

                if(left + childWidth <= availableWidth) {
                    val holder = ViewHolder(i, row, column)
                    textView.tag = holder
                    val childLeft = paddingLeft + left
                    val childTop = paddingTop + top
                    holder.setBounds(childLeft, childTop, childLeft + childWidth, childTop + viewHeight)
                    left += childWidth + horizontalSpacing
                    column++
                } else {
                    // The row step uses the height of the child that wraps, plus vertical spacing.
                    top += verticalSpacing + viewHeight
                    row++

                    val holder = ViewHolder(i, row, 0)
                    textView.tag = holder
                    val childTop = paddingTop + top
                    holder.setBounds(paddingLeft, childTop, paddingLeft + childWidth, childTop + viewHeight)
                    left = childWidth + horizontalSpacing
                    column = 0
                }
            }
        }

        // Height is the top of the last row plus the last measured child's height and the vertical
        // padding.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(top + viewHeight + paddingTop + paddingBottom,
            MeasureSpec.EXACTLY))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event : MotionEvent) : Boolean {
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = event.x.toInt()
                val curY = event.y.toInt()

                // Only horizontal movement starts a drag, leaving mostly vertical gestures to the
                // parent.
                if(!isDragging && abs(curX - downX) > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    isDragging = true
                }

                if(isDragging) {
                    // First drag move: latch onto the child under the finger, or wait for the next
                    // move if it is in a gap. Row and index come from the down point, so they are
                    // -1 if the gesture began in a gap.
                    if(downView == null) {
                        downView = childrenAtMotion(curX, curY)
                        if(downView == null) {
                            return true
                        }
                        downState = !downView!!.isSelected
                        downItemRow = rowAtMotion(downX, downY)
                        downItemIndex = viewIndexAtMotion(downX, downY)
                        Logger.d(TAG, "ACTION_MOVE, mDownItemIndex :" + downItemIndex + ", mDownState:" + downState)
                        return true
                    }

                    val motionView = childrenAtMotion(curX, curY)
                    // selectByScroll handles multi-row ranges; afterwards, the child under the
                    // finger is set to downState once each time the finger enters it.
                    selectByScroll(curX, curY)
                    if(motionView != null && motionView != lastTouchedView) {
                        motionView.isSelected = downState
                        lastTouchedView = motionView
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                reset()
            }
            MotionEvent.ACTION_UP -> {
                val curX = event.x.toInt()
                val curY = event.y.toInt()
                // A tap is an up with no drag and vertical movement under the slop; horizontal
                // movement past the slop would already have set isDragging.
                if(!isDragging &&
                    abs(curY - downY) < touchSlop) {
                    val child = childrenAtMotion(curX, curY)
                    if(child != null && lastTouchedView != child) {
                        child.isSelected = !child.isSelected
                        lastTouchedView = child
                    }
                }
                reset()
            }
        }
        return true
    }

    /**
     * Clears per-gesture state and releases the parent's intercept only if this gesture claimed
     * it; isDragging itself is cleared at the next down.
     */
    private fun reset() {
        lastTouchedView = null
        downView = null
        downState = false
        downItemIndex = -1
        downItemRow = -1
        isAcrossRow = false
        mFirstToggleStart = -1
        mFirstToggleEnd = -1
        mLastToggleStart = -1
        if(isDragging) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Once the drag has crossed rows, selects the contiguous child-index range between the down
     * item and the current one. Example: down on 2 and finger on 7 sets 2..7 to downState and
     * records the widest range 2..7. Moving back to 5 sets 2..5 and clears 6..7 to unselected
     * rather than restoring their earlier state.
     */
    private fun selectByScroll(currentX : Int, currentY : Int) {
        val currentRow = rowAtMotion(currentX, currentY)
        if(currentRow != -1 && currentRow != downItemRow) {
            isAcrossRow = true
        }
        if(!isAcrossRow) {
            return
        }
        var currentItemIndex = viewIndexAtMotion(currentX, currentY)
        Logger.d(TAG, "scroll to choose, curIndex: $currentItemIndex")
        if(currentItemIndex == -1) {
            return
        }
        if(downItemIndex == -1) {
            return
        }
        // Nothing to redo while the finger stays on the same item.
        if(mLastToggleStart == currentItemIndex) {
            return
        }
        mLastToggleStart = currentItemIndex
        var startIndex = downItemIndex
        // Swapping lets the same range loop serve drags toward lower indices.
        if(startIndex > currentItemIndex) {
            val temp = startIndex
            startIndex = currentItemIndex
            currentItemIndex = temp
        }
        if(mFirstToggleStart == -1 || startIndex < mFirstToggleStart) {
            mFirstToggleStart = startIndex
        }
        if(mFirstToggleEnd == -1 || currentItemIndex > mFirstToggleEnd) {
            mFirstToggleEnd = currentItemIndex
        }
        Logger.d(TAG, "scroll to choose, start: $startIndex, end: $currentItemIndex")
        val childCount = childCount
        for(i in 0 until childCount) {
            val child = getChildAt(i)
            if(startIndex <= i && i <= currentItemIndex) {
                child.isSelected = downState
                Logger.d(TAG, "scroll to choose : $i")
            }
            // clear items of the widest range so far that fall outside the current one
            if(mFirstToggleStart <= i && i < startIndex) {
                child.isSelected = false
            }
            if(i <= mFirstToggleEnd && currentItemIndex + 1 <= i) {
                child.isSelected = false
            }
        }
    }

    /**
     * Replaces all children. Empty or whitespace-only entries get no view, so child indices can
     * differ from list positions.
     */
    fun setWordList(list : List<String>) {
        removeAllViews()
        mWordList = list
        val count = list.size
        for(i in 0 until count) {
            addWord(mWordList[i])
        }
        state
    }

    fun addWord(word : String?) {
        if(!TextUtils.isEmpty(word) && !isBlank(word)) {
            // Inflating with this parent but without attaching gives the chip this view's layout
            // params. onMeasure and selectedWords rely on every child being a TextView.
            val textView = inflater!!.inflate(R.layout.keyboard_item, this, false) as TextView
            textView.text = word
            addView(textView)
        }
    }

    /**
     * Builds a new list on each read, in child order.
     */
    val selectedWords : List<String>
        get() {
            val wordList = ArrayList<String>()
            val count = childCount
            for(i in 0 until count) {
                val textView = getChildAt(i) as TextView
                if(textView.isSelected) {
                    val word = textView.text
                    wordList.add(word.toString())
                }
            }
            return wordList
        }

    // -1 when nothing is selected, 1 when everything is, 0 otherwise
    private val state : Int
        get() {
            val childCount = childCount
            var selectedChildCount = 0
            for(i in 0 until childCount) {
                if(getChildAt(i).isSelected) {
                    selectedChildCount++
                }
            }
            return if(selectedChildCount == 0) {
                -1
            } else if(childCount == selectedChildCount) {
                1
            } else {
                0
            }
        }

    companion object {

        private const val TAG = "SegmentView"

        private val WORD_PATTERN = Pattern.compile("[a-zA-Z0-9\\u00c0-\\u024f]+")
    }
}
