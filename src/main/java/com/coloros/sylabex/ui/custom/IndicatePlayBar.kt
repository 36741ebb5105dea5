/*
 * Draws an overlay on a RecyclerView: an arrow at one edge, a gradient dashed line and a text
 * label, all on a horizontal line at 40% of the view's height and mirrored in RTL. The constructor
 * loads the arrow, computes the text baseline, captures a LinearLayoutManager if there is one, and
 * then registers itself as a decoration along with scroll and detach listeners. onDrawOver tracks
 * the parent's size and recomputes the line and the first and last item margins, so those items
 * can scroll up to the line. Scroll state starts or cancels a 3-second auto-hide.
 * getCurrentPosition reports the adapter position under the line.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sylabex.R
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.dpIntToPx
import com.coloros.sylabex.util.dpToPx
import com.coloros.sylabex.util.dpToPxFloat
import com.coloros.sylabex.util.isRtl

class IndicatePlayBar(
    recyclerView: RecyclerView,
    private val context: Context,
) : RecyclerView.ItemDecoration() {
    /** RecyclerView尺寸 */
    private var width = 0
    /**
     * Together with width, this is the parent size last seen by onDrawOver. Both start at 0, so
     * the first draw with a non-zero size takes the resize branch.
     */
    private var height = 0

    private var recyclerView: RecyclerView? = null
    private var lineY = 0f // 直线y坐标
    private var textBaseline = 0f // 文字baseline

    private var visible: Boolean = false
    /**
     * Cached result of getCurrentPosition, returned when no child lies under the line.
     */
    private var lastPosition = 0
    /**
     * Both margins stay 0 until updateMargins runs, and updateOnScroll keeps retrying it while
     * either one is still 0.
     */
    private var topMargin = 0
    private var bottomMargin = 0

    /**
     * Stays null when the layout manager is not a LinearLayoutManager at construction, and then
     * updateMargins looks up position 0 as the last item.
     */
    private var layoutManager: LinearLayoutManager? = null

    /** 箭头大小 */
    private val drawableWidth = 10.83f.dpToPx()
    private val drawableHeight = 12.92f.dpToPx()
    /** 箭头距边缘的距离（左右） */
    private val edgeMargin = 6f.dpToPxFloat()
    /** 虚线绳实线长度 */
    private val dashOn = 3f.dpToPxFloat()
    /** 虚线绳虚线长度 */
    private val dashOff = 3f.dpToPxFloat()
    /** 文字距边缘的距离 */
    private val iconGap = 8.dpIntToPx()
    /** 虚线长度 */
    private val lineLength = 48.dpIntToPx()
    // 展示文字信息
    private var text = ""
    /** 数字与虚线的间隔 */
    private val textPadding = 4.dpIntToPx()
    /** 是否自动隐藏 */
    private var autoHide: Boolean = true
    /** 虚线的线宽 */
    private val strokeWidth = 1f
    /** 箭头 */
    private var arrowDrawable: Drawable? = null

    /** 虚线渐变颜色 */
    private val shaderColors: IntArray by lazy {
        val color = ContextCompat.getColor(context, 2131101224)
        val gray = android.graphics.Color.GRAY
        // The gradient runs from the left x to the right x, so the color order is reversed in RTL
        // to keep the colored end next to the text. Because the value is lazy, the direction is
        // read once, on the first draw.
        if (this@IndicatePlayBar.recyclerView?.isRtl() == true) {
            intArrayOf(color, gray, android.graphics.Color.TRANSPARENT)
        } else {
            // 非RTL：透明 → 灰色 → 指定颜色（适用于LTR语言）
            intArrayOf(android.graphics.Color.TRANSPARENT, gray, color)
        }
    }

    /** 虚线的画笔 */
    private val linePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = android.graphics.Color.GRAY
            strokeWidth = this@IndicatePlayBar.strokeWidth.dpToPxFloat()
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
        }
    }
    /** 文字画笔 */
    private val textPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textSize = 12f.dpToPxFloat()
            color = ContextCompat.getColor(context, 2131101225)
        }
    }

    /** 隐藏指示栏 */
    private val hideRunnable = Runnable {
        setVisible(false) // 自动隐藏指示器
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only schedules or cancels hiding; showing the bar again is left to setVisible
            // callers.
            if (autoHide) {
                when (newState) {
                    // Each time the list settles, the 3 s countdown restarts, because any pending
                    // hide is removed before reposting.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerView.removeCallbacks(hideRunnable) // 防止重复执行
                        recyclerView.postDelayed(hideRunnable, 3000) // 指定时间后隐藏
                    }

                    // Dragging cancels the countdown, and settling after a fling leaves it
                    // cancelled until the next idle restarts it.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        recyclerView.removeCallbacks(hideRunnable) // 取消隐藏任务
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Each scroll event retries margin setup until both margins are non-zero.
            updateOnScroll()
        }
    }

    init {
        // 初始化箭头Drawable
        ContextCompat.getDrawable(context, R.drawable.ic_arrow)?.apply {
            // Bounds are set once at the arrow size, so draw() paints at the canvas origin, which
            // drawIndicator moves by translating.
            setBounds(0, 0, drawableWidth, drawableHeight)
            arrowDrawable = this
        }
        // The baseline depends only on textPaint, whose size is fixed, so computing it once is
        // enough.
        updateTextBaseline()
        if (recyclerView.layoutManager is LinearLayoutManager) {
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }
        // this.recyclerView is still null here, so setRecyclerView always attaches to the passed
        // view.
        setRecyclerView(recyclerView)
    }

    private fun invalidateView() {
        recyclerView?.invalidate()
    }

    /** 关联RecyclerView */
    private fun attachToRecyclerView() {
        recyclerView?.apply {
            // 添加装饰器
            addItemDecoration(this@IndicatePlayBar)
            // 监听滚动事件
            addOnScrollListener(scrollListener)
            // 自动管理生命周期（当RecyclerView被移除时清理）
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                // On detach the bar is hidden and this listener unregisters itself, but the
                // decoration and scroll listener stay registered.
                override fun onViewDetachedFromWindow(v: View) {
                    // 清理资源
                    recyclerView?.removeOnAttachStateChangeListener(this)
                    setVisible(false)
                }
            })
        }
    }

    /** 解除与RecyclerView的关联 */
    private fun detachFromRecyclerView() {
        recyclerView?.apply {
            removeOnScrollListener(scrollListener)
            removeItemDecoration(this@IndicatePlayBar)
        }
    }

    private fun updateOnScroll() {
        // Called on every scroll; updateMargins runs only while either margin is still 0.
        if (topMargin == 0 || bottomMargin == 0) {
            updateMargins()
        }
    }

    /** 更新顶部和尾部margin */
    private fun updateMargins() {
        // bottomMargin is the distance from the line to the bottom. For example, height 1000 gives
        // lineY 400, topMargin 400 and bottomMargin 600.
        recyclerView?.apply {
            // 根据虚线y坐标与RecyclerView总高度的位置关系设定顶部和底部空白区间；
            // 目的防止第一个和最后一个item不能上滑到虚线位置处（例如第一行，最后一行）
            topMargin = lineY.toInt()
            bottomMargin = height - lineY.toInt()

            // 第一个item增加顶部空白区间
            val firstView = getChildAt(0)
            // The margin is applied only when the first child's tag equals 0; likewise, the last
            // view's tag must equal its position.
            if (firstView != null && firstView.tag == 0) {
                val firstLp = firstView.layoutParams as RecyclerView.LayoutParams
                firstLp.setMargins(0, topMargin, 0, 0)
            }
            // 最后一个item底部增加空白区间
            val lastPosition = this@IndicatePlayBar.layoutManager?.itemCount?.minus(1) ?: 0
            val lastView = this@IndicatePlayBar.layoutManager?.findViewByPosition(lastPosition)
            if (lastView != null && lastView.tag == lastPosition) {
                val lastLp = lastView.layoutParams as RecyclerView.LayoutParams
                lastLp.setMargins(0, 0, 0, bottomMargin)
            }
        }
    }
    /**
     * Only records the flag and requests a redraw; onDrawOver draws the indicator while the flag
     * is true.
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
        invalidateView()
    }

    fun setText(text: String) {
        this.text = text
        invalidateView()
    }

    /**
     * The super call leaves outRect at zero offsets; spacing comes from layout margins instead,
     * with left and right reset to 0 and top and bottom zeroed for every middle item.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // 为首尾item添加上下间隔（尽量添加到第一行和最后一行）
        val topOffset = if (itemPosition == 0) topMargin else 0
        // The != 0 check means a single-item list gets only topMargin, not bottomMargin.
        val bottomOffset = if (itemPosition != 0 && itemPosition == itemCount - 1) bottomMargin else 0

        (view.layoutParams as RecyclerView.LayoutParams).setMargins(
            0,
            topOffset,
            0,
            bottomOffset
        )
        super.getItemOffsets(outRect, view, parent, state)
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        // Passing the same view again does nothing, so repeated calls don't register duplicates.
        if (this.recyclerView != recyclerView) {
            // 取消之前RecyclerView的绑定
            this.recyclerView?.let { detachFromRecyclerView() }
            // 绑定正在生效的RecyclerView
            this.recyclerView = recyclerView
            attachToRecyclerView()
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // While the size is unchanged, lineY is recomputed and the bar is drawn if visible. A size
        // change instead records the new size, redoes the margins and requests another frame
        // without drawing in this one.
        if (width == parent.width && height == parent.height) {
            // 初始化虚线位置坐标，显示在RecyclerView高度40%位置
            lineY = height * 0.4f
            if (visible) {
                drawIndicator(canvas)
            }
        } else {
            LogUtil.log(TAG, "onDrawOver, height is inconformity")
            height = parent.height
            width = parent.width
            lineY = height * 0.4f
            updateMargins()
            invalidateView()
        }
    }

    /** 返回中点位置的position */
    fun getCurrentPosition(): Int {
        recyclerView?.apply {
            // At the end of scrolling, the last adapter item is reported even if another item sits
            // under the line.
            if (adapter != null && isAtBottom()) {
                return adapter!!.itemCount - 1
            }
        }
        // Hit-tests at the horizontal center on the line. If no child is there, for example over a
        // margin gap, the previous result is returned.
        val childView = recyclerView?.findChildViewUnder((width / 2).toFloat(), lineY)
        if (childView != null) {
            recyclerView?.getChildViewHolder(childView)?.let {
                lastPosition = it.bindingAdapterPosition
            }
        }
        return lastPosition
    }

    fun getTopMargin(): Int {
        return topMargin
    }

    /**
     * @return visible true 为显示，默认为false 不显示
     */
    fun isVisible(): Boolean = visible

    private fun drawIndicator(canvas: Canvas) {
        // In LTR at density 1 with width 360 and textWidth 20, textX is 332, lineStartX is
        // 360-20-48-8-4=280 and endX is 328, leaving a 4 px gap before the text. RTL mirrors this
        // from the left edge.
        val textWidth = textPaint.measureText(text)
        val isRtl = recyclerView?.isRtl() == true
        // 根据RTL状态调整绘制位置
        val (startX, lineStartX, rotation) =
            if (isRtl) {
                Triple(
                    width - edgeMargin,
                    iconGap + textWidth + textPadding,
                    180f
                )
            } else {
                Triple(
                    edgeMargin,
                    width - textWidth - lineLength - iconGap - textPadding,
                    0f
                )
            }
        val textX = if (isRtl) iconGap.toFloat() else width - textWidth - iconGap

        // The arrow's top sits half its height above the line, so it is centered vertically on the
        // line; in RTL the rotation flips it upward, so the origin sits half its height below.
        val centerY = if (isRtl) lineY + drawableHeight / 2 else lineY - drawableHeight / 2

        // 绘制箭头
        val saveCount = canvas.save()
        canvas.translate(startX, centerY)
        // Rotating 180° about the translated origin moves the bounds to its left, which is why RTL
        // starts at width - edgeMargin.
        canvas.rotate(rotation)
        arrowDrawable?.draw(canvas)
        canvas.restoreToCount(saveCount)

        // 绘制虚线（带渐变）
        val endX = lineStartX + lineLength
        // A new gradient is allocated on each draw because its endpoints depend on the text width.
        linePaint.shader =
            LinearGradient(
                lineStartX,
                lineY,
                endX,
                lineY,
                shaderColors,
                null,
                Shader.TileMode.REPEAT
            )
        canvas.drawLine(lineStartX, lineY, endX, lineY, linePaint)

        // 绘制文字
        canvas.drawText(
            text,
            textX,
            lineY + textBaseline,
            textPaint
        )
    }

    /** 更新文字基线位置（仅在初始化时调用一次） */
    private fun updateTextBaseline() {
        val fm = textPaint.fontMetrics
        // Offset from lineY that centers the text's top-to-bottom box on the line. For example,
        // top -12 and bottom 4 give -4 + 8 = 4, so the text spans lineY-8 to lineY+8.
        textBaseline = -fm.bottom + (fm.bottom - fm.top) / 2
    }

    /** 检查RecyclerView是否滚动到底部 */
    private fun isAtBottom(): Boolean {
        recyclerView?.apply {
            val range = computeVerticalScrollRange()
            val offset = computeVerticalScrollOffset()
            val extent = computeVerticalScrollExtent()
            // Offset plus extent reaching the range means there is nothing left to scroll, so
            // content shorter than the view also counts as at the bottom.
            return offset + extent >= range
        }
        return false
    }

    companion object {
        private const val TAG = "IndicatePlayBar"
    }
}
