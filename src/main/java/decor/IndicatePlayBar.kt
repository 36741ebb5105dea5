/*
 * Draws an overlay across a RecyclerView at 40% of its height: an arrow at one edge, a short
 * dashed line fading in through a gradient, and a text label, all mirrored for right-to-left
 * layouts. The constructor registers the object as item decoration and scroll listener. onDrawOver
 * caches the parent size, derives the line position and pushes margins onto the first and last
 * items so either end can scroll to the line. Drawing happens only while visible, and a delayed
 * runnable hides the overlay after scrolling settles. getCurrentPosition reports which adapter
 * item sits under the line.
 */
package decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util2.Logger

import com.coloros.sylabex.R
import com.coloros.sylabex.util.dpToPx
import com.coloros.sylabex.util.dpToPxFloat
import com.coloros.sylabex.util.dpIntToPx as dpToPxInt
import com.coloros.sylabex.util.isRtl

class IndicatePlayBar(
    recyclerView: RecyclerView,
    private val context: Context,
) : RecyclerView.ItemDecoration() {

    /**
     * Cached parent size. Both stay 0 until the first onDrawOver, which then only records the size
     * and skips drawing for that frame.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    private var recyclerView: RecyclerView? = null
    private var barCenterY = 0f
    private var textBaselineOffset = 0f
    private var visible = false
    /**
     * Returned when no child lies under the line, so the last found value is kept.
     */
    private var lastPosition = 0

    /**
     * Stays 0 until updateOffsets runs. ensureOffsets treats 0 in either margin as not yet
     * computed.
     */
    var topMargin = 0
        private set
    private var bottomMargin = 0

    private var arrowDrawable: Drawable? = null
    private var arrowWidth = dpToPx(10.83f)
    private var arrowHeight = dpToPx(12.92f)
    private var horizontalPadding = dpToPxFloat(6f)
    private var dashOn = dpToPxFloat(3f)
    private var dashOff = dpToPxFloat(3f)
    private var iconGap = dpToPxInt(8)
    private var gradientLength = dpToPxInt(48)
    private var text = ""
    private var textPadding = dpToPxInt(4)
    private var autoHide = true
    private var strokeWidth = 1f
    /**
     * Lazy, so the layout direction is read once, at the first draw. The colors run transparent,
     * gray, active toward the text side in both directions.
     */
    private val gradientColors by lazy {
        val activeColor = ContextCompat.getColor(context, R.color.indicate_play_bar_active_color)
        if (this.recyclerView?.isRtl() == true) {
            intArrayOf(activeColor, Color.GRAY, Color.TRANSPARENT)
        } else {
            intArrayOf(Color.TRANSPARENT, Color.GRAY, activeColor)
        }
    }

    private val linePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.GRAY
            strokeWidth = dpToPxFloat(this@IndicatePlayBar.strokeWidth)
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
        }
    }

    private val textPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textSize = dpToPxFloat(12f)
            color = ContextCompat.getColor(context, R.color.indicate_play_bar_text_color)
        }
    }

    /**
     * Only hides. The scroll handling below never shows the bar again; that takes
     * setVisible(true).
     */
    private val hideRunnable = Runnable { setVisible(false) }

    // Hides the indicator a while after scrolling stops, keeps it while dragging
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (autoHide) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerView.removeCallbacks(hideRunnable)
                        // Removing first keeps at most one hide pending, so the 3 s delay restarts
                        // from the latest idle state, and dragging cancels it.
                        recyclerView.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> recyclerView.removeCallbacks(hideRunnable)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            ensureOffsets()
        }
    }
    private var layoutManager: LinearLayoutManager? = null

    init {
        ContextCompat.getDrawable(context, R.drawable.indicate_arrow)?.let {
            it.setBounds(0, 0, arrowWidth, arrowHeight)
            arrowDrawable = it
        }

        computeTextBaseline()
        // Captured once here. If the RecyclerView gets a LinearLayoutManager later, this stays
        // null and updateOffsets finds no last view.
        layoutManager = if (recyclerView.layoutManager is LinearLayoutManager) {
            recyclerView.layoutManager as LinearLayoutManager
        } else {
            null
        }
        setRecyclerView(recyclerView)
    }

    private fun invalidate() {
        recyclerView?.invalidate()
    }

    private fun attachListeners() {
        recyclerView?.let {
            it.addItemDecoration(this)
            it.addOnScrollListener(scrollListener)
            // Each attach adds a new listener, which removes itself and hides the bar when the
            // view leaves the window.
            it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    recyclerView?.removeOnAttachStateChangeListener(this)
                    setVisible(false)
                }
            })
        }
    }

    private fun ensureOffsets() {
        if (topMargin == 0 || bottomMargin == 0) {
            updateOffsets()
        }
    }

    // First and last items get margins derived from the indicator line position
    private fun updateOffsets() {
        recyclerView?.let {
            // With a height of 1000 px the line is at 400, so the first item gets top 400 and the
            // last item gets bottom 600.
            topMargin = barCenterY.toInt()
            bottomMargin = it.height - barCenterY.toInt()

            val firstView = it.getChildAt(0)
            // Views are matched by a tag holding their position as an Int. Any other child is left
            // alone, and getItemOffsets sets the same margins on the next layout.
            if (firstView != null && firstView.tag == 0) {
                val layoutParams = firstView.layoutParams
                val layoutParam = layoutParams as RecyclerView.LayoutParams
                layoutParam.setMargins(0, topMargin, 0, 0)
            }

            // An empty adapter or missing layout manager gives -1, for which no view is found.
            val lastPosition = (layoutManager?.itemCount ?: 0) - 1
            val lastView = layoutManager?.findViewByPosition(lastPosition)
            if (lastView != null && lastView.tag == lastPosition) {
                val layoutParams = lastView.layoutParams
                val layoutParam = layoutParams as RecyclerView.LayoutParams
                layoutParam.setMargins(0, 0, 0, bottomMargin)
            }
        }
    }

    private fun detachListeners() {
        recyclerView?.let {
            it.removeOnScrollListener(scrollListener)
            it.removeItemDecoration(this)
        }
    }

    private fun drawIndicator(canvas: Canvas) {
        val width = viewWidth.toFloat()
        val textWidth = textPaint.measureText(text)
        val iconX: Float
        val gradientX: Float
        val textX: Float
        val degrees: Float
        if (recyclerView?.isRtl() == true) {
            // In right-to-left the arrow is anchored at the right padding and, rotated 180
            // degrees, extends leftward. The text starts at iconGap, and the line begins after the
            // text.
            iconX = width - horizontalPadding
            gradientX = iconGap + textWidth + textPadding
            degrees = 180f
            textX = iconGap.toFloat()
        } else {
            iconX = horizontalPadding
            // With width 1080, text 100, gradient 144, gap 24 and padding 12, the line spans 800
            // to 944 and the text starts at 956.
            gradientX = width - textWidth - gradientLength - iconGap - textPadding
            textX = width - textWidth - iconGap
            degrees = 0f
        }
        // The arrow is drawn vertically centered on the line; turned, it sits half its height below.
        val iconTop = if (degrees == 180f) barCenterY + (arrowHeight / 2) else barCenterY - (arrowHeight / 2)

        // Rotating about the translated origin moves the drawable bounds to negative x and y, so
        // the flipped arrow ends at iconX.
        canvas.withTranslation(iconX, iconTop) {
            rotate(degrees)
            arrowDrawable?.draw(this)
        }

        val gradient =
            LinearGradient(
                gradientX,
                barCenterY,
                gradientX + gradientLength,
                barCenterY,
                gradientColors,
                null,
                Shader.TileMode.REPEAT
            )
        linePaint.shader = gradient
        canvas.drawLine(gradientX, barCenterY, gradientX + gradientLength, barCenterY, linePaint)
        canvas.drawText(text, textX, barCenterY + textBaselineOffset, textPaint)
    }

    private fun computeTextBaseline() {
        val metrics = textPaint.fontMetrics
        // With top -14 and bottom 4 this is 9 - 4 = 5, placing the baseline 5 px below the line so
        // the whole text box centers on it.
        textBaselineOffset = (metrics.bottom - metrics.top) / 2f - metrics.bottom
    }

    private fun isScrolledToEnd(): Boolean {
        return recyclerView?.run {
            val range = computeVerticalScrollRange()
            // True once offset plus extent reaches the range. Also false when no RecyclerView is
            // set.
            computeVerticalScrollOffset() + computeVerticalScrollExtent() >= range
        } == true
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        // Only changes the flag and redraws; it neither starts nor cancels the auto-hide timer.
        invalidate()
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Holds the last adapter index, not the count. With one item, position 0 matches only the
        // first branch and gets no bottom margin.
        val itemCount = (parent.adapter?.itemCount ?: 0) - 1
        var top = 0
        var bottom = 0
        when (position) {
            0 -> top = topMargin
            itemCount -> bottom = bottomMargin
        }
        val layoutParams = view.layoutParams
        val layoutParam = layoutParams as RecyclerView.LayoutParams
        // Space comes from layout margins rather than outRect. Every item is written, which clears
        // margins left on recycled views that moved away from either end.
        layoutParam.setMargins(0, top, 0, bottom)
        super.getItemOffsets(outRect, view, parent, state)
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        // Assigning the same instance does nothing. A new one first has the old one's scroll
        // listener and decoration removed, and null simply detaches.
        if (this.recyclerView != recyclerView) {
            this.recyclerView?.run {
                detachListeners()
            }
            this.recyclerView = recyclerView
            this.recyclerView?.run {
                attachListeners()
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A size change recomputes the line and margins and requests a redraw instead of drawing,
        // so the indicator appears one frame later.
        if (viewWidth != parent.width || viewHeight != parent.height) {
            Logger.log("IndicatePlayBar", "onDrawOver, height is inconformity")
            viewHeight = parent.height
            viewWidth = parent.width
            barCenterY = viewHeight * BAR_CENTER_Y_RATIO
            updateOffsets()
            invalidate()
        } else {
            barCenterY = viewHeight * BAR_CENTER_Y_RATIO
            if (visible) {
                drawIndicator(canvas)
            }
        }
    }

    fun getCurrentPosition(): Int {
        // At the scroll end the last item is reported even if it does not reach the line.
        if (recyclerView?.adapter != null && isScrolledToEnd()) {
            val itemCount = recyclerView?.adapter?.itemCount ?: 0
            return itemCount - 1
        } else {
            // Hit-tests at the horizontal middle on the line. If no child is there, the previous
            // value stays.
            val recyclerView = recyclerView?.findChildViewUnder((viewWidth / 2).toFloat(), barCenterY)
            recyclerView?.let {
                val childViewHolder = this.recyclerView?.getChildViewHolder(it)
                childViewHolder?.let {
                    lastPosition = it.bindingAdapterPosition
                }
            }
        }
        return lastPosition
    }

    val isVisible: Boolean
        get() = visible

    companion object {
        private const val AUTO_HIDE_DELAY_MS = 3000L
        private const val BAR_CENTER_Y_RATIO = 0.4f
    }
}
