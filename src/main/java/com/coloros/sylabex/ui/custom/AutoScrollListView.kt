/*
 * A horizontal-scrolling list that follows a selected item: callers set strings with setData and
 * move the selection with scrollToIndex, and the RecyclerView scrolls so the selected row sits
 * just below the top edge. Touches and drags cancel the pending auto-scroll. Lifting the finger
 * re-arms it, so three seconds later the list scrolls back to the selected item. An
 * IndicatePlayBar on the RecyclerView shows a percentage while the user drags. Item clicks go
 * through ItemClickListener, whose 500 ms guard is shared by every listener instance.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sylabex.R
import com.coloros.sylabex.util.dpToPx
import com.coloros.sylabex.util.isRtl
import kotlin.math.abs
import app.util2.Logger

class AutoScrollListView(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet){

    /**
     * Subclasses implement onItemClick, and the view calls dispatchItemClick so that rapid repeat
     * clicks are dropped.
     */
    abstract class ItemClickListener {
        abstract fun onItemClick(index: Int)

        fun dispatchItemClick(index: Int) {
            if (shouldHandleClick()) {
                onItemClick(index)
            }
        }

        /**
         * A click counts only when more than 500 ms have passed since the last accepted one. For
         * example, clicks at 1000 and 1600 both pass, but a click at 1400 is dropped. abs also
         * lets a click through if the clock has moved backwards.
         */
        private fun shouldHandleClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            return if (abs(currentTime - lastClickTime) > 500) {
                lastClickTime = currentTime
                true
            } else {
                false
            }
        }

        companion object {
            /**
             * This lives in the companion object, so every ItemClickListener instance shares one
             * throttle.
             */
            private var lastClickTime: Long = 0L
        }
    }

    private val scrollOffset = 10f.dpToPx
    private val layoutInflater by lazy { context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater }
    private val layoutManager by lazy { LinearLayoutManager(context) }
    private val itemAdapter by lazy { ItemAdapter() }
    private val autoScrollRunnable = ScrollRunnable()

    private lateinit var rvProcessList: RecyclerView
    private lateinit var ivProcessListLeft: View
    private lateinit var ivProcessListRight: View
    private var indicatePlayBar: IndicatePlayBar? = null
    private var itemClickListener: ItemClickListener? = null

    private var isIndicateBarDrag = false
    private var isScrolling = false
    private var measuredWidth = 0

    /**
     * The layout is inflated with this view as root, so the lookups below find its children. The
     * RecyclerView must be set up before the bar, because IndicatePlayBar is built on
     * rvProcessList.
     */
    init {
        layoutInflater.inflate(R.layout.layout_auto_scroll_list_view, this)
        rvProcessList = findViewById(R.id.rv_process_list)
        ivProcessListLeft = findViewById(R.id.iv_process_list_left)
        ivProcessListRight = findViewById(R.id.iv_process_list_right)
        setArrowVisible(isShow = false)
        initRecyclerView()
        initIndicateBar()
    }

    private fun updateScrollStateAfterUserInteraction() {
        scheduleAutoScroll(3000) // reset scroll timer after user interaction
    }

    /**
     * Skips the adapter update, and its two item refreshes, when the index is already selected.
     */
    private fun setSelectedIdx(selectedIdx: Int) {
        if (itemAdapter.getSelectItemIndex() != selectedIdx) {
            itemAdapter.setSelect(selectedIdx)
        }
    }

    /**
     * The layout manager returns NO_POSITION (-1) when nothing is laid out, so any non-negative
     * index then counts as not visible.
     */
    private fun isItemVisible(targetIdx: Int) : Boolean {
        val firstIdx = layoutManager.findFirstVisibleItemPosition()
        val lastIdx = layoutManager.findLastVisibleItemPosition()
        return (firstIdx <= targetIdx && targetIdx <= lastIdx)
    }

    private fun setArrowVisible(isShow:Boolean) {
        if (isShow) {
            ivProcessListLeft.visibility = View.VISIBLE
            ivProcessListRight.visibility = View.VISIBLE
        } else {
            ivProcessListLeft.visibility = View.GONE
            ivProcessListRight.visibility = View.GONE
        }
    }

    private fun cancelAutoScroll() {
        isScrolling = false
        removeCallbacks(autoScrollRunnable)
    }

    /**
     * Cancelling first keeps at most one runnable pending. isScrolling stays true until that
     * runnable runs or is cancelled.
     */
    private fun scheduleAutoScroll(delayMillis: Long) {
        cancelAutoScroll()
        postDelayed(autoScrollRunnable, delayMillis)
        isScrolling = true
    }

    /**
     * With anim false, the list jumps straight to the row, even while the user is dragging or an
     * auto-scroll is pending. With anim true, it scrolls only if forced or idle. Otherwise it just
     * records the selection, and the pending ScrollRunnable later scrolls to it.
     */
    fun scrollToIndex(position: Int, forceScroll: Boolean = false, anim: Boolean = true) {
        Logger.logDebug("AutoScrollListView","scrollToIndex, position:$position")
        if (!anim) {
            Logger.logDebug("AutoScrollListView", "scroll pos = $position, anim:$anim")
            layoutManager.scrollToPositionWithOffset(position, 0)
            setSelectedIdx(position)
        } else {
            if (forceScroll || (!isIndicateBarDrag && !isScrolling)) {
                cancelAutoScroll()
                // Row 0 is shifted up by the bar's top margin through a negative offset, and this
                // path skips the later alignment step.
                if (position == 0 && !isItemVisible(position)) {
                    val marginTop = indicatePlayBar?.getTopMargin() ?: 0
                    Logger.logDebug("AutoScrollListView", "scroll pos = 0, marginTop:$marginTop")
                    setSelectedIdx(position)
                    layoutManager.scrollToPositionWithOffset(0, -marginTop)
                } else {
                    scrollToPosition2(position)
                }
            } else {
                Logger.logDebug("AutoScrollListView","scroll for:$forceScroll,auto:$isScrolling,isDrag:$isIndicateBarDrag")
                setSelectedIdx(position)
            }
        }
    }

    fun scrollToItem(position: Int, forceScroll: Boolean = false, anim: Boolean = true) = scrollToIndex(position, forceScroll, anim)

    /**
     * An off-screen row is first jumped into view so that it gets laid out. The 60 ms delay lets
     * that layout finish before alignPosition looks up child views.
     */
    private fun scrollToPosition2(position: Int) {
        if (!isItemVisible(position)) {
            Logger.logDebug("AutoScrollListView", "scroll scrollToPosition")
            layoutManager.scrollToPosition(position)
        }
        postDelayed({ alignPosition(position, this) }, 60)
    }

    private fun alignPosition(pos: Int, listView: AutoScrollListView) {
        if (pos != listView.itemAdapter.getSelectItemIndex()) {
            listView.setSelectedIdx(pos)
        }
        // Each child's tag holds the adapter position set in onBindViewHolder. Subtracting the
        // first child's position gives the target's child index.
        listView.layoutManager.getChildAt(0)?.let { firstChild ->
            val offset = firstChild.tag as Int
            val index = abs(pos - offset)
            if (index >= 0) {
                val itemView = listView.layoutManager.getChildAt(index)
                itemView?.let {
                    // Move the target item so it sits scrollOffset below the top edge
                    val dis = it.y.toInt()
                    // y is the row's distance from the RecyclerView top. With y = 130 and
                    // scrollOffset = 20 px, the list scrolls by 110 and the row ends 20 px below
                    // the top. Shifts of 5 px or less are ignored.
                    if (abs(dis) > 5) {
                        listView.rvProcessList.smoothScrollBy(0, dis - listView.scrollOffset)
                    }
                }
            }
        }
    }

    /**
     * Clears isScrolling before calling scrollToIndex. Otherwise the guard there would treat this
     * run as a pending auto-scroll and only set the selection.
     */
    inner class ScrollRunnable : Runnable {
        override fun run() {
            val nextIndex = itemAdapter.getSelectItemIndex()
            isScrolling = false
            scrollToIndex(nextIndex)
        }
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        private val items = mutableListOf<String>()
        private var selectItemIdx = 0

        /**
         * Both the old and the new row are refreshed so that the old one is rebound with the
         * unselected color.
         */
        fun setSelect(index: Int) {
            val lastIndex = selectItemIdx
            selectItemIdx = index
            notifyItemChanged(lastIndex)
            notifyItemChanged(selectItemIdx)
        }

        fun getSelectItemIndex(): Int = selectItemIdx

        /**
         * Selection resets to row 0. Null data leaves the list empty.
         */
        fun setItems(data: List<String>?) {
            selectItemIdx = 0
            items.clear()
            data?.let {
                items.addAll(it)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_auto_scroll_list_view, parent, false)
            return ItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            val isSelected = selectItemIdx == position
            holder.bind(item, isSelected)
            holder.getView().tag = position
            // The lambda captures the position from bind time, and the same value is stored in the
            // tag.
            holder.getView().setOnClickListener { onItemClicked(this@AutoScrollListView, position, it) }
        }

        private fun onItemClicked(autoScrollListView: AutoScrollListView,index: Int, view: View) {
            // The bar is hidden before the listener runs, and the listener's throttle may then
            // drop the click.
            autoScrollListView.indicatePlayBar?.setVisible(false)
            autoScrollListView.itemClickListener?.dispatchItemClick(index)
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(text: String, isSelected: Boolean) {
            val itemDesc = itemView.findViewById<TextView>(R.id.tv_item_desc)
            itemDesc?.let {
                it.text = text
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
                it.typeface = Typeface.DEFAULT
                if (isSelected) {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.color_search_result_item_selected))
                } else {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.color_search_result_item_unselected))
                }
            }
        }

        fun getView(): View = itemView
    }


    /**
     * Progress is the bar position over the last index. With 11 items, position 5 gives 5 / 10 *
     * 100 = 50%. A hidden bar or a list of one item shows 0. In RTL layouts the percent sign comes
     * first.
     */
    private fun updateProgressText() {
        val isVisible = indicatePlayBar?.isVisible() ?: false
        val lastIdx = (itemAdapter.itemCount - 1).toFloat()
        val progress = if (isVisible && lastIdx > 0) {
            (indicatePlayBar?.getCurrentPosition() ?: 0) / lastIdx * 100
        } else {
            0
        }
        if (this.isRtl()) {
            indicatePlayBar?.setText("%${progress.toInt()}")
        } else {
            indicatePlayBar?.setText("${progress.toInt()}%")
        }
    }

    private fun initIndicateBar() {
        indicatePlayBar = IndicatePlayBar(rvProcessList, context)
    }

    private fun initRecyclerView() {
        rvProcessList.apply {
            layoutManager = this@AutoScrollListView.layoutManager
            adapter = itemAdapter
            isNestedScrollingEnabled = false
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // SETTLING changes no flag. isIndicateBarDrag stays true after a drag until
                    // the list is idle, which blocks non-forced animated scrolls during a fling.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            isIndicateBarDrag = false
                            setArrowVisible(isShow = false)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isIndicateBarDrag = true
                            setArrowVisible(isShow = true)
                            cancelAutoScroll()
                            indicatePlayBar?.setVisible(true)
                        }
                    }
                    // Posted so the text is refreshed after the state change has been handled.
                    this@AutoScrollListView.post { updateProgressText() }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateProgressText()
                }
            })
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any event other than up or cancel stops auto-scrolling. The end of a gesture re-arms it
        // for 3000 ms.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            updateScrollStateAfterUserInteraction()
        } else {
            cancelAutoScroll()
        }
        // Called on every event so the parent never intercepts gestures inside this view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * After a resize the bar is hidden, and an auto-scroll 500 ms later re-aligns the selected
     * row.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        indicatePlayBar?.setVisible(false)
        scheduleAutoScroll(500)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setData(items: List<String>?) {
        itemAdapter.setItems(items)
    }

    fun setItemClickListener(listener: AutoScrollListView.ItemClickListener) {
        this.itemClickListener = listener
    }

    companion object
}
