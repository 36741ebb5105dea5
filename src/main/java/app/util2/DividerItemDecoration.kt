/*
 * Draws a thin horizontal line under each visible RecyclerView row, except the row holding the
 * adapter's last item. Color, height and both insets come from the theme and resources at
 * construction. setDividerColor and setStartInset change them later and ask the list to redraw. In
 * right-to-left rows the start and end insets swap sides, so each inset stays on its logical edge.
 */
package app.util2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.coloros.sylabex.R
import com.garberex.appcompat.contextutil.COUIContextUtil

open class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var dividerColor = 0
    private var dividerDrawable: Drawable? = null
    private var dividerHeight = 0
    private var dividerPaint: Paint? = null
    private var startInset = 0
    private var endInset = 0

    init {
        init(context)
    }

    private fun init(context: Context) {
        // Reads a color attribute from the context's theme; the same value is set on the paint
        // below.
        this.dividerColor = COUIContextUtil.getAttrColor(context, 2130969100)
        dividerHeight =
                context.resources.getDimensionPixelOffset(R.dimen.coui_divider_height_default)
        dividerPaint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply { color = dividerColor }
        startInset = context.resources.getDimensionPixelSize(R.dimen.coui_list_divider_inset_start)
        endInset = context.resources.getDimensionPixelSize(R.dimen.coui_list_divider_inset_end)
    }

    open fun getEndInset(): Int {
        return endInset
    }

    open fun getStartInset(): Int {
        return startInset
    }

    open fun setStartInset(recyclerView: RecyclerView?, inset: Int) {
        startInset = inset
        recyclerView?.invalidateItemDecorations()
    }


    /**
     * Runs after the children draw, so each divider sits on top of row content, starting at the
     * bottom edge of its child.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.childCount
        for (index in 0 until count) {
            val child: View = parent.getChildAt(index)
            if (!shouldDrawDivider(parent, index)) continue
            val isRtl = child.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val top: Int = (child.y + child.height).toInt()
            // Height is at least 1 px, so a zero dimension still draws a visible line.
            val bottom: Int = top + dividerHeight.coerceAtLeast(1)
            // Example: child x 0, width 1080, start inset 48, end inset 24; left to right spans 48
            // to 1056, right to left spans 24 to 1032.
            val startX: Int = (child.x + (if (isRtl) getEndInset() else getStartInset())).toInt()
            val endX: Int = (child.x + child.width -
                    (if (isRtl) getStartInset() else getEndInset())).toInt()
            val dividerDrawable = this.dividerDrawable
            // With no drawable the paint fills the rectangle; otherwise the drawable is bounded to
            // the same rectangle and drawn.
            if (dividerDrawable == null) {
                c.drawRect(startX.toFloat(), top.toFloat(), endX.toFloat(),
                    bottom.toFloat(), dividerPaint!!)
            } else {
                dividerDrawable.setBounds(startX, top, endX, bottom)
                this.dividerDrawable?.draw(c)
            }
        }
    }

    fun setDividerColor(recyclerView: RecyclerView?, color: Int) {
        this.dividerColor = color
        dividerPaint?.color = this.dividerColor
        recyclerView?.invalidateItemDecorations()
    }

    /**
     * The child's adapter position is compared with the last adapter position. With no adapter,
     * every child gets a divider.
     */
    open fun shouldDrawDivider(parent: RecyclerView, index: Int): Boolean {
        val adapter = parent.adapter
        return adapter == null ||
                adapter.itemCount - 1 != parent.getChildAdapterPosition(parent.getChildAt(index))
    }
}
