/*
 * A scrollable list of strings with one highlighted item, which the view keeps pulling back into
 * view. Touch events cancel any pending scroll-back, and on release they schedule ScrollRunnable
 * after BACK_TO_TOP ms; a size change schedules it after 500 ms. ScrollRunnable calls
 * scrollToIndex with the adapter's selected position. scrollToIndex does one of three things: it
 * jumps to the item, it only moves the highlight while a drag or a pending scroll-back is active,
 * or it scrolls and then, 60 ms later, smooth-aligns the target below marginTop. A scroll listener
 * keeps isDragging, the edge shadows and the indicator's percentage text in step with the list,
 * and item clicks pass through a 500 ms throttle that every ItemClickListener shares.
 */
package com.coloros.sylabex.ui.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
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
import indicator.ScrollIndicator
import app.util2.Logger as AppLog
import util.ViewUtils

class AutoScrollListView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    
    companion object {
        private const val TAG = "AutoScrollListView"

        /**
         * Delay in milliseconds, passed to postDelayed once a touch ends, before the list scrolls
         * back to the selected item; 3000 means 3 seconds.
         */
        private const val BACK_TO_TOP = 3000L
    }

    /**
     * True only between the RecyclerView reporting SCROLL_STATE_DRAGGING and SCROLL_STATE_IDLE;
     * scrollToIndex reads it to hold off programmatic scrolling during a drag.
     */
    private var isDragging = false
    private lateinit var shadowTop: View
    private lateinit var shadowBottom: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Gap in pixels that alignItem leaves above the target item when it scrolls that item to the
     * top.
     */
    private var marginTop = ViewUtils.dpToPx(10f)
    /**
     * Set when scrollRunnable is posted, and cleared when it is removed or starts running, so true
     * means a scroll-back is still pending.
     */
    private var isAutoScrolling: Boolean = false
    private var measuredWidth: Int = 0
    private val layoutInflater : LayoutInflater by lazy {
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater}
    private val layoutManager by lazy {LinearLayoutManager(context)}
    private val adapter by lazy {ItemAdapter()}
    /**
     * A single instance, so removeCallbacks in stopAutoScroll cancels exactly the Runnable that
     * startAutoScroll posted.
     */
    private val scrollRunnable = ScrollRunnable()
    private var itemClickListener: ItemClickListener? = null
    // 依赖进度条布局
    private var scrollIndicator: ScrollIndicator? = null

    init {
        // Inflating into this view attaches the layout as children, so the findViewById calls must
        // come after it; setupRecyclerView and initIndicator in turn need recyclerView to be
        // assigned.
        layoutInflater.inflate(R.layout.paned_component_listview_layout, this)
        recyclerView = findViewById(R.id.list)
        shadowTop = findViewById(R.id.shadow_cover_top)
        shadowBottom = findViewById(R.id.shadow_cover_down)
        setShadowVisible(false)
        setupRecyclerView()
        initIndicator()
    }

    private fun initIndicator() {
        scrollIndicator = ScrollIndicator(recyclerView, context)
    }

    private fun setupRecyclerView() {
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)

        recyclerView.setNestedScrollingEnabled(false)

        // 滚动值变化：监听滚动状态
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each state change also posts updateProgress, so the text is refreshed after the
            // state's side effects, such as showing the indicator, have run.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isDragging = false
                        setShadowVisible(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                        setShadowVisible(true)
                        // A new drag cancels a pending scroll-back so the list is not pulled away
                        // mid-gesture; dispatchTouchEvent schedules a new one when the finger
                        // lifts.
                        stopAutoScroll()
                        // 手指按下时显示进度条
                        scrollIndicator?.setState(true)
                    }
                }
                // 更新进度：状态改变也刷新一次
                this@AutoScrollListView.post { updateProgress() }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 计算进度值
                updateProgress()
            }
        })
    }

    /**
     * 手指滚动冲突处理
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch passes through here before the RecyclerView sees it: down and move events
        // cancel a pending scroll-back, while up or cancel restarts the BACK_TO_TOP countdown, so
        // the list returns to the selection 3 seconds after the last lift.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            startDefaultAutoScroll()
        } else {
            stopAutoScroll()
        }
        // Requested on every event, so an enclosing scrolling parent does not take over drags that
        // start in this list.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 进度条更新逻辑：当前条目index/item总数index
     * 显示的进度值=当前条目pos/(总条目数-1),注意：这里(总条目数-1)不为0
     * 注意：这里要避免分母为0的异常，同时、列表不能滚动的时候，进度值为0
     */
    private fun updateProgress() {
        val canScroll = scrollIndicator?.canScroll() ?: false
        // Example: 11 items with current index 5 give listSize 10 and progress 5 / 10 * 100 = 50;
        // a list that cannot scroll, or that has a single item, shows 0.
        val listSize = adapter.itemCount - 1 // 列表总条目数--注意：这里要-1
        val progress = if (canScroll && listSize > 0) (scrollIndicator?.getCurrentIndex() ?: 0) / listSize.toFloat() * 100 else 0
        // In RTL layouts the sign comes first, as in "%50"; otherwise the text reads "50%".
        if (ViewUtils.isRtl(this)) {
            scrollIndicator?.setProgressText("%" + progress.toInt())
        } else {
            scrollIndicator?.setProgressText(progress.toInt().toString() + "%")
        }
    }

    /**
     * Records the measured width before measuring the children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Hides the indicator and restarts the auto scroll when the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        scrollIndicator?.setState(false)
        // A resize waits only 500 ms before scrolling back, not BACK_TO_TOP.
        startAutoScroll(500L)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * 默认的自动滚动：手指松开后延迟滚动回选中的条目
     */
    private fun startDefaultAutoScroll() {
        startAutoScroll(BACK_TO_TOP)
    }

    /**
     * 开始滚动
     */
    private fun startAutoScroll(callbackDelayed: Long) {
        // Removing first keeps at most one scrollRunnable queued, so a repeated call restarts the
        // delay rather than stacking callbacks.
        stopAutoScroll() // 停止之前可能正在进行的滚动
        postDelayed(scrollRunnable, callbackDelayed) // 延迟回调
        isAutoScrolling = true
    }

    /**
     * 停止自动滚动
     */
    private fun stopAutoScroll() {
        isAutoScrolling = false
        removeCallbacks(scrollRunnable)
    }

    /** 定时器--定时滚动 Runnable */
    inner class ScrollRunnable : Runnable {
        override fun run() {
            val curItemIndex = adapter.getSelectedPosition()
            // Cleared before scrollToIndex, which would otherwise see isAutoScrolling and only
            // update the selection without scrolling.
            isAutoScrolling = false
            scrollToIndex(curItemIndex)
        }
    }

    /**
     * 滚动到指定index
     * conditionWhileScroll=false：直接定位到index
     * 拖动或自动滚动过程中（非isFromScrollFollow）只更新选中项
     */
    fun scrollToIndex(index: Int,
                      isFromScrollFollow: Boolean = false,
                      conditionWhileScroll: Boolean = true) {
        AppLog.d(TAG, "scrollToIndex, position:" + index)
        if (!conditionWhileScroll) { //无动画滚动，直接滚动
            AppLog.d(TAG, "scroll pos = $index, anim:$conditionWhileScroll")
            // 滚动到列表指定具体位置
            layoutManager.scrollToPositionWithOffset(index, 0)
            selectPosition(index)
            return
        }

        // During a drag, or while a scroll-back is pending, a call not marked isFromScrollFollow
        // only moves the highlight; the queued ScrollRunnable later scrolls to it because it reads
        // getSelectedPosition when it runs.
        if (!isFromScrollFollow && (isDragging || isAutoScrolling)) {// 手动或者自动滚动过程中
            AppLog.d(TAG, "scroll for:$isFromScrollFollow,auto:$isAutoScrolling,isDrag:$isDragging")
            selectPosition(index)
            return
        }

        stopAutoScroll()
        // An off-screen first item is jumped to without animation, with an offset of minus the
        // indicator's top margin, so a margin of 20 places item 0's top 20 px above the list's
        // start edge.
        if (index == 0 && !isPositionVisible(index)) {
            val margin: Int = scrollIndicator?.getMarginTop() ?: 0
            AppLog.d(TAG, "scroll pos = $index, marginTop:$margin")
            selectPosition(index)
            layoutManager.scrollToPositionWithOffset(0, -margin) // 负偏移量，将列表向上滚动到指定的位置
        } else {
            scrollToPositionSmoothly(index)
        }
    }

    private fun selectPosition(position: Int) {
        // Skipping an unchanged position avoids the two notifyItemChanged rebinds in setSelected.
        if (adapter.getSelectedPosition() != position) {
            adapter.setSelected(position)
        }
    }

    /**
     * 判断position是否在当前可见的条目范围内
     */
    private fun isPositionVisible(position: Int): Boolean {
        // Both calls return RecyclerView.NO_POSITION (-1) when no child is laid out, which gives
        // the range -1..-1 and marks every real position as not visible.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // 检查位置是否在可见范围内
        return position in firstVisibleItemPosition..lastVisibleItemPosition
    }

    /**
     * 滚动到指定位置，带有动画的滚动方法
     */
    private fun scrollToPositionSmoothly(position: Int) {
        if (!isPositionVisible(position)) {
            AppLog.d(TAG, "scroll scrollToPosition")
            // RecyclerView将滚动到该条目所在的位置，具体的滚动位置由RecyclerView自己确定
            layoutManager.scrollToPosition(position)
        }

        // 稍后再通过smoothScrollBy把目标条目对齐
        postDelayed({ alignItem(position, this) }, 60L)
    }

    /**
     * 将目标条目平滑对齐到列表顶部（留出marginTop）
     */
    private fun alignItem(position: Int, listView: AutoScrollListView) {
        if (position != listView.adapter.getSelectedPosition()) {
            listView.selectPosition(position)
        }

        val firstItemView = listView.layoutManager.getChildAt(0)
        if (firstItemView != null) {
            // The tag holds the adapter position set in onBindViewHolder, so the difference from
            // the target gives the child index; for example, a first child tagged 4 and target 7
            // give child 3.
            val index = firstItemView.tag as Int
            val visiblePosition = Math.abs(position - index)
            if (visiblePosition >= 0) {
                // 可见条目的视图
                val targetView = listView.layoutManager.getChildAt(visiblePosition)
                if (targetView != null) {
                    val targetTop = targetView.getY().toInt()
                    // A top within 5 px counts as aligned; otherwise the list scrolls by top minus
                    // marginTop, so a top of 120 with marginTop 30 scrolls 90 px and leaves the
                    // item marginTop below the list's top.
                    if (Math.abs(targetTop) > 5) {
                        val recycleView = listView.recyclerView
                        // 如果目标View没有正确对齐---手动滚动到正确的位置
                        recycleView.smoothScrollBy(0, targetTop - listView.marginTop)
                    }
                }
            }
        }
    }

    /**
     * The top and bottom shadows show only while the user drags; the idle state hides them again.
     */
    private fun setShadowVisible(isVisible: Boolean) {
        if (isVisible) {
            shadowTop.setVisibility(View.VISIBLE)
            shadowBottom.setVisibility(View.VISIBLE)
        } else {
            shadowTop.setVisibility(View.GONE)
            shadowBottom.setVisibility(View.GONE)
        }
    }

    /**
     * Passing null clears the list, and every call resets the selection to item 0.
     */
    fun setData(list: List<String>?) {
        adapter.setItems(list)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * setTextSize with a plain float uses sp, so the text is 16 sp; the selected row gets the
         * selected colour and bold, and every other row is reset, because recycled views keep
         * earlier styling.
         */
        fun bind(item: String, isSelect: Boolean) {
            val tvName: TextView? = view.findViewById(R.id.item_action_name)
            tvName?.apply {
                this.text = item
                val fontSize = 16 // sp
                this.setTextSize(fontSize.toFloat())
                // 处理主题 start
                if (isSelect) {
                    this.setTextColor(ContextCompat.getColor(this.context, R.color.list_select_text_color))
                    this.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    this.setTextColor(ContextCompat.getColor(this.context, R.color.list_unselect_text_color))
                    this.setTypeface(Typeface.DEFAULT)
                }// 处理主题 end
            }
        }
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        private var selectedPosition = 0
        private val items = mutableListOf<String>()

        /**
         * Both the old and the new rows are rebound, so only those two change their colour and
         * weight.
         */
        fun setSelected(index: Int) {
            val lastPos = selectedPosition
            selectedPosition = index
            notifyItemChanged(lastPos)
            notifyItemChanged(selectedPosition)
        }

        fun getSelectedPosition() : Int {
            return selectedPosition
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_custom_list_text_view, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position], this.selectedPosition == position)
            holder.view.tag = position
            // The listener captures position at bind time; the selection is not changed by a click
            // here.
            holder.view.setOnClickListener { view -> onItemClick(this@AutoScrollListView, position, view) }
        }

        override fun getItemCount() = items.size

        fun setItems(list: List<String>?) {
            // 重置按第一个为默认选中
            selectedPosition = 0
            items.clear()
            if (list != null) {
                items.addAll(list)
            }
            notifyDataSetChanged()
        }

        /**
         * Hides the indicator and forwards the click through dispatchItemClick, which may drop it
         * under the throttle.
         */
        private fun onItemClick(listView: AutoScrollListView, pos: Int, view: View) {
            listView.scrollIndicator?.setState(false)
            listView.itemClickListener?.dispatchItemClick(pos)
        }
    }

    abstract class ItemClickListener {
        companion object {
            /**
             * Kept in the companion object, so the 500 ms throttle is shared by every
             * ItemClickListener instance across all lists.
             */
            private var lastClickTime: Long = 0
        }

        private fun isClickAllowed(): Boolean {
            val currentTime = System.currentTimeMillis()
            // lastClickTime moves only on an accepted click: with one accepted at 1000 ms, a click
            // at 1400 is dropped and a click at 1600 is accepted; abs also accepts a click after
            // the clock moves backward by more than 500 ms.
            if (Math.abs(currentTime - lastClickTime) > 500) {
                lastClickTime = currentTime
                return true
            }
            return false
        }
        abstract fun onItemClick(index: Int)

        fun dispatchItemClick(index: Int) {
            if (isClickAllowed()) {
                onItemClick(index)
            }
        }
    }
}
