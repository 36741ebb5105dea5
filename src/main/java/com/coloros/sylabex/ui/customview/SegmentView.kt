/*
 * Lays out words as selectable TextViews that flow left to right in rows; a tap toggles one word
 * and a drag selects runs of words. onMeasure places each visible child and stores its index, row
 * and bounds in a ViewHolder tag. onLayout and the hit tests findChildAt, findRowAt and
 * findIndexAt read that tag, so a measure pass must come before any touch lookup. onTouchEvent and
 * selectRange keep gesture state in the m fields until resetTouchState, and after each change the
 * listener gets the summary from getState. setWordList replaces all children and reports the new
 * state.
 */
package com.coloros.sylabex.ui.customview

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
import java.util.regex.Pattern
import app.util2.Logger as AppLog
class SegmentView : ViewGroup {
    private var inflater: LayoutInflater? = null
    private val handler = Handler()
    private var horizontalSpacing = 0
    private var lastView: View? = null
    private var listener: OnStateChangeListener? = null
    /**
     * Drag state: the word under the first drag move, the index and row of the press point, and
     * the value a drag applies, which is the opposite of that word's selection.
     */
    private var mDownItemView: View? = null
    private var mDownItemIndex = 0
    private var mDownItemRow = 0
    private var mDownState = false
    private var mIsDragMode = false
    private var mItemDownX = 0
    private var mItemDownY = 0
    /**
     * Index last handled by selectRange, so repeated moves over one word do nothing; mRangeStart
     * and mRangeEnd widen to the furthest indices the drag has covered.
     */
    private var mLastMoveIndex = -1
    private var mRangeEnd = -1
    private var mRangeStart = -1
    private var mTouchSlop = 0
    private var verticalSpacing = 0
    /**
     * Set once the drag reaches a row other than the press row; until then selectRange leaves
     * words alone, and it stays set until the gesture resets.
     */
    private var verticalSpanChange = false
    private var wordList: List<String> = ArrayList()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    interface OnStateChangeListener {
        fun onStateChanged(state: Int, isSelected: Boolean = false)
    }

    private fun findChildAt(x: Int, y: Int): View? {
        val rect = Rect()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.getHitRect(rect)
            // Returns the first child, in child order, whose hit rectangle holds the point in this
            // view's coordinates, and null over the gaps between words.
            if (rect.contains(x, y)) {
                return childAt
            }
        }
        return null
    }

    private fun findRowAt(x: Int, y: Int): Int {
        val rect = Rect()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.getHitRect(rect)
            if (rect.contains(x, y)) {
                val tag = childAt.tag
                // This needs the ViewHolder tag that onMeasure sets, so row and index lookups are
                // valid only after a measure pass.
                return (tag as ViewHolder).row
            }
        }
        return -1
    }

    private fun findIndexAt(x: Int, y: Int): Int {
        val rect = Rect()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.getHitRect(rect)
            if (rect.contains(x, y)) {
                val tag = childAt.tag
                return (tag as ViewHolder).index
            }
        }
        return -1
    }

    private fun init() {
        inflater = LayoutInflater.from(context)
        horizontalSpacing = resources.getDimension(2131166952).toInt()
        verticalSpacing = resources.getDimension(2131166954).toInt()
        // Children are not clipped to their own bounds when drawing.
        clipChildren = false
        // Movement beyond this many pixels turns a press into a drag or rules out a tap.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun isBlank(str: String?): Boolean {
        // find on ^\s+$ is true only for a non-empty, all-whitespace string; null never gets here
        // because addWord checks TextUtils.isEmpty first.
        return Pattern.compile("^\\s+$").matcher(str).find()
    }

    private fun resetTouchState() {
        lastView = null
        mDownItemView = null
        mDownState = false
        mDownItemIndex = -1
        mDownItemRow = -1
        verticalSpanChange = false
        mRangeEnd = -1
        mRangeStart = -1
        mLastMoveIndex = -1
        // The parent gets interception back only when this gesture claimed it; mIsDragMode itself
        // is cleared at the next press.
        if (mIsDragMode) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    // -1: nothing selected, 1: everything selected, 0: partly selected.
    private fun getState(): Int {
        val count = childCount
        var selectedCount = 0
        for (i in 0 until count) {
            // Every child is counted, visible or not.
            if (getChildAt(i).isSelected) {
                selectedCount++
            }
        }
        if (selectedCount == 0) {
            return -1
        }
        return if (selectedCount == count) 1 else 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // GONE children get no tag in onMeasure and are skipped here too.
            if (childAt.visibility != View.GONE) {
                val tag = childAt.tag
                val viewHolder = tag as ViewHolder
                childAt.layout(viewHolder.left, viewHolder.top, viewHolder.right, viewHolder.bottom)
            }
        }
    }

    // Once the drag has left the start row, selects the words between the pressed word and the current one
    // and clears the ones that were only in a previously covered range.
    private fun selectRange(x: Int, y: Int) {
        val curRow = findRowAt(x, y)
        // A row of -1 means the point lies between words, which neither sets nor clears the flag.
        if (curRow != -1 && curRow != mDownItemRow) {
            verticalSpanChange = true
        }
        if (!verticalSpanChange) {
            return
        }
        var start = findIndexAt(x, y)
        AppLog.d("SegmentView", "scroll to choose, curIndex: $start")
        if (start != -1) {
            var end = mDownItemIndex
            if (end != -1) {
                // Same word as the previous move, so there is nothing to change.
                if (mLastMoveIndex == start) {
                    return
                }
                mLastMoveIndex = start
                if (end <= start) {
                    val swap = end
                    end = start
                    start = swap
                }
                // The covered range only grows during a gesture, so words the drag has left behind
                // on either side can be cleared below.
                if (mRangeStart == -1 || start < mRangeStart) {
                    mRangeStart = start
                }
                if (mRangeEnd == -1 || end > mRangeEnd) {
                    mRangeEnd = end
                }
                AppLog.d("SegmentView", "scroll to choose, start: $start, end: $end")
                // Example: press word 2 in row 0 and drag to word 6 in row 1, so start and end
                // swap to 2 and 6, words 2 to 6 take mDownState, and the range becomes 2 to 6;
                // dragging back to word 4 sets 2 to 4 and clears 5 and 6, since mRangeEnd stays 6.
                for (i in 0 until childCount) {
                    val childAt = getChildAt(i)
                    if (start <= i && i <= end) {
                        childAt.isSelected = mDownState
                        AppLog.d("SegmentView", "scroll to choose : $i")
                    }
                    // Words the drag covered earlier but no longer spans are set unselected,
                    // whatever mDownState is.
                    if (mRangeStart <= i && i < start) {
                        childAt.isSelected = false
                    }
                    if (i <= mRangeEnd && end + 1 <= i) {
                        childAt.isSelected = false
                    }
                }
            }
        }
    }

    fun addWord(str: String?) {
        // Null, empty and whitespace-only strings add no view.
        if (!TextUtils.isEmpty(str) && !isBlank(str)) {
            val layoutInflater = inflater
            val inflate = layoutInflater!!.inflate(2131493182, this, false)
            val textView = inflate as TextView
            textView.text = str
            addView(textView)
        }
    }

    fun getSelectedWords(): List<String> {
        val arrayList = ArrayList<String>()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // Every child comes from addWord as a TextView; words are returned in child order.
            val textView = childAt as TextView
            if (textView.isSelected) {
                arrayList.add(textView.text.toString())
            }
        }
        return arrayList
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rows fill up to the width minus the horizontal padding.
        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val count = childCount
        val startLeft = paddingLeft
        val startTop = paddingTop
        var offsetY = 0
        var itemHeight = 0
        var offsetX = 0
        var row = 0
        var column = 0
        for (index in 0 until count) {
            val childAt = getChildAt(index)
            if (childAt.visibility != View.GONE) {
                val textView = childAt as TextView
                textView.setMaxWidth(maxWidth)
                childAt.measure(0, 0)
                val measuredWidth = textView.measuredWidth
                itemHeight = textView.measuredHeight
                // Example: with width 300, spacing 10 and widths 120, 150 and 80, the first two
                // fit on row 0 at x 0 and 130 and offsetX becomes 290; 80 more would pass 300, so
                // the third starts row 1 at x 0 and offsetX becomes 90.
                if (offsetX + measuredWidth <= maxWidth) {
                    val viewHolder = ViewHolder(index, row, column)
                    textView.tag = viewHolder
                    val itemLeft = startLeft + offsetX
                    val itemTop = startTop + offsetY
                    viewHolder.setBounds(itemLeft, itemTop, itemLeft + measuredWidth, itemTop + itemHeight)
                    offsetX += measuredWidth + horizontalSpacing
                    column++
                } else {
                    // Rows step down by the height of the word that wraps, so each row is placed
                    // as if it were as tall as that word.
                    offsetY += verticalSpacing + itemHeight
                    row++
                    val viewHolder2 = ViewHolder(index, row, 0)
                    textView.tag = viewHolder2
                    val itemTop = startTop + offsetY
                    viewHolder2.setBounds(startLeft, itemTop, startLeft + measuredWidth, itemTop + itemHeight)
                    offsetX = measuredWidth + horizontalSpacing
                    column = 0
                }
            }
        }
        // Height is the top of the last row, plus the height of the last measured word, plus
        // padding; with no visible words only the padding remains.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(offsetY + itemHeight + paddingTop + paddingBottom, 1073741824))
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val actionMasked = motionEvent.actionMasked
        // Action 0 records the press point, action 2 handles dragging, action 1 handles tapping,
        // and action 3 only resets.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked == 3) {
                        resetTouchState()
                    }
                } else {
                    val x = motionEvent.x.toInt()
                    val y = motionEvent.y.toInt()
                    // Only horizontal movement past the slop starts a drag; the parent is then
                    // asked not to intercept for the rest of the gesture.
                    if (!mIsDragMode && Math.abs(x - mItemDownX) > mTouchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        mIsDragMode = true
                    }
                    if (mIsDragMode) {
                        // The first drag move only arms the drag: the value to apply is the
                        // inverse of the word under the finger, while the row and index come from
                        // the press point.
                        if (mDownItemView == null) {
                            val view = findChildAt(x, y)
                            mDownItemView = view
                            if (view != null) {
                                mDownState = !view.isSelected
                                mDownItemRow = findRowAt(mItemDownX, mItemDownY)
                                mDownItemIndex = findIndexAt(mItemDownX, mItemDownY)
                                AppLog.d("SegmentView", "ACTION_MOVE, mDownItemIndex :$mDownItemIndex, mDownState:$mDownState")
                            }
                            // With no word under the finger, mDownItemView stays null and the next
                            // move tries again.
                            return true
                        }
                        val findChildAt = findChildAt(x, y)
                        selectRange(x, y)
                        // lastView skips repeats while the finger stays on one word, so each word
                        // is set and reported once per pass over it.
                        if (findChildAt != null && findChildAt != lastView) {
                            findChildAt.isSelected = mDownState
                            val onStateChangeListener = listener
                            if (onStateChangeListener != null) {
                                onStateChangeListener.onStateChanged(getState())
                            }
                            lastView = findChildAt
                        }
                    }
                }
            } else {
                val x2 = motionEvent.x.toInt()
                val y2 = motionEvent.y.toInt()
                // A tap needs no drag and less than the slop of vertical movement; it flips the
                // word and also reports that word's new selection.
                if (!mIsDragMode && Math.abs(y2 - mItemDownY) < mTouchSlop) {
                    val findChildAt2 = findChildAt(x2, y2)
                    if (findChildAt2 != null && findChildAt2 != lastView) {
                        findChildAt2.isSelected = !findChildAt2.isSelected
                        val onStateChangeListener2 = listener
                        if (onStateChangeListener2 != null) {
                            onStateChangeListener2.onStateChanged(getState(), findChildAt2.isSelected)
                        }
                        lastView = findChildAt2
                    }
                }
                resetTouchState()
            }
        } else {
            mItemDownX = motionEvent.x.toInt()
            mItemDownY = motionEvent.y.toInt()
            mIsDragMode = false
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true
    }

    fun setOnStateChangeListener(onStateChangeListener: OnStateChangeListener?) {
        listener = onStateChangeListener
    }

    fun setWordList(list: List<String>) {
        removeAllViews()
        wordList = list
        val size = list.size
        for (i in 0 until size) {
            addWord(wordList[i])
        }
        // The listener hears the state of the new words even when none is selected.
        val state = getState()
        val onStateChangeListener = listener
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(state)
        }
    }

    // Position of a word in the flow layout, stored as the child's tag.
    private class ViewHolder(val index: Int, val row: Int, private val column: Int) {
        /**
         * Bounds are in this view's coordinates, padding included; only setBounds writes them.
         */
        var bottom = 0
            private set
        var left = 0
            private set
        var right = 0
            private set
        var top = 0
            private set

        fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("ViewHolder{index=")
            sb.append(index)
            sb.append(", row=")
            sb.append(row)
            sb.append(", column=")
            sb.append(column)
            sb.append(", left=")
            sb.append(left)
            sb.append(", top=")
            sb.append(top)
            sb.append(", right=")
            sb.append(right)
            sb.append(", bottom=")
            sb.append(bottom)
            sb.append('}')
            return sb.toString()
        }
    }

    companion object SegmentCompanion {
        private val WORD_PATTERN: Pattern = Pattern.compile("[a-zA-Z0-9\\u00C0-\\u024F]+")
    }
}
